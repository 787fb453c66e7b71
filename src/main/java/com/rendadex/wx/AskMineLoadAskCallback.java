/*
 * After login, loads the first page with id 0 for the current tab, only if askQuestions is empty.
 */
package com.rendadex.wx;

class AskMineLoadAskCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;

	AskMineLoadAskCallback(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onLoginSuccess() {
		if (mineActivity.askQuestions.size() == 0) {
			int latestId = 0;
			mineActivity.loadAsks(mineActivity.mode, latestId);
		}
	}
}
