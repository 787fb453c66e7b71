/*
 * Once login succeeds, calls requestTrysts with the path and tinyTrystId captured at construction,
 * so a request set up before login runs unchanged.
 */
package com.rendadex.wx;

class MiniDatePageCallback implements WXApplication.LoginCallback {
	final WxMiniDateActivity activity;
	private final String url;
	private final int tinyTrystId;

	MiniDatePageCallback(final WxMiniDateActivity activity, final String url, final int tinyTrystId) {
		this.activity = activity;
		this.url = url;
		this.tinyTrystId = tinyTrystId;
	}

	@Override
	public void onLoginSuccess() {
		activity.requestTrysts(url, tinyTrystId);
	}
}
