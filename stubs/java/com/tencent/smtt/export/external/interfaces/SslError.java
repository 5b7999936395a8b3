/*
 * Stand-in for the Tencent X5 SDK's SslError: the certificate error a page load met; the app only
 * passes it on.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
