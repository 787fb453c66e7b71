package com.rendadex.wx;

/**
 * Login callback that marks the chosen answer as the best one.
 */
class AskDetailTextCallback implements WXApplication.LoginCallback {

	final WxAskDetailAtivity detailActivity;

	AskDetailTextCallback(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onLoginSuccess() {
		// pendingCount is read only when login finishes, so it must not change between the tap and
		// this callback.
		detailActivity.selectBestAnswer(detailActivity.question.getAnswers().get(detailActivity.pendingCount).getAnswerId());
	}
}
