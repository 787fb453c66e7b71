/*
 * Once login succeeds, asks for more dates using queryList and the id of the last date held; dates
 * must not be empty here.
 */
package com.rendadex.wx;

class MiniDateLoadMoreCallback implements WXApplication.LoginCallback {
	final WxMiniDateActivity activity;

	MiniDateLoadMoreCallback(final WxMiniDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts("/tinyTrystAction.do?reqCode=queryList",
				activity.dates.get(activity.dates.size() - 1).getTrystId());
	}
}
