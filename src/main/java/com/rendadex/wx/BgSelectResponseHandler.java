/*
 * Reads the server reply to a skin change. On success it refreshes the session, stores the chosen
 * skin and sends message 101 to the activity's handler to redraw the check marks. Other codes show
 * a toast, and the session codes also log the user out.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BgSelectResponseHandler extends JsonHttpResponseHandler {
	final MyInfoBgSelectActivity activity;

	BgSelectResponseHandler(MyInfoBgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// optInt returns 0 when "result" is missing, so that case falls through to the generic
			// retry toast.
			int result = response.optInt("result");

			if (result == 1) {
				activity.app.touchSession();
				// The skin number is stored before message 101 is sent. The handler then reads
				// selectedSkin to pick the visible check mark and broadcasts it.
				activity.app.setUserSkinNo(activity.selectedSkin);

				activity.handler.obtainMessage(101).sendToTarget();
			} else if (result == -1) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (result == -2) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (result == -3) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (result == -97 || result == -99) {
				activity.showToast("登录失效", activity);
				WXApplication.getInstance().logout(activity);
			} else if (result == -98) {
				activity.showToast("账号在其他设备登录,您被迫下线!", activity);
				WXApplication.getInstance().logout(activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
