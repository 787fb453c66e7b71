/*
 * Handles the server reply after BootActivity submits its stored account. On success it captures
 * the session cookie, copies profile, skins and block list into WXApplication and
 * WXContentProvide, clears the conflict flag and starts the session; an account lacking details
 * goes to RegisterSetUserDetailInfoActivity. Every other outcome, including any exception thrown
 * while parsing, sends the user to the login screen via goToLogin.
 */
package com.rendadex.wx;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.util.RunnableTask;
import com.rendadex.util.XmppManager;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {

	final BootActivity activity;

	/**
	 * Supplied by the caller; it is stored as the password and passed as the second session
	 * credential.
	 */
	private final String username;

	RegisterResponseHandler(BootActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			int result = response.optInt("result");
			if (result == 1) {
				// Unlike the login handler, the cookie is read only when result is 1; the first
				// header whose first part starts with JSESSIONID wins.
				for (int i = 0; i < headers.length; i++) {
					if (headers[i].getName().equals("Set-Cookie")) {
						final String value = headers[i].getValue();
						if (!TextUtils.isEmpty(value)) {
							final String[] parts = value.split(";");
							if (parts[0].startsWith("JSESSIONID")) {
								activity.pendingUrl = parts[0].replace(
										"JSESSIONID=", "");
								activity.app
										.saveSessionId(activity.pendingUrl);
								activity.app
										.setSessionId(activity.pendingUrl);
								break;
							}
						}
					}
				}
				activity.app.touchSession();

				final int id = response.optInt("id");
				final String uuid = response.optString("uuid");
				int infoFlag = response.optInt("infoFlag");
				if (infoFlag == -1) {
					activity.showToast("\u8bf7\u5b8c\u6210\u6ce8\u518c", activity);
					activity.startActivityWithExtras(
							RegisterSetUserDetailInfoActivity.class, null);
					// registration is incomplete: leave without notifying the base handler
					return;
				} else {
					int chatSkinNo = response.optInt("chatSkinNo");

					JSONArray simpleDefriendList = response
							.optJSONArray("simpleDefriendList");

					ArrayList<String> blockedList = new ArrayList<String>();
					for (int i = 0; simpleDefriendList != null
							&& i < simpleDefriendList.length(); i++) {
						// getString throws for an unreadable entry; the outer catch then sends the
						// user to login instead of skipping the entry.
						blockedList.add(simpleDefriendList.getString(i));
					}
					activity.app.setContactIds(blockedList);
					WXContentProvide.getInstance().replaceBlackList(blockedList);
					int userSkinNo = response.optInt("userSkinNo");

					String roomAddr = response.optString("roomAddr");
					JSONObject infoJo = response.optJSONObject("info");
					final String nickname = infoJo.optString("nickName");
					final String headpic = infoJo.optString("headPic");
					String sex = infoJo.optString("sex");

					int age = infoJo.optInt("age");
					String signature = infoJo.optString("signature");

					SharedPreferences sharedPreferences = activity
							.getSharedPreferences("info",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Clears the conflict flag in the info preferences; commit writes it before
					// the session starts.
					editor.putBoolean("conflict", false);
					editor.commit();

					WXApplication app = activity.app;
					app.setSex(sex);
					app.setPassword(username);
					app.setAge(age);
					app.setSignature(signature);
					app.setHeadPic(headpic);
					app.setNickName(nickname);
					app.setUserId(id);
					app.setUuid(uuid);
					app.setRoomAddr(roomAddr);
					app.touchSession();
					app.setChatSkinNo(chatSkinNo);
					app.setUserSkinNo(userSkinNo);


					// 启动Session进行连接服务器
					if (XmppManager.getInstance().getConnection() != null
							&& XmppManager.getInstance().getConnection()
									.isConnected()) {
						// With a connection already open, the start goes through RunnableTask and
						// RegisterSaveAccountRunnable; otherwise startSession runs here directly.
						new RunnableTask(new RegisterSaveAccountRunnable(this,
								uuid, username)).execute(0);
					} else {
						app.startSession(new String[] { uuid, username });
					}
				}
			} else if (result == -1) {
				// Results -1 to -4 and any other non-1 value all end in goToLogin.
				activity.goToLogin();
			} else if (result == -2) {
				activity.goToLogin();
			} else if (result == -4) {
				activity.goToLogin();
			} else if (result == -3) {
				activity.goToLogin();
			} else {
				activity.goToLogin();
			}
		} catch (Exception e) {
			activity.goToLogin();
			e.printStackTrace();
		}
		// super.onSuccess sits after the try, so every path reaches it except the early return for
		// incomplete registration.
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		// This overload does not call super; both failure overloads go to login.
		activity.goToLogin();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		activity.goToLogin();
	}
}
