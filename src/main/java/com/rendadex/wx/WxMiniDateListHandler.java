/*
 * Reply handler for requestTrysts on R_WxMiniDateMineActivity. Result 1 refreshes the session and
 * hands the JSON to handleTrystList for MY_PUBLISH, or to handleJoinList for any other tab. Codes
 * -97 and -99 log out after a login-expired toast, and -98 logs out after a signed-in-elsewhere
 * toast. Other codes apart from -1 show the busy-network toast. WxMiniDateMineHandler turns 101
 * into an adapter update and 102 into finishRefresh.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Parses the list for the tab the request was made for and sends 101; every reply also sends 102
 * so the refresh indicator always stops.
 */
class WxMiniDateListHandler extends JsonHttpResponseHandler {
	final R_WxMiniDateMineActivity activity;
	private final R_WxMiniDateMineActivity.Tab tab;

	WxMiniDateListHandler(R_WxMiniDateMineActivity activity) {
		this.activity = activity;
		// Copied at construction rather than read in onSuccess, because activity.tab may hold
		// another value by the time the reply arrives; a late reply still fills the list it was
		// requested for.
		this.tab = activity.tab;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			if (tab == R_WxMiniDateMineActivity.Tab.MY_PUBLISH) {
				activity.handleTrystList(response);
			} else {
				activity.handleJoinList(response);
			}
			// Sent only after parsing, so the adapter update in WxMiniDateMineHandler reads the
			// newly parsed list.
			activity.handler
					.obtainMessage(101)
					.sendToTarget();
		} else if (result == -1) {

		} else if (result == -2) {
			if (activity.requestUrl.equals(activity.app.getServerUrl()
					+ "/tinyTrystAction.do?reqCode=myTinyTrystApplyList")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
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
		activity.handler
				.obtainMessage(102)
				.sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler
				.obtainMessage(102)
				.sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler
				.obtainMessage(102)
				.sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
