package com.rendadex.wx;

import android.os.Message;

import org.json.JSONArray;

/**
 * Parses the user data carried in a handler message once the login check succeeds.
 */
class MessageResultCallback implements WXApplication.LoginCallback {
	final ContactsDetailHandler handler;
	private final Message message;

	MessageResultCallback(ContactsDetailHandler handler, Message message) {
		super();
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onLoginSuccess() {
		// Casts message.obj to a JSONArray, so whoever sends the message must put a JSONArray
		// there.
		handler.activity.uploadAlbumPics((JSONArray) message.obj);
	}
}
