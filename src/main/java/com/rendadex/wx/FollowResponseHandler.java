/*
 * Handles a JSON reply whose success payload goes to the activity's refreshAlbum. Result 1
 * refreshes the session and then the album; -1 to -3 show a retry toast; -97, -98 and -99 log the
 * user out. Every path closes the loading dialog if it is showing.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FollowResponseHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;

	FollowResponseHandler(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {

		super.onSuccess(statusCode, headers, jsonObject);
		final int result = jsonObject.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			activity.refreshAlbum(jsonObject);
		} else if (result == -1) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			WXApplication.getInstance().logout(
					activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			WXApplication.getInstance().logout(
					activity);
		}
		// Reached for every result code, including codes with no branch above, such as 0, which
		// get no toast at all.
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		// super runs after the toast and the dismiss here, while the JSON failure overload below
		// calls super first.
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {

		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast("网络繁忙，请重试", activity);
	}
}
