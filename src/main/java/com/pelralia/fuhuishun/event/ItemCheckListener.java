/*
 * Callback that receives an item's position and the View that was checked.
 */
package com.pelralia.fuhuishun.event;

import android.view.View;

public interface ItemCheckListener {
    void onItemCheck(int position, View v);
}
