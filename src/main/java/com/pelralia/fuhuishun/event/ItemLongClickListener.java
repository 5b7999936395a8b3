/*
 * Callback that receives a long-pressed item's position and its View.
 */
package com.pelralia.fuhuishun.event;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(int position, View v);
}
