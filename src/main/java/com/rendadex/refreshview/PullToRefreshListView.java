package com.rendadex.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh wrapper of a ListView. Besides the pull gestures, scrolling the list so that its
 * last item shows also loads more.
 */
public class PullToRefreshListView extends RefreshBase implements AbsListView.OnScrollListener {

	/**
	 * Built here rather than inflated, so XML attributes given to this view never reach the list.
	 */
	private ListView listView;
	private AbsListView.OnScrollListener scrollListener;
	private int lastFirstItem = 0;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addRefreshableView(listView);
	}

	public ListView getRefreshableView() {
		return listView;
	}

	/**
	 * The list's own scroll listener is always this view, so an outside listener is kept here and
	 * called after the load-more check.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	boolean isReadyForPullDown() {
		// Ready only when the first row is at the top and not scrolled under the edge; an empty
		// list is always ready.
		return listView.getChildCount() == 0
				|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	@Override
	boolean isReadyForPullUp() {
		// Ready only when the last item shows with its bottom inside the list; an empty list is
		// always ready.
		int children = listView.getChildCount();
		return children == 0 || listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(children - 1).getBottom() <= listView.getHeight();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll that moved the list counts, so relayouts of an unchanged list don't load again.
		if (firstVisibleItem != lastFirstItem && firstVisibleItem + visibleItemCount >= totalItemCount
				&& pullUpEnabled && !refreshing) {
			// Reaching the end by scrolling loads more without any pull, and getRefreshType() then
			// returns 2.
			startRefresh(REFRESH_UP);
		}
		lastFirstItem = firstVisibleItem;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
