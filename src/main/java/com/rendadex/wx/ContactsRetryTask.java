/*
 * Login callback that reads selectedPicPath, picId and headIndex from the activity when it runs,
 * not when it is built.
 */
package com.rendadex.wx;

class ContactsRetryTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsRetryTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.setHeadFromAlbum(activity.selectedPicPath, activity.picId,
				activity.headIndex);
	}

}
