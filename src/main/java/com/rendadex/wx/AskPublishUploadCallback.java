/*
 * After login, submits the question with the activity's imageArray as read at that moment, not
 * when the callback was created.
 */
package com.rendadex.wx;

class AskPublishUploadCallback implements WXApplication.LoginCallback {

	final AskPublishHandler handler;

	AskPublishUploadCallback(AskPublishHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoginSuccess() {
		try {
			handler.publishActivity.submitQuestion(handler.publishActivity.imageArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
