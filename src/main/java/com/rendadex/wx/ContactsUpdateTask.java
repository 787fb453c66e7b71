/*
 * Login callback that deletes the album picture named by the activity's selectedPicPath at the
 * time it runs.
 */
package com.rendadex.wx;

class ContactsUpdateTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;

	ContactsUpdateTask(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.deleteAlbumPic(activity.selectedPicPath);
	}

}
