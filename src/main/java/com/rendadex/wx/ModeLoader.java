/*
 * Login callback that replays a question load with the mode and last id captured when it was
 * built, not the activity's current loadType.
 */
package com.rendadex.wx;

class ModeLoader implements WXApplication.LoginCallback {
	private final WxAskActivity.LoadType mode;
	private final int lastId;
	final WxAskActivity activity;

	ModeLoader(WxAskActivity activity, WxAskActivity.LoadType mode, int lastId) {
		this.activity = activity;
		this.mode = mode;
		this.lastId = lastId;
	}

	@Override
	public void onLoginSuccess() {
		activity.loadQuestions(mode, lastId);
	}
}
