/*
 * Once login succeeds, requests the first date list using the queryList path and id 0.
 */
package com.rendadex.wx;

class MiniDateLoadCallback implements WXApplication.LoginCallback {
	final WxMiniDateActivity activity;

	MiniDateLoadCallback(final WxMiniDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts("/tinyTrystAction.do?reqCode=queryList", 0);
	}
}
