/*
 * Processes the JSON reply to a login check made on behalf of a waiting callback. On result 1 it
 * resets the retry counter and takes the session id from the first Set-Cookie header whose first
 * segment starts with JSESSIONID. It saves that id and then runs the callback. Known error codes
 * show a toast or log out, and any unknown code calls checkLoginAsync again with the same
 * callback. An HTTP failure with a string body resets the retry counter and shows the status code,
 * while one with a JSON body shows a retry toast.
 */
package com.rendadex.wx;

import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler2 extends JsonHttpResponseHandler {
	final WXApplication application;

	private final WXApplication.LoginCallback callback;

	LoginResponseHandler2(final WXApplication application,
			final WXApplication.LoginCallback callback) {
		this.application = application;
		this.callback = callback;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final JSONObject response) {
		final int result = response.optInt("result");
		if (result == 1) {
			application.loginRetries = 0;
			String header = null;
			String temp = null;
			// Take the session id from the Set-Cookie header
			for (int i = 0; i < headers.length; i++) {
				header = headers[i].getName();
				if (header.equals("Set-Cookie")) {
					temp = headers[i].getValue();
					if (!TextUtils.isEmpty(temp)) {
						// Keeps only the part before the first semicolon. For example,
						// "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc", and the replace below
						// then leaves "abc".
						temp = temp.split(";")[0];
						if (temp.startsWith("JSESSIONID")) {
							application.sessionId = temp.replace(
									"JSESSIONID=", "");
							application.saveSessionId(application.sessionId);
							// Without the cookie the existing session id is kept, and the
							// callback still runs after the loop.
							callback.onLoginSuccess();
							// Returning here stops the callback from running a second time at the
							// end of the loop.
							return;
						}
					}
				}
			}
			callback.onLoginSuccess();
		} else if (result == -1) {
			Toast.makeText(application, "密码不正确", Toast.LENGTH_SHORT)
					.show();
		} else if (result == -2) {
			Toast.makeText(application, "用户名不存在", Toast.LENGTH_SHORT)
					.show();
		} else if (result == -3) {
			Toast.makeText(application, "其它错误", Toast.LENGTH_SHORT)
					.show();
		} else if (result == -4) {
			Toast.makeText(application, "用户名或密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (result == -97 || result == -99) {
			application.loginRetries = 0;
			application.logout(application.getTopActivity());
		} else if (result == -98) {
			application.loginRetries = 0;
			application.logout(application.getTopActivity());
			// Besides logging out, -98 also notifies the registered handlers with code 17.
			application.sendMessageToHandlers(
					17, null);
		} else {
			// Unknown results retry the login check with the same callback, and this branch leaves
			// loginRetries unchanged.
			application.checkLoginAsync(callback);
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final String responseString, final Throwable throwable) {
		application.loginRetries = 0;
		Toast.makeText(application, "错误码：" + statusCode, Toast.LENGTH_SHORT)
				.show();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(application, "网络繁忙，请重试", Toast.LENGTH_SHORT)
				.show();
	}
}
