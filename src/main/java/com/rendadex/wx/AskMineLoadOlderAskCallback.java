/*
 * After login, requests the next page of askQuestions, using 0 when the list is empty and
 * otherwise the question id of its last item as the starting point.
 */
package com.rendadex.wx;

class AskMineLoadOlderAskCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;

	AskMineLoadOlderAskCallback(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onLoginSuccess() {
		int askCount = mineActivity.askQuestions.size();
		if (askCount == 0) {
			mineActivity.loadAsks(mineActivity.mode, 0);
		} else {
			// Continue after the last loaded question
			mineActivity.loadAsks(mineActivity.mode, mineActivity.askQuestions.get(askCount-1).getQuestionId());
		}
	}
}
