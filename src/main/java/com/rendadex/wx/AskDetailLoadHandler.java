/*
 * Handles the reply to loading one question. On result 1 it parses the response into the activity,
 * fills the question views and posts message 1 so AskDetailHandler builds the answer adapter.
 * Other codes show a toast and log out on session errors; unknown codes also return to the caller.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Response handler for the main (loadQuestion) request.
 */
class AskDetailLoadHandler extends JsonHttpResponseHandler {

	final WxAskDetailAtivity detailActivity;

	AskDetailLoadHandler(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		int result = response.optInt("result");
		if (result == 1) {
			detailActivity.app.onRequestSuccess();
			detailActivity.parseQuestion(response);
			detailActivity.fillQuestion();
			// The message is posted last, so the adapter is built only after parseQuestion and
			// fillQuestion have run.
			detailActivity.handler.obtainMessage(1).sendToTarget();
		} else if (result == -1) {
			detailActivity.showToast("活动已被删除", detailActivity);
		} else if (result == -97 || result == -99) {
			// User's session has been lost
			detailActivity.showToast("登录失效", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else if (result == -98) {
			// already logged in on other client.
			detailActivity.showToast("账号在其他设备登录,您被迫下线!", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else {
			detailActivity.showToast("网络繁忙，请重试", detailActivity);
			// Only this branch calls returnResult; the -1 and session branches do not.
			detailActivity.returnResult();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		detailActivity.showToast("网络繁忙，请重试", detailActivity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		detailActivity.showToast("网络繁忙，请重试", detailActivity);
		super.onFailure(statusCode, headers, throwable, response);
	}
}
