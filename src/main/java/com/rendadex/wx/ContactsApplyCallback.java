/*
 * Login callback that passes the stored JSONArray to the activity's uploadAlbumPics once the
 * application reports a successful login.
 */
package com.rendadex.wx;

import org.json.JSONArray;

class ContactsApplyCallback implements WXApplication.LoginCallback {
	final R_ContactsDetailActivity activity;
	private final JSONArray array;

	ContactsApplyCallback(R_ContactsDetailActivity activity,
			JSONArray array) {
		this.activity = activity;
		this.array = array;
	}

	@Override
	public void onLoginSuccess() {
		activity.uploadAlbumPics(array);
	}

}
