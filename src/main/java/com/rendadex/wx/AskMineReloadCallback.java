/*
 * Keeps the tab and question id fixed at construction and, after login, passes them to loadAsks,
 * so a later tab switch does not change the request.
 */
package com.rendadex.wx;

class AskMineReloadCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;
	private final WxAskMineActivity.MineTab mode;
	private final int questionId;

	AskMineReloadCallback(WxAskMineActivity mineActivity, WxAskMineActivity.MineTab mode, int questionId) {
		this.mineActivity = mineActivity;
		this.mode = mode;
		this.questionId = questionId;
	}

	@Override
	public void onLoginSuccess() {
		mineActivity.loadAsks(mode, questionId);
	}
}
