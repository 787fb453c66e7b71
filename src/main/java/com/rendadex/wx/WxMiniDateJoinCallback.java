package com.rendadex.wx;

import com.rendadex.model.TrystInfo;

/**
 * Pages the joined list using the id of the last loaded tryst, skipping the load-more
 * placeholder; an empty joinTrysts list throws here.
 */
class WxMiniDateJoinCallback implements WXApplication.LoginCallback {
	final R_WxMiniDateMineActivity activity;

	WxMiniDateJoinCallback(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		int last = activity.joinTrysts.size() - 1;
		if (activity.joinTrysts.get(last).getItemType() == 2) {
			last--;
		}
		activity.requestTrysts(R_WxMiniDateMineActivity.Tab.MY_JOIN,
				activity.joinTrysts.get(last).getId());
	}
}
