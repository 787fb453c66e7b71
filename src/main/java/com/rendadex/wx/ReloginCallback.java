/*
 * After login, calls submitTryst on the publish activity again for the pending tryst.
 */
package com.rendadex.wx;

class ReloginCallback implements WXApplication.LoginCallback {
	final R_WxMiniTeamPublishActivity activity;

	ReloginCallback(R_WxMiniTeamPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.submitTryst();
	}
}
