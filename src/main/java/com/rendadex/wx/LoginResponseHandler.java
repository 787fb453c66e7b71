/*
 * Handles the JSON login reply for BootLoginActivity. It first takes the session id from the
 * Set-Cookie header. On success it stores credentials and profile data in WXApplication and the
 * block list in WXContentProvide, then starts the session. Incomplete registration and error
 * results are reported as message codes to the activity's handler, with toasts for errors.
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
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {

	final BootLoginActivity activity;

	LoginResponseHandler(BootLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// optInt yields 0 when result is absent, and 0 matches no branch below, so no message is
		// sent and the loading dialog stays.
		int result = response.optInt("result");
		super.onSuccess(statusCode, headers, response);
		// The cookie is read for every result, not only success. Example: JSESSIONID=ABC; Path=/
		// splits to JSESSIONID=ABC, leaving ABC, which is both saved and set; the loop stops at
		// the first matching header.
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].getName().equals("Set-Cookie")) {
				String value = headers[i].getValue();
				if (!TextUtils.isEmpty(value)) {
					String[] parts = value.split(";");
					if (parts[0].startsWith("JSESSIONID")) {
						activity.serverUrl = parts[0].replace("JSESSIONID=",
								"");

						activity.app.saveSessionId(activity.serverUrl);
						activity.app.setSessionId(activity.serverUrl);
						break;
					}
				}
			}
		}

		if (result == 1) {
			SharedPreferences sharedPreferences = activity
					.getSharedPreferences("info",
							Context.MODE_PRIVATE);
			// commit writes synchronously, so the username and login time are on disk before the
			// session is started.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("username",
					activity.usernameInput.getText().toString());
			editor.putLong("updateTime", System.currentTimeMillis());
			editor.commit();

			activity.app.touchSession();

			int id = response.optInt("id");
			String uuid = response.optString("uuid");

			activity.app.setUserId(id);
			activity.app.setUuid(uuid);
			activity.app.setPassword(activity.passwordInput.getText()
					.toString());
			int infoFlag = response.optInt("infoFlag");
			// infoFlag -1 marks an account without profile details; that path skips the profile
			// copy and the session start and sends 103 instead.
			if (infoFlag != -1) {
				int chatSkinNo = response.optInt("chatSkinNo");
				int userSkinNo = response.optInt("userSkinNo");
				JSONArray simpleDefriendList = response
						.optJSONArray("simpleDefriendList");

				ArrayList<String> blockedList = new ArrayList<String>();
				// A null list yields an empty block list; an element that cannot be read as a
				// string is logged and skipped.
				for (int i = 0; simpleDefriendList != null
						&& i < simpleDefriendList.length(); i++) {
					try {
						blockedList.add(simpleDefriendList.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				activity.app.setContactIds(blockedList);
				WXContentProvide
						.getInstance().replaceBlackList(blockedList);

				String roomAddr = response.optString("roomAddr");
				JSONObject infoJo = response.optJSONObject("info");
				String nickname = infoJo.optString("nickName");
				String headpic = infoJo.optString("headPic");
				String sex = infoJo.optString("sex");
				int age = infoJo.optInt("age");
				String signature = infoJo.optString("signature");

				WXApplication app = activity.app;
				app.setSex(sex);
				app.setRoomAddr(roomAddr);
				app.setAge(age);
				app.setSignature(signature);
				app.setHeadPic(headpic);
				app.setNickName(nickname);
				app.setChatSkinNo(chatSkinNo);
				app.setUserSkinNo(userSkinNo);


				// When a connection already exists the start runs through RunnableTask; otherwise
				// it is called here directly.
				try {

					// 启动Session进行连接服务器
					if (XmppManager.getInstance().getConnection() != null
							&& XmppManager.getInstance().getConnection()
									.isConnected()) {
						new RunnableTask(new LoginConnectRunnable(this, uuid))
								.execute(0);
					} else {
						app.startSession(new String[] {
								uuid,
								activity.passwordInput
										.getText().toString() });
					}

				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				// After the branch above, startSession is called once more with the same uuid and
				// password, followed by touchSession.
				app.startSession(new String[] { uuid,
						activity.passwordInput.getText().toString() });
				app.touchSession();
			} else {

				activity.showToast("\u8bf7\u5b8c\u6210\u6ce8\u518c", activity);

				activity.handler.obtainMessage(103).sendToTarget();
			}
		} else if (result == -1) {
			// Results -1 to -4 all send 104 so the dialog closes, each with a toast; any other
			// non-1 value does nothing.
			activity.handler.obtainMessage(104).sendToTarget();
			activity.showToast("\u5bc6\u7801\u4e0d\u6b63\u786e", activity);
		} else if (result == -2) {
			activity.handler.obtainMessage(104).sendToTarget();
			activity.showToast("\u7528\u6237\u4e0d\u5b58\u5728", activity);
		} else if (result == -3) {
			activity.handler.obtainMessage(104).sendToTarget();
			activity.showToast("\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5", activity);
		} else if (result == -4) {
			activity.handler.obtainMessage(104).sendToTarget();
			activity.showToast("\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5", activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable error) {
		activity.handler.obtainMessage(104).sendToTarget();
		activity.showToast("\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5", activity);
		super.onFailure(statusCode, headers, responseString, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		activity.handler.obtainMessage(104).sendToTarget();
		activity.showToast("\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u91cd\u8bd5", activity);
	}
}
