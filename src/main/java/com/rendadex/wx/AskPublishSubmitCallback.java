/*
 * Holds the image array given at construction and, after login, submits the question with it; an
 * UnsupportedEncodingException from submitQuestion is only printed.
 */
package com.rendadex.wx;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

class AskPublishSubmitCallback implements WXApplication.LoginCallback {

	final WxAskPublishActivity publishActivity;
	private final JSONArray images;

	AskPublishSubmitCallback(WxAskPublishActivity publishActivity, JSONArray images) {
		this.publishActivity = publishActivity;
		this.images = images;
	}

	@Override
	public void onLoginSuccess() {
		try {
			publishActivity.submitQuestion(images);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
