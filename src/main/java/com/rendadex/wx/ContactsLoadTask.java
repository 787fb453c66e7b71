/*
 * Login callback that sends the loader's attentionUser request from the current user id to the
 * activity's targetId.
 */
package com.rendadex.wx;

class ContactsLoadTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsLoadTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loader.attentionUser(activity.app.getUserId(),	activity.targetId);
	}

}
