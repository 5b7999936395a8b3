/*
 * Reuses CallRecordAdapter unchanged, inheriting its layout and row binding.
 */
package com.pelralia.fuhuishun.module.customer_center.adapter;

public class CallRecordSearchAdapter extends CallRecordAdapter {
}
