/*
 * Applies the server's reply to choosing a best answer. On result 1 it marks the question and the
 * answer at pendingCount with status 2 and hands the answer list back to the adapter. Error codes
 * map to toasts, and -97, -98 and -99 also log out. HTTP failures show the retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the response to resolving a question with a chosen answer.
 */
class AskDetailJsonHandler extends JsonHttpResponseHandler {

	final WxAskDetailAtivity detailActivity;

	AskDetailJsonHandler(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			detailActivity.question.setStatus(2);
			// pendingCount must still hold the index set when the resolve action began; if it
			// changed in between, a different answer is marked.
			detailActivity.question.getAnswers().get(detailActivity.pendingCount).setStatus(2);
			// The question's own answer list is passed back so the adapter redraws with the new
			// status.
			detailActivity.answerAdapter.setAnswers(detailActivity.question.getAnswers());
		} else if (result == -97 || result == -99) { // session lost
			detailActivity.showToast("登录失效", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else if (result == -98) {
			// already logged in on other client.
			detailActivity.showToast("账号在其他设备登录,您被迫下线!", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else if (result == -2) {
			detailActivity.showToast("问题已被删除", detailActivity);
		} else if (result == -5) {
			detailActivity.showToast("问题已关闭", detailActivity);
		} else {
			detailActivity.showToast("网络繁忙，请重试", detailActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		detailActivity.showToast("网络繁忙，请重试", detailActivity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		detailActivity.showToast("网络繁忙，请重试", detailActivity);
	}
}
