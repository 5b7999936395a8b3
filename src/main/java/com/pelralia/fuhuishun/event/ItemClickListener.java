/*
 * Callback that receives only the position of a clicked item.
 */
package com.pelralia.fuhuishun.event;

public interface ItemClickListener {
    void onItemClick(int position);
}
