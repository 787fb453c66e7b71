/*
 * Handles the server's reply to deleting the feed at one fixed list position in AlumniActivity. A
 * result of 1 removes that entry from the activity's feeds and gives the list back to the adapter.
 * Codes -1 to -4 show the retry toast. Codes -97, -98 and -99 also log the user out through
 * WXApplication. Either failure overload shows the retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AlumniDeleteResponseHandler extends JsonHttpResponseHandler {
	final AlumniActivity activity;
	/**
	 * Index into activity.feeds, captured when the handler is built and used unchanged when the
	 * reply arrives.
	 */
	private final int position;

	AlumniDeleteResponseHandler(final AlumniActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		final int result = response.optInt("result");
		if (result == 1) {
			// The entry is removed before setPosts runs, so the adapter receives the shortened
			// list.
			this.activity.feeds.remove(this.position);
			this.activity.feedAdapter.setPosts(this.activity.feeds);
		} else {
			if (result == -1) {
				this.activity.showToast("网络繁忙，请重试",this.activity);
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
							// Any code not matched here or above, such as 0 or -5, shows nothing.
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
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
		this.activity.showToast("网络繁忙，请重试",this.activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.showToast("网络繁忙，请重试",this.activity);
	}
}
