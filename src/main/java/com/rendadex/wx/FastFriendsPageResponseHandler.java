/*
 * Handles a page of fast-friends search results for WxFastFriendsResultActivity. On result 1 it
 * stores the server's page count in totalPages, passes the response and the requested page to
 * handleSearchResponse, and posts 101 so the list redraws. Code -9 and unknown codes show toasts,
 * while -98, -97 and -99 log the user out. The catch keeps an exception in these branches from
 * skipping the closing messages below.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class FastFriendsPageResponseHandler extends JsonHttpResponseHandler {
	final WxFastFriendsResultActivity activity;
	private final int page;

	FastFriendsPageResponseHandler(final WxFastFriendsResultActivity activity, final int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		try {
			final int result = response.optInt("result");
			if (result == 1) {
				activity.totalPages = response.optInt("pageCount");
				activity.app.markActive();
				// page is the page number captured when the request was made, not the activity's
				// page at reply time.
				activity.handleSearchResponse(response, page);
				activity.handler.obtainMessage(101).sendToTarget();
			} else if (result == -9) {
				activity.showToast("没有新信息", activity);
			} else if (result == -98) {
				activity.showToast("账号在其他设备登录,您被迫下线!", activity);
				WXApplication.getInstance().logout(activity);
			} else if (result == -97 || result == -99) {
				activity.showToast("登录失效", activity);
				WXApplication.getInstance().logout(activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Every success and failure path ends by posting 102 and 103, so a pull-to-refresh stops
		// and the loading dialog is always closed.
		activity.handler.obtainMessage(102).sendToTarget();
		activity.handler.obtainMessage(103).sendToTarget();
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString,
			final Throwable throwable) {
		// Failures never post 101, so the list keeps its old data.
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(102).sendToTarget();
		activity.handler.obtainMessage(103).sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
			final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
		activity.handler.obtainMessage(102).sendToTarget();
		activity.handler.obtainMessage(103).sendToTarget();
	}
}
