/*
 * Grid view that measures to its full content height and passes on, unconsumed, touches that land
 * in the empty space to the right of a row's last item. On every event, onTouchEvent refreshes the
 * row edges from the current children through updateBoundaries. It hands a touch to GridView only
 * when the touch is not in that empty space.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class AlumniGridView extends GridView {

	int childCount = 0;
	int boundaryX = 0;
	int secondBoundaryX = 0;
	int boundaryY = 0;
	
	public AlumniGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlumniGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlumniGridView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasure, int heightMeasure) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasure, expandSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isChildClicked = false;
		
		childCount = getChildCount();
		if(childCount>0) {
			updateBoundaries( childCount);
			// A secondBoundaryX of 0 marks a single row. Otherwise every touch below the first row
			// is checked against the last child's right edge.
			if(secondBoundaryX==0) {
				isChildClicked = event.getX()>boundaryX;
			} else {
				if(event.getY()>boundaryY) {
					isChildClicked = event.getX()>secondBoundaryX;
				} else {
					isChildClicked = event.getX()>boundaryX;
				}
			}
		}
		if(!isChildClicked) return super.onTouchEvent(event);
		// Touches past the last child are not consumed
		return false; 
	} 
	
	/**
	 * The layout assumes three columns. With more than three children, the first row ends at child
	 * 2, e.g. five children put boundaryY under child 2 and secondBoundaryX at child 4's right
	 * edge. With one to three children, only the last child's right edge is used.
	 */
	private void updateBoundaries( int childCount) {
		if(childCount>3) {
			boundaryX = this.getChildAt(2).getRight();
			boundaryY = this.getChildAt(2).getBottom();
			secondBoundaryX = getChildAt(childCount-1).getRight();
		} else {
			boundaryX = getChildAt(childCount-1).getRight();
			secondBoundaryX = 0;
		}
	}
}
