/*
 * Handles the reply to a request for a new verification code in BootResetSecurityCodeActivity: on
 * success the session is refreshed and the returned vcode replaces activity.verifyCode; error
 * codes and transport failures show a toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SecurityCodeResponseHandler extends JsonHttpResponseHandler {

	final BootResetSecurityCodeActivity activity;

	SecurityCodeResponseHandler(BootResetSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// getInt and getString throw on missing keys; the catch only logs, so a reply without
			// vcode leaves the old verifyCode in place, and super.onSuccess still runs.
			int result = response.getInt("result");
			if (result == 1) {
				// 更新到当前的session
				activity.app.touchSession();
				activity.verifyCode = response.getString("vcode");
			} else if (result == -1) {
				activity.showToast(
						"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
						activity);
			} else if (result == -2) {
				activity.showToast(
						"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
						activity);
			} else if (result == -3) {
				activity.showToast(
						"\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5",
						activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
