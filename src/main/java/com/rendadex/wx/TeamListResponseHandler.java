/*
 * Handles a group tryst list reply for the team list activity. Result 1 refreshes the session, has
 * the activity parse the list, and posts 101. Other codes become toasts, and -97, -98 and -99 also
 * log the user out. Every success reply and every failure posts 102 as well. The loading dialog is
 * closed at the start of onSuccess.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TeamListResponseHandler extends JsonHttpResponseHandler {
    TeamListResponseHandler(R_WxMiniTeamActivity activity, String queryUrl) {
	this.activity = activity;
	this.queryUrl = queryUrl;
    }

    final R_WxMiniTeamActivity activity;

    private final String queryUrl;

    @Override
    public void onSuccess(int statusCode, Header[] headers,
	    JSONObject jsonObject) {
	super.onSuccess(statusCode, headers, jsonObject);

	// On success the dialog is closed before the result is examined, so it is gone even when a
	// branch logs the user out.
	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
		&& !activity.isFinishing()) {
	    activity.loadingDialog.dismiss();
	}

	int result = jsonObject.optInt("result");
	if (result == 1) {
	    activity.app.touchSession();
	    activity.handleTeamList(jsonObject);
	    // 101 is posted only after handleTeamList, so its handling sees the parsed list.
	    activity.handler.obtainMessage(101)
		    .sendToTarget();
	} else if (result == -1) {
	    queryUrl.equals("/groupTrystAction.do?reqCode=queryGroupTrystList");
	} else if (result == -2) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -3) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -4) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -5) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -97 || result == -99) {
	    activity.showToast("登录失效", activity);
	    activity.app.logout(activity);
	} else if (result == -98) {
	    activity.showToast("账号在其他设备登录,您被迫下线!", activity);
	    activity.app.logout(activity);
	} else {
	    activity.showToast("网络繁忙，请重试", activity);
	}

	// 102 is posted after any earlier 101 on the same handler. The messages arrive in posting
	// order: the list update first, then 102.
	activity.handler.obtainMessage(102)
		.sendToTarget();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    String responseBody, Throwable throwable) {
	// Transport failures post 102 first, then show the busy toast.
	activity.handler.obtainMessage(102)
		.sendToTarget();
	activity.showToast("网络繁忙，请重试", activity);
	super.onFailure(statusCode, headers, responseBody, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	    JSONObject errorResponse) {
	super.onFailure(statusCode, headers, throwable, errorResponse);
	activity.handler.obtainMessage(102)
		.sendToTarget();
	activity.showToast("网络繁忙，请重试", activity);
    }
}
