/*
 * After login, loads the first page of the current tab with id 0, but only when answerQuestions is
 * still empty.
 */
package com.rendadex.wx;

class AskMineLoadAnswerCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;

	AskMineLoadAnswerCallback(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onLoginSuccess() {
		if (mineActivity.answerQuestions.size() == 0) {
			int latestId = 0;
			mineActivity.loadAsks(mineActivity.mode, latestId);
		}
	}
}
