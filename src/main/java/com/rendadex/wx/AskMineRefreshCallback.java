package com.rendadex.wx;

/**
 * Upon login, reloads the list from the start.
 */
class AskMineRefreshCallback implements WXApplication.LoginCallback {

	final WxAskMineActivity mineActivity;

	AskMineRefreshCallback(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onLoginSuccess() {
		// A latest id of 0 asks for the first page.
		mineActivity.loadAsks(mineActivity.mode, 0);
	}
}
