/*
 * When login succeeds, submits the tryst through the publish activity's submitTryst.
 */
package com.rendadex.wx;

class PublishCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamPublishActivity activity;

	PublishCallback(R_WxMiniTeamPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.submitTryst();
	}
}
