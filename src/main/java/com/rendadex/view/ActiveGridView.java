/*
 * Grid view that asks for an unbounded height when measured, so it lays out every row at full size
 * instead of scrolling inside another scrolling container.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ActiveGridView extends GridView {

	int childCount = 0;
	int leftBound = 0;
	int rightBound = 0;
	int bottomBound = 0;
	
	public ActiveGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActiveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActiveGridView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasure, int heightMeasure) {
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
		// which leaves 30 bits for the size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasure, expandSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
}
