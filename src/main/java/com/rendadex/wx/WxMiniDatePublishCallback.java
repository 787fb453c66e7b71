/*
 * Login callback that requests the MY_PUBLISH list with id 0 after login succeeds, the same
 * request WxMiniDatePublishRefreshCallback makes.
 */
package com.rendadex.wx;

class WxMiniDatePublishCallback implements WXApplication.LoginCallback {
	final R_WxMiniDateMineActivity activity;

	WxMiniDatePublishCallback(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniDateMineActivity.Tab.MY_PUBLISH, 0);
	}

}
