/*
 * Handles the reply to deleting a tryst from the detail activity. On result 1 it calls
 * finishWithDeleted with the tryst id and then posts 102 to end the activity. -97, -98 and -99
 * show a toast and log out, and other codes show a busy toast. Both failure overloads show a toast
 * and post 102 as well, so the screen also closes on failure.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TinyTrystQuitHandler extends JsonHttpResponseHandler {
    final WxMiniDateDetailActivity activity;

    TinyTrystQuitHandler(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {

        try {
            int result = response.optInt("result");

            if (result == 1) {
                // finishWithDeleted runs at once, while the finish from 102 waits its turn in the
                // handler's queue.
                activity.finishWithDeleted(activity.tinyTrystId);
                activity.handler.obtainMessage(102).sendToTarget();
            } else if (result == -97 || result == -99) {
                activity.showToast("登录失效", activity);
                WXApplication.getInstance().logout(activity);
            } else if (result == -98) {
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                WXApplication.getInstance().logout(activity);
            } else {
                activity.showToast("网络繁忙，请重试", activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        activity.showToast("网络繁忙，请重试", activity);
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
