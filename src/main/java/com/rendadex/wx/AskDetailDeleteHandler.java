/*
 * Acts on the server's reply to a question-delete request by branching on its integer "result"
 * field. A result of 1 or -2 finishes the detail activity with result code 10 and the question id,
 * so the caller can drop that question from its list. Session error codes log the user out. Any
 * other code, and any HTTP failure, only shows the retry toast.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handler for the question-delete request.
 */
class AskDetailDeleteHandler extends JsonHttpResponseHandler {

	final WxAskDetailAtivity detailActivity;

	AskDetailDeleteHandler(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// optInt yields 0 when "result" is missing or not numeric, so such a reply falls into the
		// final retry branch.
		int result = response.optInt("result");
		if (result == 1) {
			// return to the last activity
			Intent returnIntent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("questionId", detailActivity.questionId);
			returnIntent.putExtras(extras);
			// Result code 10 plus the "questionId" extra is what the calling activity receives in
			// onActivityResult; the -2 branch below sends the same pair.
			detailActivity.setResult(10, returnIntent);
			detailActivity.finish();
		} else if (result == -2) {
			// The question was already deleted; return as if deleted now
			detailActivity.showToast("问题已被删除", detailActivity);
			Intent returnIntent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("questionId", detailActivity.questionId);
			returnIntent.putExtras(extras);
			detailActivity.setResult(10, returnIntent);
			detailActivity.finish();
		} else if (result == -97 || result == -99) {
			detailActivity.showToast("登录失效", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else if (result == -98) {
			// already logged in on other client.
			detailActivity.showToast("账号在其他设备登录,您被迫下线!", detailActivity);
			WXApplication.getInstance().logout(detailActivity);
		} else {
			detailActivity.showToast("网络繁忙，请重试", detailActivity);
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
