/*
 * Login callback that sends the loader's cancelAttentionUser request from the current user id to
 * the activity's targetId.
 */
package com.rendadex.wx;

class ContactsSyncTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsSyncTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loader.cancelAttentionUser(activity.app.getUserId(),
				activity.targetId);
	}

}
