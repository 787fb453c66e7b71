/*
 * Login callback that loads the first page of questions with id 0, in the activity's current load
 * type.
 */
package com.rendadex.wx;

class FirstPageLoader implements WXApplication.LoginCallback {
	final WxAskActivity activity;

	FirstPageLoader(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.loadQuestions(activity.loadType, 0);
	}
}
