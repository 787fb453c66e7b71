/*
 * Handles the JSON reply to the request that takes a user off the black list on the contacts
 * detail screen. On result 1 it resets the relation, removes the reply's uuid from both black
 * lists, sets defriendFlag back to 1, relabels the button and broadcasts message 32 with the
 * target id. Other result codes map to toasts, and -97, -98 and -99 also log the user out.
 */
package com.rendadex.wx;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.datebase.WXContentProvide;

import org.apache.http.Header;
import org.json.JSONObject;

class BlockUserResponseHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;

	BlockUserResponseHandler(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {

		super.onSuccess(statusCode, headers, jsonObject);
		int result = jsonObject.optInt("result");
		if (result == 1) {
			String uuid = jsonObject.optString("uuid");
			activity.app.touchSession();
			// Relation is set to 1 and the uuid dropped from the local and stored black lists
			// before message 32 carries mTarget_id to other screens.
			activity.userProfile.setRelation(1);
			activity.app.removeContact(uuid);
			WXContentProvide.getInstance().removeBlackList(uuid);
			// With defriendFlag 1, the next confirm-dialog click goes through ContactsFollowTask
			// and sends a defriendUser request again.
			activity.defriendFlag = 1;
			activity.blacklistButton.setText("拉黑");
			activity.showToast("成功", activity);
			Bundle bundle = new Bundle();
			bundle.putInt("mTarget_id", activity.targetId);
			WXApplication.getInstance().sendMessageToHandlers(32,
					bundle);
		} else if (result == -1) {
			activity.showToast("不在黑名单中", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -4) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
	}

	/**
	 * Both failure overloads only show a toast; no activity state or black list changes.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {

		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
