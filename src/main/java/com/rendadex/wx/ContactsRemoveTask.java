/*
 * Login callback that keeps the uuid given at construction and passes it to deleteAlbumPic once
 * the login check passes.
 */
package com.rendadex.wx;

class ContactsRemoveTask implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;
	private final String uuid;

	ContactsRemoveTask(R_ContactsDetailActivity activity, String uuid) {
		super();
		this.activity = activity;
		this.uuid = uuid;
	}

	@Override
	public void onLoginSuccess() {
		activity.deleteAlbumPic(uuid);
	}

}
