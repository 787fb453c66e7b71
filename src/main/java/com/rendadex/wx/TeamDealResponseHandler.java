/*
 * Handles the server's reply to the deal request that TeamDealTask sends for one applicant of the
 * shown group tryst. Result 1 refreshes the session, shows the row's selection mark, adds one to
 * the tryst's selected count and sets that applicant's status to 2. Other result codes map to
 * toasts, and -97, -98 and -99 also log the user out. After any reply the loading dialog is closed
 * if it is still up; a transport failure also posts message 102 to the activity's handler.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TeamDealResponseHandler extends JsonHttpResponseHandler {

    TeamDealResponseHandler(TeamDealTask task, View view, int position) {
	this.task = task;
	this.view = view;
	this.position = position;
    }

    final TeamDealTask task;

    private final int position;

    private final View view;

    @Override
    public void onSuccess(int statusCode, Header[] headers,
	    JSONObject jsonObject) {
	super.onSuccess(statusCode, headers, jsonObject);
	int result = jsonObject.optInt("result");
	if (result == 1) {
	    // The session is refreshed only when the server accepted the call, never on an error code.
	    task.click.activity.app.touchSession();
	    ((ImageView) (view.findViewById(R.id.activity_select)))
		    .setVisibility(View.VISIBLE);
	    // The local model is updated directly, so the screen matches the server without a reload.
	    // The position is the same applicant index used to build the request.
	    task.click.activity.tryst.setSelectedCount(task.click.activity.tryst.getSelectedCount() + 1);
	    task.click.activity.tryst.getApplicants().get(position).setStatus(2);
	} else if (result == -1) {
	    task.click.activity.showToast("活动已结束",
		    task.click.activity);
	} else if (result == -2) {
	    task.click.activity.showToast("该用户已取消申请此活动",
		    task.click.activity);
	} else if (result == -3) {
	    task.click.activity.showToast("网络繁忙，请重试",
		    task.click.activity);
	} else if (result == -4) {
	    task.click.activity.showToast("网络繁忙，请重试",
		    task.click.activity);
	} else if (result == -5) {
	    task.click.activity.showToast("网络繁忙，请重试",
		    task.click.activity);
	} else if (result == -6) {
	    task.click.activity.showToast("网络繁忙，请重试",
		    task.click.activity);
	} else if (result == -97 || result == -99) {
	    task.click.activity.showToast("登录失效",
		    task.click.activity);
	    task.click.activity.app.logout(task.click.activity);
	} else if (result == -98) {
	    task.click.activity.showToast("账号在其他设备登录,您被迫下线!",
		    task.click.activity);
	    task.click.activity.app.logout(task.click.activity);
	} else {
	    task.click.activity.showToast("网络繁忙，请重试",
		    task.click.activity);
	}

	// The check runs after every branch. Dismissing only when the dialog is showing and the
	// activity is not finishing avoids touching a window that may already be gone.
	if (task.click.activity.loadingDialog != null
		&& task.click.activity.loadingDialog.isShowing()
		&& !task.click.activity.isFinishing()) {
	    task.click.activity.loadingDialog.dismiss();
	}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    String responseBody, Throwable throwable) {
	if (task.click.activity.loadingDialog != null
		&& task.click.activity.loadingDialog.isShowing()
		&& !task.click.activity.isFinishing()) {
	    task.click.activity.loadingDialog.dismiss();
	}

	// On a transport failure the handler is sent 102, unlike a success with an error code.
	task.click.activity.handler
		.obtainMessage(102)
		.sendToTarget();
	task.click.activity.showToast("网络繁忙，请重试",
		task.click.activity);
	super.onFailure(statusCode, headers, responseBody, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
	    Throwable throwable, JSONObject errorResponse) {
	// The JSON error variant funnels into the string variant, so both failure forms run the same
	// cleanup. String.valueOf turns a null body into the text "null".
	onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
