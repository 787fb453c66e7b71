package com.rendadex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Photo pager that leaves a sideways drag to the zoomed photo while the photo still overflows on
 * that side, and turns the page once the photo's edge is reached.
 */
public class TouchViewPager extends ViewPager {

	private boolean overflowsLeft = false;
	private boolean overflowsRight = false;
	private float downX;

	public TouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by the current photo; left means the photo still extends past the left edge.
	 */
	public void setEdgeFlags(boolean left, boolean right) {
		overflowsLeft = left;
		overflowsRight = right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			// A rightward drag reveals the photo's left side, so it stays with the photo while
			// that side overflows; the same holds for a leftward drag and the right side.
			if (dx > 0 && overflowsLeft || dx < 0 && overflowsRight) {
				return false;
			}
		}
		// Pinch zoom in a page can hand the pager pointer indexes it no longer has.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// The pager does not take the gesture for this event.
			return false;
		}
	}
}
