package com.rendadex.refreshview;

/**
 * Holds the refresh listener of the pull-to-refresh views; the other listener names extend it or
 * inherit it.
 */
public interface RefreshViewBase {

	/**
	 * Called once per released pull; the view's getRefreshType() tells which direction fired.
	 */
	interface OnRefreshListener {
		/**
		 * Runs on the UI thread from touch or scroll handling; the view stays busy until
		 * onRefreshComplete.
		 */
		void onRefresh();
	}
}
