package com.rendadex.wx;

import android.text.TextUtils;

/**
 * After the login check, submits the typed answer, or shows a toast if it is empty.
 */
class WxAskSubmitter implements WXApplication.LoginCallback {
	final WxAskAnswerActivity activity;

	WxAskSubmitter(WxAskAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		String value = activity.inputEditText.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			// 点击后阻止多次提交
			activity.handler.obtainMessage(1040)
					.sendToTarget();
			// Turned off until the response; a refusal or onFailure turns it back on.
			activity.answerButton.setClickable(false);

			activity.submitAnswer(value);
		} else {
			activity.showToast("请输入内容", activity)
;
		}
	}
}
