/*
 * Fills a chat record with a user's profile from the server's JSON reply and saves it as a session
 * through the content provider. On result 1, the nickname, user id and head picture are read from
 * the info object. They are copied into the record passed at construction before insertSession
 * runs, and any exception there is only printed. Other results do nothing. A JSON-body failure
 * shows a retry toast, while a string-body failure only defers to the base class.
 */
package com.rendadex.wx;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatRecord;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {

	final WXApplication application;

	private final ChatRecord userInfo;

	UserInfoResponseHandler(final WXApplication application,
			final ChatRecord userInfo) {
		this.application = application;
		this.userInfo = userInfo;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		final int code = response.optInt("result");
		if (code == 1) {
			try {
				final JSONObject info = response.optJSONObject("info");
				// A missing info object leaves info null, so this throws and the record is neither
				// updated nor stored.
				final String nickName = info.optString("nickName");
				// optInt yields 0 when userId is absent or not numeric, and that 0 is what gets
				// stored.
				final int id = info.optInt("userId");
				final String headPic = info.optString("headPic");

				userInfo.setNickName(nickName);
				userInfo.setHeadPic(headPic);
				userInfo.setUserId(id);
				WXContentProvide.getInstance().insertSession(
						userInfo);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(application, "网络繁忙，请重试", Toast.LENGTH_SHORT)
				.show();
	}
}
