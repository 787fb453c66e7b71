/*
 * Login callback that sends the loader's subPraise request from the current user id to the
 * activity's targetId.
 */
package com.rendadex.wx;

class ContactsRefreshTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsRefreshTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loader.subPraise(activity.app.getUserId(),
				activity.targetId);
	}
}
