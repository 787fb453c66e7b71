/*
 * Handles the user-info reply for R_ContactsDetailActivity. Result 1 hands the JSON to
 * handleUserInfo. Results -97 and -99 show a login-expired toast and log out, and -98 shows a
 * signed-in-elsewhere toast and logs out. Every other code shows the busy-network toast. Success
 * and both failure paths send message 1050 to the activity handler, so it arrives once per reply
 * whatever the outcome.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ContactsDetailInfoHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;

	ContactsDetailInfoHandler(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			activity.handleUserInfo(response);
		} else if (result == -1) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -97) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
		// Sent after any result code, including the ones that log out.
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
