package com.rendadex.wx;

import com.rendadex.model.TrystInfo;

/**
 * Pages the joined list using the id of the last loaded tryst; an empty joinTrysts list throws
 * here.
 */
class WxMiniDateJoinCallback implements WXApplication.LoginCallback {
	final R_WxMiniDateMineActivity activity;

	WxMiniDateJoinCallback(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(R_WxMiniDateMineActivity.Tab.MY_JOIN,
				((TrystInfo) activity.joinTrysts.get(
						activity.joinTrysts.size() - 1)).getId());
	}
}
