package com.rendadex.wx;

/**
 * On login, reload the question.
 */
class AskDetailIndexCallback implements WXApplication.LoginCallback {

	final WxAskDetailAtivity detailActivity;
	private final int position;

	AskDetailIndexCallback(WxAskDetailAtivity detailActivity, int position) {
		this.detailActivity = detailActivity;
		this.position = position;
	}

	@Override
	public void onLoginSuccess() {
		// position is handed to loadQuestion as its argument; it is captured at construction, not
		// read from the activity.
		detailActivity.loadQuestion(position);
	}
}
