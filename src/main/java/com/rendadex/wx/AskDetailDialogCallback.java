package com.rendadex.wx;

/**
 * Login callback after confirming to delete this question.
 */
class AskDetailDialogCallback implements WXApplication.LoginCallback {

	final AskDetailDialogClickListener listener;

	AskDetailDialogCallback(AskDetailDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoginSuccess() {
		// questionId comes from the activity when login succeeds, not from when the dialog was
		// opened.
		listener.detailActivity.deleteQuestion(listener.detailActivity.questionId);
	}
}
