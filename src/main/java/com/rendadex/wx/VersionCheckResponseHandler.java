/*
 * Handles the version check reply for BootActivity. On success it stores the update mode, download
 * URL and description on the activity and posts message 103 to its handler. Any other result, or a
 * failure, leads to goToLogin.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class VersionCheckResponseHandler extends JsonHttpResponseHandler {

	final BootActivity activity;

	VersionCheckResponseHandler(BootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			activity.returnMode = response.optInt("flag");
			JSONObject appInfo = response.optJSONObject("appInfo");
			// The apkurl value goes into activity.username, which ApkDownloadClickListener later
			// hands to DownloadRunnable together with the target file.
			activity.username = appInfo.optString("apkurl");
			activity.updateMessage = appInfo.optString("description");

			activity.handler.obtainMessage(103).sendToTarget();
		} else {
			activity.goToLogin();
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		activity.goToLogin();
		super.onFailure(statusCode, headers, responseString, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		activity.goToLogin();

	}
}
