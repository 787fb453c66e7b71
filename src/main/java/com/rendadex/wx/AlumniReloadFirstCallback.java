/*
 * Login callback that clears any loaded feeds, then loads from offset 0 in FIRSTIME mode for the
 * activity's feed source. A JSONException is only printed.
 */
package com.rendadex.wx;

import org.json.JSONException;

class AlumniReloadFirstCallback implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniReloadFirstCallback(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		try {
			if (this.activity.feeds != null && this.activity.feeds.size() > 0) {
				this.activity.feeds.clear();
			}
			this.activity.loadFeeds(this.activity.application.getUserId(), 0, AlumniActivity.LoadMode.FIRSTIME, this.activity.feedSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
