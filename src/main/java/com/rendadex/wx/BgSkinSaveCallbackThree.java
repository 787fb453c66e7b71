/*
 * Once the login check succeeds, posts the saved skin parameters to the setUserSkin endpoint
 * through the activity. It keeps no other state.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class BgSkinSaveCallbackThree implements WXApplication.Callback {
	final MyInfoBgSelectActivity activity;
	private final JSONObject params;

	BgSkinSaveCallbackThree(MyInfoBgSelectActivity activity, JSONObject params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onLoginSuccess() {
		activity.postSkinRequest(activity.app.getServerUrl() + "/userAction.do?reqCode=setUserSkin", params);
	}
}
