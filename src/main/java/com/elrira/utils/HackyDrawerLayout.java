/*
 * A DrawerLayout that records the last requestDisallowInterceptTouchEvent value. For a multi-touch
 * event while a child has blocked interception, it lifts the block for that one dispatch and then
 * sets it again.
 */
package com.elrira.utils;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {
	/**
	 * Mirrors the last value passed to requestDisallowInterceptTouchEvent, including the calls
	 * made inside dispatchTouchEvent.
	 */
	private boolean disallowIntercept = false;

	public HackyDrawerLayout(Context context) {
	    super(context);
    }
	
	public HackyDrawerLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }
	
	public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
    }

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;

		// On multi-touch, temporarily re-allow interception while dispatching
		if ((ev.getPointerCount() > 1) && (this.disallowIntercept)) {			
			requestDisallowInterceptTouchEvent(false);
			handled = super.dispatchTouchEvent(ev);

			// Restores the block, which leaves the field true again for later events.
			requestDisallowInterceptTouchEvent(true);
		} else {
			handled = super.dispatchTouchEvent(ev);
		}

		return handled;
	}

	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
}
