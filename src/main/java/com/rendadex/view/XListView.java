/*
 * Fires two callbacks from gestures. On a finger lift it compares the distance from the last down
 * with 60 dp. It then calls onRefresh or onLoadMore depending on direction and whether the list
 * sits at its top or end. Separately, its own scroll callback calls onLoadMore when scrolling
 * brings the last item into view. Both switches start enabled, and nothing fires without a
 * listener. The list registers itself as its own scroll listener, so a scroll listener set later
 * replaces it.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that calls onRefresh when pulled down at the top and onLoadMore when scrolled or pulled
 * up to its last item; each only while enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Adds nothing and is accepted wherever IXListViewListener is.
	 */
	public interface XListLoadListener extends IXListViewListener {
	}

	private IXListViewListener listener;
	private boolean refreshEnabled = true;
	private boolean loadEnabled = true;
	private float downY;
	private int lastFirstItem = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			float dy = event.getY() - downY;
			// 60 dp in pixels, e.g. 90 at density 1.5; the drag must go strictly past it.
			int threshold = (int) (60 * getResources().getDisplayMetrics().density);
			int children = getChildCount();
			// At the top means position 0 is first with its top not above the list's edge; an
			// empty list counts as both at the top and at the end.
			if (dy > threshold && refreshEnabled
					&& (children == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)) {
				listener.onRefresh();
			} else if (-dy > threshold && loadEnabled
					&& (children == 0 || getLastVisiblePosition() == getCount() - 1)) {
				// Unlike the top check, the end check only needs the last item visible, not fully
				// shown.
				listener.onLoadMore();
			}
		}
		// The checks above consume nothing, so ListView scrolling still gets every event.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The first visible item must have changed, so layout passes of an unmoved list don't load
		// again; a list too short to scroll loads only through the pull-up gesture.
		if (firstVisibleItem != lastFirstItem && firstVisibleItem + visibleItemCount >= totalItemCount
				&& loadEnabled && listener != null) {
			listener.onLoadMore();
		}
		lastFirstItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
