/*
 * Login callback that requests the MY_JOIN list with id 0, where WxMiniDateJoinCallback passes the
 * last loaded tryst's id.
 */
package com.rendadex.wx;

class WxMiniDateJoinRefreshCallback implements WXApplication.LoginCallback {
	final R_WxMiniDateMineActivity activity;

	WxMiniDateJoinRefreshCallback(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniDateMineActivity.Tab.MY_JOIN, 0);
	}
}
