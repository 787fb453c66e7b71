/*
 * Handles the reply to saving the nickname on R_ContactsDetailActivity. On result 1 it refreshes
 * the session and copies nickNameEdit's text to the application's nick name and to nameText. Codes
 * -2 to -4 and unknown codes show the busy-network toast. Codes -97 and -99 log out after a
 * login-expired toast, and -98 logs out after a signed-in-elsewhere toast. Unlike the other reply
 * handlers here, it sends no 1050 message.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ContactsRemarkHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;

	ContactsRemarkHandler(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			// The name is read from nickNameEdit when the reply arrives, so any text typed after
			// the request was sent is what gets stored.
			activity.app.setNickName(activity.nickNameEdit.getText()
					.toString());
			activity.nameText.setText(activity.nickNameEdit.getText()
					.toString());
		} else if (result == -1) {

		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -4) {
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
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
