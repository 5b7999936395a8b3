/*
 * Click callback that, unlike ItemClickListener, also passes the clicked View.
 */
package com.pelralia.fuhuishun.event;

import android.view.View;

public interface ItemViewClickListener {
    void onItemClick(int position, View v);
}
