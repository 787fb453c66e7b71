/*
 * ViewPager that drops mostly vertical moves before they reach the pager, so only horizontal drags
 * turn pages. downX and downY hold the last seen position and are shared by dispatchTouchEvent and
 * onTouchEvent.
 */
package com.rendadex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ContactsViewPager extends ViewPager {

	int downX = 0;
	int downY = 0;
	int deltaX = 0;
	int deltaY = 0;
	
	public ContactsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsViewPager(Context context) {
		super(context); 
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isProcessed = false;

		// Clears any earlier request from a child that ancestors not intercept, so a parent can
		// still take the gesture.
		this.requestDisallowInterceptTouchEvent(false);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas are measured from the previous event, not from the down point, because downX
			// and downY are updated on every move.
			deltaX = (int)(downX-event.getX());
			deltaY = (int)(downY-event.getY());
			downX = (int)event.getX();
			downY = (int)event.getY();
			// Returning false here skips super, so neither the pager nor its children see this
			// move.
			if(Math.abs(deltaY)>Math.abs(deltaX))
				return isProcessed;
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		isProcessed = super.dispatchTouchEvent(event);
		return isProcessed;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isProcessed = false;
		
		this.requestDisallowInterceptTouchEvent(false);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// dispatchTouchEvent stores each move's position before passing the event on, so these
			// deltas compare against that stored value.
			deltaX = (int)(downX-event.getX());
			deltaY = (int)(downY-event.getY());
			downX = (int)event.getX();
			downY = (int)event.getY();
			if(Math.abs(deltaY)>Math.abs(deltaX)) 
				return isProcessed;
			break; 
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		
		isProcessed = super.onTouchEvent(event); 
		return isProcessed;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		this.requestDisallowInterceptTouchEvent( false);
		return super.onInterceptTouchEvent(event);
	}
}
