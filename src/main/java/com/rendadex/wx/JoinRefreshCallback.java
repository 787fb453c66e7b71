/*
 * After login, requests joined trysts with 0 as the second argument, where load-more passes the
 * last tryst's id.
 */
package com.rendadex.wx;

class JoinRefreshCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;

	JoinRefreshCallback(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniTeamMineActivity.MineListType.MY_JOIN, 0);
	}
}
