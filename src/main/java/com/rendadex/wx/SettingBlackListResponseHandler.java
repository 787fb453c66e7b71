/*
 * Handles the JSON reply to a blacklist request. Result 1 refreshes the session, lets the activity
 * handle the response and posts message 101 to its handler. Results -98, -97 and -99 log the user
 * out. Every other code, and each transport failure, shows a retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SettingBlackListResponseHandler extends JsonHttpResponseHandler {

    private final SettingSecurityBlackListActivity activity;

    SettingBlackListResponseHandler(SettingSecurityBlackListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        int state = response.optInt("result");
        switch (state) {
            case 1:
                activity.app.touchSession();
                activity.handleBlackListResponse(response);
                activity.handler.obtainMessage(101).sendToTarget();
                break;
            // The -98 toast says the account signed in on another device. The -97 and -99 codes
            // share the expired-login toast, and all three call logout with the activity.
            case -98:
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                activity.app.logout(activity);
                break;
            case -97:
            case -99:
                activity.showToast("登录失效", activity);
                activity.app.logout(activity);
                break;
            default:
                activity.showToast("网络繁忙，请重试", activity);
                break;
        }
    }

    /**
     * Both failure overloads show the same toast; this one shows it before calling super, the
     * other after.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showToast("网络繁忙，请重试", activity);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.showToast("网络繁忙，请重试", activity);
    }
}
