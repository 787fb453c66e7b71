/*
 * After login, requests more published trysts, using the id of the last loaded published tryst as
 * the second argument.
 */
package com.rendadex.wx;

import com.rendadex.model.TrystInfo;

class PublishLoadMoreCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamMineActivity activity;

	PublishLoadMoreCallback(R_WxMiniTeamMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		// Needs publishedTrysts to hold at least one entry, since it reads index size() - 1.
		activity.requestTrysts(R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH,
				activity.publishedTrysts.get(activity.publishedTrysts.size() - 1).getTrystId());
	}
}
