/*
 * Login callback that calls the activity's sendComment once login succeeds.
 */
package com.rendadex.wx;

class AlumniRefreshCallback2 implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniRefreshCallback2(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		this.activity.sendComment();
	}
}
