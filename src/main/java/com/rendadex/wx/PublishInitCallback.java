/*
 * After login, requests the published-trysts list with 0 as the second argument to requestTrysts.
 */
package com.rendadex.wx;

class PublishInitCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;

	PublishInitCallback(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH, 0);
	}
}
