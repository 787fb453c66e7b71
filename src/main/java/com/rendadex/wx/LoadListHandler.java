/*
 * Handles the JSON reply for a page of the user's published or joined trysts. On result 1 it
 * refreshes the session and parses the reply into the list matching the request's type. It then
 * posts message 101 to the activity's handler. Most error codes show a toast and post 102, which
 * ends the list's refresh state. Codes -97, -98 and -99 log the user out instead.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LoadListHandler extends JsonHttpResponseHandler {
	final R_WxMiniTeamMineActivity activity;
	private final R_WxMiniTeamMineActivity.MineListType listType;

	LoadListHandler(R_WxMiniTeamMineActivity activity, R_WxMiniTeamMineActivity.MineListType listType) {
		this.activity = activity;
		this.listType = listType;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
	                      JSONObject response) {
		// The data shown is chosen by the stored listType of this request.
		super.onSuccess(statusCode, headers, response);
		// optInt gives 0 when "result" is missing or not a number, and 0 falls to the final else.
		int result = response.optInt("result");
		if (result == 1) {
			//更新session
			activity.app.touchSession();
			if (listType == R_WxMiniTeamMineActivity.MineListType.MY_PUBLISH) {
				activity.parsePublishedTrysts(response);
			} else {
				activity.parseJoinedTrysts(response);
			}
			// 101 is posted only after parsing, so whoever handles it sees the updated list. No
			// 102 is posted on success.
			activity.handler.obtainMessage(101).sendToTarget();
		} else if (result == -1) {
			activity.handler.obtainMessage(102).sendToTarget();
		} else if (result == -2) {
			if (listType == R_WxMiniTeamMineActivity.MineListType.MY_JOIN) {
				activity.showToast("网络繁忙，请重试", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			activity.handler.obtainMessage(102).sendToTarget();
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
			activity.handler.obtainMessage(102).sendToTarget();
		} else if (result == -4) {
			if (listType == R_WxMiniTeamMineActivity.MineListType.MY_JOIN) {
				activity.showToast("网络繁忙，请重试", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			activity.handler.obtainMessage(102).sendToTarget();
		} else if (result == -5) {
			activity.showToast("网络繁忙，请重试", activity);
			activity.handler.obtainMessage(102).sendToTarget();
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
		// Failure with a plain-text body: shows the busy toast and posts 102 before delegating to
		// the superclass.
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(102).sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
	                      Throwable throwable, JSONObject errorResponse) {
		// Failure with a JSON body: delegates first, then posts 102 and shows the same toast, so
		// both failure kinds end the refresh.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(102).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
