/*
 * Login callback that calls saveTryst on the publish activity once login succeeds.
 */
package com.rendadex.wx;

class MiniDatePublishCallback implements WXApplication.LoginCallback {
	final WxMiniDatePublishActivity activity;

	MiniDatePublishCallback(final WxMiniDatePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		this.activity.saveTryst();
	}
}
