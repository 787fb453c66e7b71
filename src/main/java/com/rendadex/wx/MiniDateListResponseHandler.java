/*
 * Handles the reply to a date list request from WxMiniDateActivity. On a JSON success the loading
 * dialog is closed first, if it is showing and the activity is not finishing. Result 1 passes the
 * response to handleTrystsResponse and posts 101 to redraw. Code -1 and unknown codes show a toast
 * and post 102 to end the refresh. Codes -98, -97 and -99 show a toast and log out without
 * posting. Both failure callbacks show a toast and post 102.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class MiniDateListResponseHandler extends JsonHttpResponseHandler {
	final WxMiniDateActivity activity;

	MiniDateListResponseHandler(final WxMiniDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing())
			activity.loadingDialog.dismiss();
		try {
			final int result = response.optInt("result");
			if (result == 1) {
				activity.app.markActive();
				activity.handleTrystsResponse(response);
				activity.handler.obtainMessage(101).sendToTarget();
			} else if (result == -1) {
				activity.showToast("没有新信息", activity);
				activity.handler.obtainMessage(102).sendToTarget();
			} else if (result == -98) {
				activity.showToast("账号在其他设备登录,您被迫下线!", activity);
				WXApplication.getInstance().logout(activity);
			} else if (result == -97 || result == -99) {
				activity.showToast("登录失效", activity);
				WXApplication.getInstance().logout(activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
				activity.handler.obtainMessage(102).sendToTarget();
			}
		} catch (final Exception e) {
			// An exception inside the branches is only printed, so neither 101 nor 102 is posted
			// for it.
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString,
			final Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(102).sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
			final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(102).sendToTarget();
	}
}
