package com.pelralia.fuhuishun.widget;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * The three-level area picker over the areas the user may see (CascadePicker: province, city,
 * district, each list loaded from the server), under the names the ZSB screens use.
 */
public class NetAreaPicker extends CascadePicker {

    public interface OnPickListener extends CascadePicker.PickListener {
    }

    /**
     * Everything is done by CascadePicker; this constructor only narrows the listener to
     * OnPickListener.
     */
    public NetAreaPicker(RxAppCompatActivity activity, OnPickListener pickListener) {
        super(activity, pickListener);
    }
}
