/*
 * Finishes an answer submission on WxAskAnswerActivity. Each outcome posts 1050 to the activity
 * handler, which dismisses the loading dialog when the activity is not finishing. On result 1 it
 * broadcasts message 26 twice, first with the question id and then with no bundle, sets
 * listenerAttached, unregisters the activity's handler and finishes the activity.
 */
package com.rendadex.wx;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the answer-submit response. The dialog is always hidden, and the answer button is turned
 * back on unless the answer was accepted.
 */
class WxAskSubmitResponseHandler extends JsonHttpResponseHandler {
	final WxAskAnswerActivity activity;

	WxAskSubmitResponseHandler(WxAskAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		// Posting before any branch closes the dialog even on the paths that finish the activity
		// or log out.
		activity.handler.obtainMessage(1050).sendToTarget();
		if (result == 1) {
			Bundle bundle = new Bundle();
			// WxAskHandler matches this id to raise that question's answer count by one.
			bundle.putInt("id", activity.question.getId());
			activity.app
					.sendMessageToHandlers(26,
							bundle);

			activity.listenerAttached = true;
			activity.app.sendMessageToHandlers(26,
					null);
			activity.app.unregisterHandler(activity.handler);
			activity.finish();

		} else if (result == -1) {
			activity.showToast("请输入内容", activity);
		} else if (result == -97 || result == -99) {
			// -97 and -99 share this path, and -98 below differs only in its toast.
			activity.showToast("登录失效", activity);
			WXApplication.getInstance().logout(activity);
		} else if (result == -98) { // 账号在其他设备登录,您被迫下线!
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			WXApplication.getInstance().logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity)
;
		}
		if (result != 1) {
			activity.answerButton.setClickable(true);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(1050).sendToTarget();
		activity.answerButton.setClickable(true);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(1050).sendToTarget();
		activity.answerButton.setClickable(true);
	}
}
