/*
 * Handles the reply to a password change request. On result 1 it refreshes the session and opens
 * the boot login screen. It then runs the XmppManager disconnect task on the thread pool if one
 * exists and finishes the password screen. Results -98, -97 and -99 log the user out, and other
 * codes or transport failures show a retry toast.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

import org.apache.http.Header;
import org.json.JSONObject;

class SettingNewPwdResponseHandler extends JsonHttpResponseHandler {

    private final SettingSecurityNewPwdActivity activity;

    SettingNewPwdResponseHandler(SettingSecurityNewPwdActivity activity) {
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
                // The login screen is started before this activity finishes, so it is what remains
                // once the password screen closes.
                Intent intent = new Intent(activity, BootLoginActivity.class);
                activity.startActivity(intent);
                // The disconnect task may be null, in which case nothing is submitted to the
                // executor.
                if (XmppManager.getInstance().getDisconnectTask() != null) {
                    ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
                }
                activity.finish();
                break;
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

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Same retry toast for both failure overloads; only the order relative to the super call
        // differs.
        activity.showToast("网络繁忙，请重试", activity);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.showToast("网络繁忙，请重试", activity);
    }
}
