/*
 * Handles replies to join-type requests from the detail activity. On result 1 it passes the reply
 * to handleDetailResponse when isMine is set and to handleJoinResponse otherwise. Other codes show
 * a toast, and -97, -98 and -99 log out. After any success the progress dialog is dismissed; both
 * failure overloads show a toast and post 102, which DetailMessageHandler answers by finishing the
 * activity.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TinyTrystJoinHandler extends JsonHttpResponseHandler {
    final WxMiniDateDetailActivity activity;

    TinyTrystJoinHandler(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] arg1,
                          JSONObject response) {
        int result = response.optInt("result");

        // result 1 is the only code that passes the reply data on to the activity.
        if (result == 1) {
            if (activity.isMine) {
                activity.handleDetailResponse(response);
            } else {
                activity.handleJoinResponse(response);
            }
        } else if (result == -1) {
            activity.showToast("活动已结束", activity);
        } else if (result == -4) {
            // -4: the toast says the user was already chosen as a suitable person and cannot
            // cancel.
            activity.showToast("已被选为合适人选，不能取消", activity);
        } else if (result == -6) {
            activity.showToast("活动已被删除", activity);
        } else if (result == -97 || result == -99) {
            activity.showToast("登录失效", activity);
            WXApplication.getInstance().logout(activity);
        } else if (result == -98) {
            activity.showToast("账号在其他设备登录,您被迫下线!", activity);
            WXApplication.getInstance().logout(activity);
        } else {
            activity.showToast("网络繁忙，请重试", activity);
        }
        // Runs after every result branch, so the dialog also closes on error codes and on logout.
        if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing())
            activity.progressDialog.dismiss();
        super.onSuccess(statusCode, arg1, response);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
                          Throwable arg3) {
        activity.showToast("网络繁忙，请重试", activity);
        // A failure also closes the detail screen through message 102.
        activity.handler.obtainMessage(102).sendToTarget();
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.showToast("网络繁忙，请重试", activity);
        activity.handler.obtainMessage(102).sendToTarget();
    }
}
