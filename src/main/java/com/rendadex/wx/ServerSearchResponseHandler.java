/*
 * Handles the server contact search JSON reply. A 'result' of 1 refreshes the session, hands the
 * response to handleSearchResponse and posts code 1 to the activity's handler. -1 and -3 show a
 * busy toast, while -97, -99 and -98 log out with their own toasts. Both failure overloads only
 * show the busy toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ServerSearchResponseHandler extends JsonHttpResponseHandler {

    final ContactsServerSearchActivity activity;

    ServerSearchResponseHandler(ContactsServerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Codes not listed, such as -2 or the 0 that optInt returns for a missing field, fall
            // through with no feedback.
            int result = response.optInt("result");
            if (result == 1) {
                activity.app.touchSession();
                activity.handleSearchResponse(response);
                activity.handler.obtainMessage(1).sendToTarget();
            } else if (result == -1) {
                activity.showToast("网络繁忙，请重试", activity);
            } else if (result == -3) {
                activity.showToast("网络繁忙，请重试", activity);
            } else if (result == -97
                    || result == -99) {
                activity.showToast("登录失效", activity);
                WXApplication.getInstance().logout(activity);
            } else if (result == -98) {
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                WXApplication.getInstance().logout(activity);
            }
        } catch (Exception e) {
            // Exceptions from handling are only logged, and the superclass callback still runs
            // afterwards.
            e.printStackTrace();
        }

        super.onSuccess(statusCode, headers, response);
    }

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
