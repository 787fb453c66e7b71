/*
 * Login callback that requests the MY_PUBLISH list starting from id 0 after a successful login
 * check, matching WxMiniDatePublishCallback.
 */
package com.rendadex.wx;

class WxMiniDatePublishRefreshCallback implements WXApplication.LoginCallback {
	final R_WxMiniDateMineActivity activity;

	WxMiniDatePublishRefreshCallback(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniDateMineActivity.Tab.MY_PUBLISH, 0);
	}

}
