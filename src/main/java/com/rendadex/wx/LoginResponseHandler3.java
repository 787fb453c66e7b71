/*
 * Handles a login response for WXApplication and, on success, resumes the work wrapped in the
 * callback it was given. Result 1 resets the retry counter, stores the session id from a
 * JSESSIONID cookie when one is sent, and calls the callback exactly once. Negative codes show a
 * toast or log out, and any other code starts checkLoginAsync again with the same callback. HTTP
 * failures only show a toast, and the string-body variant also resets the retry counter; neither
 * calls the callback.
 */
package com.rendadex.wx;

import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler3 extends JsonHttpResponseHandler {
	final WXApplication app;
	private final WXApplication.LoginCallback callback;

	LoginResponseHandler3(WXApplication app,
			WXApplication.LoginCallback callback) {
		this.app = app;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		int result = response.optInt("result");
		if (result == 1) {
			this.app.loginRetries = 0;
			// Only the first part of each Set-Cookie value (before ";") is checked. If no header
			// carries JSESSIONID, the existing session id is kept and the callback is still called.
			for (int i = 0; i < headers.length; i++) {
				if (headers[i].getName().equals("Set-Cookie")) {
					String str = headers[i].getValue();
					if (!TextUtils.isEmpty(str)) {
						String[] dataStrings = str.split(";");
						if (dataStrings[0].startsWith("JSESSIONID")) {
							// Example: the value "JSESSIONID=abc; Path=/" splits to
							// "JSESSIONID=abc", and the replace leaves "abc".
							this.app.sessionId = dataStrings[0].replace(
									"JSESSIONID=", "");
							this.app.saveSessionId(this.app.sessionId);

							// Returning here keeps the fallback call below from running the
							// callback a second time.
							callback.onLoginSuccess();
							return;
						}
					}
				}
			}
			callback.onLoginSuccess();
		} else if (result == -1) {
			Toast.makeText(app, "密码不正确", Toast.LENGTH_SHORT).show();
		} else if (result == -2) {
			Toast.makeText(app, "用户名不存在", Toast.LENGTH_SHORT).show();
		} else if (result == -3) {
			Toast.makeText(app, "其它错误", Toast.LENGTH_SHORT).show();
		} else if (result == -4) {
			Toast.makeText(app, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (result == -97 || result == -99) {
			this.app.loginRetries = 0;
			this.app.logout(this.app.getTopActivity());
		} else if (result == -98) {
			this.app.loginRetries = 0;
			this.app.logout(this.app.getTopActivity());
			// -98 differs from -97 and -99 only by also broadcasting message 17 to the registered
			// handlers.
			this.app.sendMessageToHandlers(17, null);
		} else {
			// Unlisted codes, including 0 from a missing result, retry the login with the same
			// callback; loginRetries is left as it is on this path.
			this.app.checkLoginAsync(callback);
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		this.app.loginRetries = 0;
		Toast.makeText(app, "错误码：" + statusCode, Toast.LENGTH_SHORT).show();
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(app, "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
	}
}
