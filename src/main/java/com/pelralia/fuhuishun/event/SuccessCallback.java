/*
 * Callback that reports success with an item position and an id string.
 */
package com.pelralia.fuhuishun.event;

public interface SuccessCallback {
    void onSuccess(int position, String id);
}
