/*
 * Login callback that reloads feeds from offset 0 in REFRESH mode without clearing the current
 * list; a JSONException is only printed.
 */
package com.rendadex.wx;

import org.json.JSONException;

class AlumniRefreshLoadCallback implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniRefreshLoadCallback(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		try {
			this.activity.loadFeeds(this.activity.application.getUserId(), 0, AlumniActivity.LoadMode.REFRESH, this.activity.feedSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
