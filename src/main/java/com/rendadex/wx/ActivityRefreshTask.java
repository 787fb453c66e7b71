/*
 * Login callback that has the contacts detail activity run saveUserInfo once the login check
 * passes.
 */
package com.rendadex.wx;

class ActivityRefreshTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ActivityRefreshTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.saveUserInfo();
	}

}
