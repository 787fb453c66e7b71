/*
 * After a successful login check, reloads the detail screen by passing the activity's current
 * questionId to loadQuestion.
 */
package com.rendadex.wx;

/**
 * On login, reload the question details.
 */
class AskDetailReloadCallback implements WXApplication.LoginCallback {

	final WxAskDetailAtivity detailActivity;

	AskDetailReloadCallback(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onLoginSuccess() {
		detailActivity.loadQuestion(detailActivity.questionId);
	}
}
