/*
 * Applies a page of questions from the server to WxAskActivity, choosing the merge by the
 * activity's current loadType, not a mode captured at request time. On result 1 it renews the
 * session and parses every entry of the questions array. It then appends them for LOADMORE or
 * FIRSTIME, or puts them in front for REFERSH, and posts 1011 or 1010 so WxAskHandler ends the
 * refresh. A -1 posts 1013, 1012 or 1014 by load type, and session codes log out. Each code other
 * than 1 and -1 also shows the retry toast, and the loading dialog is then dismissed.
 */
package com.rendadex.wx;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.model.Question2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class WxAskQuestionsResponseHandler extends JsonHttpResponseHandler {
	final WxAskActivity activity;

	WxAskQuestionsResponseHandler(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {

		int result = response.optInt("result");

		if (result == 1) {
			activity.app.touchSession();
			List<Question2> temItems = new ArrayList<Question2>();

			JSONArray item = response.optJSONArray("questions");
			// A result of 1 must carry a questions array, because optJSONArray returns null when
			// the key is absent.
			int len = item.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = item.optJSONObject(i);
				Question2 temItem = activity.parseQuestion(jsonObj);

				temItems.add(temItem);
			}

			if (activity.loadType == WxAskActivity.LoadType.LOADMORE) {
				// pageIndex and questionCount hold the scroll offsets here, which are reapplied
				// once the adapter has the longer list.
				activity.pageIndex = activity.refreshListView
						.getScrollX();
				activity.questionCount = activity.refreshListView
						.getScrollY();
				Message msg = Message.obtain();
				msg.what = 1011;
				activity.handler.sendMessage(msg);
				activity.questions.addAll(temItems);
				activity.adapter.setAsks(activity.questions);

				activity.refreshListView.scrollTo(activity.pageIndex,
						activity.questionCount);
			} else if (activity.loadType == WxAskActivity.LoadType.REFERSH) {
				// Index 0 places the refreshed questions ahead of those already shown.
				activity.questions.addAll(0, temItems);
				Message msg = Message.obtain();
				msg.what = 1010;
				activity.handler.sendMessage(msg);
				activity.adapter.setAsks(activity.questions);
			} else if (activity.loadType == WxAskActivity.LoadType.FIRSTIME) {
				activity.questions.addAll(temItems);
				activity.adapter.setAsks(activity.questions);
				Message msg = Message.obtain();
				msg.what = 1011;
				activity.handler.sendMessage(msg);
			}

		} else if ((activity.loadType == WxAskActivity.LoadType.LOADMORE) && (result == -1)) {
			activity.handler
					.sendEmptyMessage(1013);
		} else if ((activity.loadType == WxAskActivity.LoadType.REFERSH) && (result == -1)) {
			activity.handler
					.sendEmptyMessage(1012);
		} else if ((activity.loadType == WxAskActivity.LoadType.FIRSTIME) && (result == -1)) {
			activity.handler
					.sendEmptyMessage(1014);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			WXApplication.getInstance().logout(activity);
		} else if (result == -98) { // 账号在其他设备登录,您被迫下线!
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			WXApplication.getInstance().logout(activity);
		}

		// This also matches -97, -98 and -99, so those codes show two toasts in a row.
		if (result != 1 && result != -1) {
			activity.showToast("网络繁忙，请重试", activity)
;
		}

		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			if (!activity.isFinishing()) {
				activity.loadingDialog.dismiss();
			}
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);

		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
