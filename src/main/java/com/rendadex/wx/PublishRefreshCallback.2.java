/*
 * After login, calls the mine activity's asyncHttpGet for the published list with 0 as the second
 * argument.
 */
package com.rendadex.wx;

class PublishRefreshCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;

	PublishRefreshCallback(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.asyncHttpGet(R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH, 0);
	}
}
