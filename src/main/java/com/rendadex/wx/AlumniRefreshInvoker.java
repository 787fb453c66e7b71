/*
 * Login callback that deletes the feed at the activity's deleteIndex. The index is read when login
 * succeeds, not when the callback is built.
 */
package com.rendadex.wx;

class AlumniRefreshInvoker implements WXApplication.LoginCallback {
	final AlumniRefreshClickListener parent;

	AlumniRefreshInvoker(final AlumniRefreshClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onLoginSuccess() {
		this.parent.activity.deleteFeed(this.parent.activity.deleteIndex);
	}
}
