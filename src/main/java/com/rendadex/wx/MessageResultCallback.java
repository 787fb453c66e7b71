package com.rendadex.wx;

import org.json.JSONArray;

/**
 * Uploads the pictures taken from a handler message once the login check succeeds.
 */
class MessageResultCallback implements WXApplication.LoginCallback {
	final ContactsDetailHandler handler;
	private final JSONArray pics;

	MessageResultCallback(ContactsDetailHandler handler, JSONArray pics) {
		super();
		this.handler = handler;
		this.pics = pics;
	}

	@Override
	public void onLoginSuccess() {
		handler.activity.uploadAlbumPics(pics);
	}
}
