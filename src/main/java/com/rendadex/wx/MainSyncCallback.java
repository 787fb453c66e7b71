/*
 * After the login check passes, posts the location parameters to the nearby URL. A socket timeout
 * is only printed, and no retry follows.
 */
package com.rendadex.wx;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

class MainSyncCallback implements WXApplication.Callback {
	final MainGroupHandler handler;
	private final JSONObject params;

	MainSyncCallback(MainGroupHandler handler, JSONObject params) {
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void onLoginSuccess() {
		try {
			handler.group.postRequest(handler.group.nearbyUrl, params);
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
		}
	}
}
