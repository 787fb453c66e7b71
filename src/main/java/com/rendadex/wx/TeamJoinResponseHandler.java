/*
 * Handles the server's reply to an action on the shown group tryst. Result 1 shows a success
 * toast, returns result code 10 with the tryst id, and posts message 102. Other codes become
 * toasts, and -97, -98 and -99 also log the user out. Either failure form posts 102, closes the
 * loading dialog and shows a busy toast.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TeamJoinResponseHandler extends JsonHttpResponseHandler {
    TeamJoinResponseHandler(R_WxMiniTeamDetailActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamDetailActivity activity;

    @Override
    public void onSuccess(int statusCode, Header[] headers,
	    JSONObject jsonObject) {
	super.onSuccess(statusCode, headers, jsonObject);

	int result = jsonObject.optInt("result");
	if (result == 1) {
	    activity.showToast("成功", activity);
	    Intent intent = new Intent(activity, R_WxMiniTeamActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt("id", activity.groupTrystId);
	    intent.putExtras(bundle);
	    // The caller gets the tryst id under "id" with result code 10. The result is set before
	    // message 102 is posted, because Android only delivers a result set before the activity
	    // finishes.
	    activity.setResult(10, intent);
	    activity.handler.obtainMessage(102)
		    .sendToTarget();
	} else if (result == -1) {
	    activity.showToast("不是发布者无权操作", activity);
	} else if (result == -2) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -3) {
	    activity.showToast("网络繁忙，请重试", activity);
	} else if (result == -4) {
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

	// The dialog is closed after every branch of a success reply, not only for result 1.
	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
		&& !activity.isFinishing()) {
	    activity.loadingDialog.dismiss();
	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    String responseBody, Throwable throwable) {
	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
		&& !activity.isFinishing()) {
	    activity.loadingDialog.dismiss();
	}

	// Both failure forms post 102, whatever status the server returned.
	activity.handler.obtainMessage(102)
		.sendToTarget();
	activity.showToast("网络繁忙，请重试", activity);
	super.onFailure(statusCode, headers, responseBody, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	    JSONObject errorResponse) {
	// The JSON error variant runs the same steps as the string variant, but calls super first and
	// dismisses the dialog after posting 102.
	super.onFailure(statusCode, headers, throwable, errorResponse);
	activity.handler.obtainMessage(102)
		.sendToTarget();
	if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
		&& !activity.isFinishing()) {
	    activity.loadingDialog.dismiss();
	}

	activity.showToast("网络繁忙，请重试", activity);
    }
}
