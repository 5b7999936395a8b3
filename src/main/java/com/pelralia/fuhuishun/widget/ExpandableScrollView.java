/*
 * A ScrollView that posts an optional Runnable after each layout pass, so it runs once the pass is
 * finished and the new child sizes and scroll range are in place.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExpandableScrollView extends ScrollView {

    private Runnable callbackAfterLayout;
	
	public ExpandableScrollView(Context context) {
        super(context);
    }

    public ExpandableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setCallbackAfterLayout(Runnable callback){
    	callbackAfterLayout = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Posting instead of calling directly defers the callback until layout is over. A null
    	// callback turns this off.
    	if(callbackAfterLayout != null){
	    	post(callbackAfterLayout);
    	}
    }
    
}
