/*
 * Handles the JSON reply to the tryst detail screen's requests. The request path given at
 * construction chooses which toast each error code shows. On result 1 it refreshes the session and
 * parses the reply by the activity's isMine flag. It then posts 101 to the activity's handler,
 * while codes -97 to -99 log out. Each success and failure path closes the loading dialog if it is
 * showing and the activity is not finishing. Failures also post 102 and show the busy toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TrystRequestHandler extends JsonHttpResponseHandler {
	final R_WxMiniTeamDetailActivity activity;
	private final String path;

	TrystRequestHandler(R_WxMiniTeamDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
	                      JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optInt gives 0 for a missing or non-numeric "result", which falls to the final busy
		// toast.
		int result = response.optInt("result");
		if (result == 1) {
			//更新session
			activity.app.touchSession();
			// When isMine is true the reply is read as detail data; otherwise it is read as a join
			// response.
			if (activity.isMine) {
				activity.parseDetail(response);
			} else {
				activity.parseJoinResponse(response);
			}
			activity.handler.obtainMessage(101).sendToTarget();
		} else if (result == -1) {
			// For -1, -2, -4, -5 and -6 the message depends on an exact equals match against the
			// three path literals. A path matching none of them shows no toast, and the load path
			// shows none for -4 to -6.
			if (this.path.equals("/groupTrystAction.do?reqCode=loadGroupTryst")) {
				activity.showToast("活动已经失效", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=applyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=cancleApplyGroupTryst")) {
				activity.showToast("活动已结束", activity);
			}
		} else if (result == -2) {
			if (this.path.equals("/groupTrystAction.do?reqCode=loadGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=applyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=cancleApplyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			}
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -4) {
			if (this.path.equals("/groupTrystAction.do?reqCode=applyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=cancleApplyGroupTryst")) {
				activity.showToast("已被确定为参加人", activity);
			}
		} else if (result == -5) {
			if (this.path.equals("/groupTrystAction.do?reqCode=applyGroupTryst")) {
				activity.showToast("活动已经失效", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=cancleApplyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			}
		} else if (result == -6) {
			if (this.path.equals("/groupTrystAction.do?reqCode=applyGroupTryst")) {
				activity.showToast("网络繁忙，请重试", activity);
			} else if (this.path.equals("/groupTrystAction.do?reqCode=cancleApplyGroupTryst")) {
				activity.showToast("活动已经失效", activity);
			}
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
		// This runs after every result branch, so the dialog also closes on logout and unknown
		// codes.
		if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
	                      String responseString, Throwable throwable) {
		// The null check short-circuits, so isShowing() is only called when loadingDialog exists.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
		}
		// Failure with a plain-text body posts 102 before the toast. onSuccess never posts 102, so
		// only failures send it from here.
		activity.handler.obtainMessage(102).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
	                      Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Failure with a JSON body runs the same steps as the other failure method, but calls the
		// superclass first.
		activity.handler.obtainMessage(102).sendToTarget();
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast("网络繁忙，请重试", activity);
	}
}
