/*
 * Parses one ranking reply and adds its users to the female list when type is 2, or to the male
 * list otherwise. It then posts 101 so the adapter shows the selected list. Error codes toast, and
 * -97, -98 and -99 also log out. The success path and both failure overloads post 102 to close the
 * loading dialog.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScoreListResponseHandler extends JsonHttpResponseHandler {
	final WxScoreListActivity activity;
	private final int type;

	ScoreListResponseHandler(final WxScoreListActivity activity, final int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		try {
			final int responseCode = response.optInt("result");
			if (responseCode == 1) {
				this.activity.app.touchSession();
				try {
					// "tops" is turned into a string and parsed again. If it is missing, opt
					// returns null and toString throws; the outer catch prints this, and 101 is
					// not posted.
					final JSONArray jsonArray = new JSONArray(response.opt("tops").toString());
					// Parsed users are added to the existing list contents rather than replacing
					// them.
					if (this.type == 2) {
						this.activity.femaleList.addAll(this.activity.parseUsers(jsonArray));
					} else {
						this.activity.maleList.addAll(this.activity.parseUsers(jsonArray));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posted even when parsing failed, so the adapter shows whatever the lists already
				// hold.
				this.activity.handler.obtainMessage(101).sendToTarget();
			} else {
				if (responseCode == -1) {
					this.activity.showToast("没有新信息",this.activity);
				} else {
					// A missing result reads as 0 through optInt and falls to the retry toast. For
					// -97 and -99, logout runs before the toast; for -98, after it.
					if (responseCode != -97 && responseCode != -99) {
						if (responseCode == -98) {
							this.activity.showToast("账号在其他设备登录,您被迫下线!",this.activity);
							WXApplication.getInstance().logout(this.activity);
						} else {
							this.activity.showToast("网络繁忙，请重试",this.activity);
						}
					} else {
						WXApplication.getInstance().logout(this.activity);
						this.activity.showToast("登录失效",this.activity);
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Outside the try, so 102 is posted even when handling throws.
		this.activity.handler.obtainMessage(102).sendToTarget();
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString,
			final Throwable throwable) {
		this.activity.showToast("网络繁忙，请重试",this.activity);
		this.activity.handler.obtainMessage(102).sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
			final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.handler.obtainMessage(102).sendToTarget();
		this.activity.showToast("网络繁忙，请重试",this.activity);
	}
}
