/*
 * Login callback that calls the activity's saveUserInfo once the application reports a successful
 * login.
 */
package com.rendadex.wx;

class ContactsRefreshCallback2 implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsRefreshCallback2(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.saveUserInfo();
	}
}
