/*
 * Login callback that calls the activity's unfriendUser directly once the login check passes.
 */
package com.rendadex.wx;

class ActivityUpdateTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ActivityUpdateTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.unfriendUser();
	}

}
