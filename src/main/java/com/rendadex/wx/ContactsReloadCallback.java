/*
 * Login callback that triggers the activity's loadUserInfo after the login check succeeds.
 */
package com.rendadex.wx;

class ContactsReloadCallback implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsReloadCallback(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loadUserInfo();
	}

}
