/*
 * Linear layout that never consumes touches itself: onTouchEvent returns false, so any touch that
 * no child handles goes back to the parent.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LaunchLinearLayout extends LinearLayout {

	public LaunchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LaunchLinearLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
}
