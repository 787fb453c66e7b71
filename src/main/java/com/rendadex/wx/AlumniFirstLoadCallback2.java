/*
 * Login callback that empties the activity's feed list and then reloads it from offset 0 in
 * FIRSTIME mode for the current feed source.
 */
package com.rendadex.wx;

import org.json.JSONException;

class AlumniFirstLoadCallback2 implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniFirstLoadCallback2(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		try {
			if (this.activity.feeds != null && this.activity.feeds.size() > 0) {
				this.activity.feeds.clear();
			}
			// A JSONException from loadFeeds is only printed, and the list stays cleared.
			this.activity.loadFeeds(this.activity.application.getUserId(), 0, AlumniActivity.LoadMode.FIRSTIME, this.activity.feedSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
