/*
 * Once login succeeds, requests newer dates using queryListRefresh and the id of the first date
 * held; dates must hold at least one entry.
 */
package com.rendadex.wx;

class MiniDateRefreshCallback implements WXApplication.LoginCallback {
	final WxMiniDateActivity activity;

	MiniDateRefreshCallback(final WxMiniDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts("/tinyTrystAction.do?reqCode=queryListRefresh", activity.dates.get(0).getTrystId());
	}
}
