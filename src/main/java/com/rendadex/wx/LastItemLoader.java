/*
 * Login callback that loads questions after the last question's id, at index size - 1, so at least
 * one question must already be loaded.
 */
package com.rendadex.wx;

class LastItemLoader implements WXApplication.LoginCallback {
	final WxAskActivity activity;

	LastItemLoader(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		int size = activity.questions.size();
		activity.loadQuestions(activity.loadType,
				activity.questions.get(size - 1).getId());
	}
}
