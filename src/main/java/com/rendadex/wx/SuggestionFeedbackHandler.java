/*
 * Handles the JSON reply to a feedback submission from the suggestions screen. The raw reply is
 * logged first. A result of 1 refreshes the session, thanks the user, clears the text box and
 * closes the screen. A result of -1 asks for content, and -97, -99 and -98 show a login notice and
 * log out. Other results and both transport failures show a retry toast.
 */
package com.rendadex.wx;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SuggestionFeedbackHandler extends JsonHttpResponseHandler {

	final SettingSuggestionsActivity activity;

	SuggestionFeedbackHandler(final SettingSuggestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d("SettingSuggestionsActivity", response.toString());
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			activity.showToast("谢谢你的反馈", activity);
			activity.suggestionText.setText("");
			activity.finish();
		} else if (result == -1) {
			// -1 is the server's answer for empty content, which is why it shows the prompt to
			// enter text.
			activity.showToast("请输入内容", activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, throwable, errorResponse);

	}

}
