/*
 * Login callback that loads questions from the first listed question's id, so the questions list
 * must not be empty.
 */
package com.rendadex.wx;

class LastAnswerIdLoader implements WXApplication.LoginCallback {
	final WxAskActivity activity;

	LastAnswerIdLoader(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loadQuestions(
				activity.loadType,
				activity.questions.get(0).getId());
	}
}
