/*
 * Handles the server's JSON reply to a chat-skin change made on the background-select screen. A
 * result of 1 refreshes the session, stores the activity's bgIndex as the chat skin number, and
 * sends message 101 to the activity's handler so the check marks are redrawn. Results -97, -99 and
 * -98 show a login notice and log out. Any other result, and either transport failure, shows a
 * retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ChatSkinResponseHandler extends JsonHttpResponseHandler {

	final SettingTalkBgSelectActivity activity;

	ChatSkinResponseHandler(final SettingTalkBgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			// The SetChatSkin actions set bgIndex before posting, so it holds the number just sent
			// to the server.
			activity.app.setChatSkinNo(activity.bgIndex);
			activity.handler.obtainMessage(101)
					.sendToTarget();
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
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}

}
