/*
 * After login, requests the next page of joined trysts, using the id of the last loaded joined
 * tryst as the second argument.
 */
package com.rendadex.wx;

import com.rendadex.model.TrystInfo;

class JoinLoadMoreCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;

	JoinLoadMoreCallback(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		// Needs joinedTrysts to hold at least one entry, since it reads index size() - 1.
		activity.requestTrysts(R_WxMiniTeamMineActivity.MineListType.MY_JOIN,
				activity.joinedTrysts.get(activity.joinedTrysts.size() - 1).getTrystId());
	}
}
