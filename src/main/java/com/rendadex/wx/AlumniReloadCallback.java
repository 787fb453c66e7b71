/*
 * Login callback that calls the activity's sendReply once login succeeds.
 */
package com.rendadex.wx;

class AlumniReloadCallback implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniReloadCallback(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		this.activity.sendReply();
	}
}
