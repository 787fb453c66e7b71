/*
 * Handles the reply to the location post. Success refreshes the session, the session codes show a
 * toast and log out, and network failures send message 102 to the main screen's handler.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class MainJsonResponseHandler extends JsonHttpResponseHandler {
	final MainGroup group;

	MainJsonResponseHandler(MainGroup group) {
		this.group = group;
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
		try {
			// Codes other than 1, -97, -98 and -99, including a missing result read as 0, are
			// ignored without any message.
			int result = jsonObject.optInt("result");

			if (result == 1) {
				group.app.touchSession();
			} else if (result == -97 || result == -99) {
				group.showToast("登录失效", group);
				WXApplication.getInstance().logout(group);
			} else if (result == -98) {
				group.showToast("账号在其他设备登录,您被迫下线!", group);
				WXApplication.getInstance().logout(group);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(i, headers, jsonObject);
	}

	@Override
	public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
		// Both failure overloads send 102, whether or not the error body parsed as JSON.
		group.handler.obtainMessage(102).sendToTarget();
		super.onFailure(i, headers, s, throwable);
	}

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
		super.onFailure(i, headers, throwable, jsonObject);
		group.handler.obtainMessage(102).sendToTarget();
	}
}
