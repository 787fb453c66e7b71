/*
 * Handles the server reply after a post is made on a feed. On result 1 it refreshes the session,
 * trims praises for the old page index and moves pageIndex to critiqueIndex. It then sends 1016 so
 * AlumniMessageHandler closes the expression panel, and rebuilds the feed at critiqueIndex from
 * the returned feelingSay object. Other codes toast, and login codes also log out. Each path ends
 * by posting 2012 to dismiss the loading dialog.
 */
package com.rendadex.wx;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AlumniPostResponseHandler extends JsonHttpResponseHandler {
	final AlumniActivity activity;

	AlumniPostResponseHandler(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		final int result = response.optInt("result");
		if (result == 1) {
			this.activity.application.touchSession();
			// trimPraises needs the old pageIndex, so it must run before the next line overwrites
			// it.
			this.activity.trimPraises(this.activity.pageIndex);
			this.activity.pageIndex = this.activity.critiqueIndex;
			final Message msg = Message.obtain();
			msg.what = 1016;
			this.activity.handler.sendMessage(msg);
			try {
				// updatingFeelingId is taken from feelingSay.feelingSayId before updateFeed uses
				// the same response.
				this.activity.updatingFeelingId = response.optJSONObject("feelingSay").optInt("feelingSayId");
				this.activity.updateFeed(response, this.activity.critiqueIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (result == -1) {
				// In this handler -1 is reported as empty content, not as a retry.
				this.activity.showToast("内容不能为空",this.activity);
			} else {
				if (result == -2) {
					this.activity.showToast("网络繁忙，请重试",this.activity);
				} else {
					if (result == -3) {
						this.activity.showToast("网络繁忙，请重试",this.activity);
					} else {
						if (result == -4) {
							this.activity.showToast("网络繁忙，请重试",this.activity);
						} else {
							if (result == -97 || result == -99) {
								this.activity.showToast("登录失效",this.activity);
								WXApplication.getInstance().logout(this.activity);
							} else {
								if (result == -98) {
									this.activity.showToast("账号在其他设备登录,您被迫下线!",this.activity);
									WXApplication.getInstance().logout(this.activity);
								}
							}
						}
					}
				}
			}
		}
		// Posted after every result branch, including codes no branch matches, so the loading
		// dialog is closed either way.
		this.activity.handler.obtainMessage(2012).sendToTarget();
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
		this.activity.showToast("网络繁忙，请重试",this.activity);
		this.activity.handler.obtainMessage(2012).sendToTarget();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Both failure overloads also post 2012, so the dialog closes on network or parse errors.
		this.activity.handler.obtainMessage(2012).sendToTarget();
		this.activity.showToast("网络繁忙，请重试",this.activity);
	}
}
