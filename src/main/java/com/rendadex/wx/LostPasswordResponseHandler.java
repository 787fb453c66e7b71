/*
 * Handles the reply to a lost-password request from BootLostPasswordActivity. On success, the
 * phone method carries the returned id and vcode, plus the entered number, into
 * BootResetSecurityCodeActivity, while the other method only shows a toast. Error results and
 * transport failures show a toast.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LostPasswordResponseHandler extends JsonHttpResponseHandler {

	final BootLostPasswordActivity activity;

	LostPasswordResponseHandler(BootLostPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// A missing result reads as 0, which matches no branch, so nothing is shown.
		int result = response.optInt("result");
		if (result == 1) {
			// 更新到当前的session
			activity.app.touchSession();
			// touchSession has already run by this point for either reset method.
			if (activity.resetMethod == BootLostPasswordActivity.ResetMethod.PHONE) {
				// 第一步

				// 第一步获取到id和vcode之后进入到第二步
				int id = response.optInt("id");
				String vcode = response.optString("vcode");
				Intent intent = new Intent(activity,
						BootResetSecurityCodeActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("vcode", vcode);
				intent.putExtra("phone", activity.inputValue);
				activity.startActivity(intent);
			} else {
				activity.showToast("\u8bf7\u5230\u90ae\u7bb1\u67e5\u6536\u5bc6\u7801\u627e\u56de\u4fe1\u606f",
						activity);
			}
		} else if (result == -1) {
			activity.showToast("\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
					activity);
		} else if (result == -2) {
			// Both branches show the same message, whatever requestPath holds.
			if (activity.requestPath
					.equals("/loginAction.do?reqCode=emailPassFind")) {
				activity.showToast(
						"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
						activity);
			} else {
				activity.showToast(
						"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
						activity);
			}
		} else if (result == -3) {
			activity.showToast(
					"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
					activity);
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		activity.showToast(
				"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
				activity);
		super.onFailure(statusCode, headers, responseString, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		activity.showToast(
				"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
				activity);
	}
}
