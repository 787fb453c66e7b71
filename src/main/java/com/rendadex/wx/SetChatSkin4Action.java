/*
 * Login callback that builds a JSON body with the user id and chat skin number 4, then posts it to
 * the setChatSkin endpoint through the activity.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SetChatSkin4Action implements WXApplication.LoginCallback {

	final SettingTalkBgSelectActivity activity;

	SetChatSkin4Action(final SettingTalkBgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		final JSONObject data = new JSONObject();
		try {
			if (!activity.app.isLoggedIn()) {
				activity.app.loadPreferences();
			}
			data.put("id", activity.app.getUserId());
			data.put("chatSkinNo", 4);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// Set before posting so that ChatSkinResponseHandler stores skin 4 and marks it on
		// success.
		activity.bgIndex = 4;
		final String url = activity.app.getServerUrl()
				+ "/userAction.do?reqCode=setChatSkin";
		activity.postSettings(url, data);
	}

}
