/*
 * Handles the server reply to a question publish request from WxAskPublishActivity. Every reply
 * posts message 1050 to the activity's handler, and a JSON success also posts 100200 before the
 * "result" code is read. Result 1 clears the shared PhotoSelection, hands the parsed question back
 * to the caller and closes the activity. Every other code, and both failure callbacks, show a
 * toast and make the finish button clickable again so the user can retry. Codes -98, -97 and -99
 * also log the user out.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.model.PhotoSelection;
import com.rendadex.model.Question2;

import org.apache.http.Header;
import org.json.JSONObject;

class AskPublishResponseHandler extends JsonHttpResponseHandler {
	final WxAskPublishActivity activity;

	AskPublishResponseHandler(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.handler.obtainMessage(1050).sendToTarget();
		activity.handler.obtainMessage(100200).sendToTarget();
		// optInt gives 0 when "result" is absent, and 0 falls through to the default toast branch.
		final int result = response.optInt("result");
		if (result == 1) {
			activity.app.markActive();
			// The selection is cleared only on result 1, so after an error the chosen photos are
			// still there for a retry.
			PhotoSelection.clear();
			final Question2 question = activity.parseQuestion(response);
			final Bundle bundle = new Bundle();
			bundle.putSerializable("ask", question);
			final Intent data = new Intent(activity, WxAskActivity.class);
			data.putExtras(bundle);
			// The question goes back as a Serializable extra under key "ask" with result code 100,
			// and the caller must read it by those same values.
			activity.setResult(100, data);
			activity.finish();
		} else if (result == -1) {
			activity.showToast("标题和内容不能为空", activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			WXApplication.getInstance().logout(activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			WXApplication.getInstance().logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
		// Result 1 leaves the button disabled because the activity finishes; every other code
		// re-enables it.
		if (result != 1) {
			activity.finishButton.setClickable(true);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString,
			final Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		activity.handler.obtainMessage(1050).sendToTarget();
		// Both failure paths re-enable the finish button, as onSuccess does on a non-1 result.
		activity.finishButton.setClickable(true);
		activity.showToast("网络繁忙，请重试", activity);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
			final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(1050).sendToTarget();
		activity.finishButton.setClickable(true);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
