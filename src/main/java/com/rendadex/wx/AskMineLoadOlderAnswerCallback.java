/*
 * After login, pages answerQuestions: an empty list loads from id 0, otherwise the last item's
 * question id is passed, so 3 items whose last id is 57 request from 57.
 */
package com.rendadex.wx;

class AskMineLoadOlderAnswerCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;

	AskMineLoadOlderAnswerCallback(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onLoginSuccess() {
		int answerCount = mineActivity.answerQuestions.size();
		if (answerCount == 0) {
			mineActivity.loadAsks(mineActivity.mode, 0);
		} else {
			mineActivity.loadAsks(mineActivity.mode, mineActivity.answerQuestions.get(answerCount-1).getQuestionId());
		}
	}
}
