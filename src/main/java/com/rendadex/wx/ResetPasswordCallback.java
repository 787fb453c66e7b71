/*
 * Holds a key and a JSON reply and, once WXApplication reports a successful login, passes both to
 * BootResetPasswordActivity.submitReset, so the reset is sent only after login.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class ResetPasswordCallback implements WXApplication.Callback {

	final BootResetPasswordActivity activity;

	private final String key;

	private final JSONObject response;

	ResetPasswordCallback(BootResetPasswordActivity activity,
			String key, JSONObject response) {
		this.activity = activity;
		this.key = key;
		this.response = response;
	}

	@Override
	public void onLoginSuccess() {
		activity.submitReset(key, response);
	}
}
