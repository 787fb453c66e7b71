/*
 * Handles the roster HTTP request's JSON reply. A 'result' of 1 refreshes the session, marks the
 * data as server-fetched, parses the roster and posts code 101 to the activity's handler. -1, -2
 * and -3 show a busy toast, while -97, -99 and -98 log the user out with their own toasts. Both
 * failure overloads fall back to the cached contacts and show the busy toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ContactsListResponseHandler extends JsonHttpResponseHandler {

    final ContactsActivity activity;

    ContactsListResponseHandler(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // optInt gives 0 when 'result' is missing or not numeric. 0 matches no branch, so only
            // the dialog closes.
            int result = response.optInt("result");
            if(result == 1) {
                activity.app.touchSession();
                // firstLoad marks the lists as the server's, so the handler stores them in the
                // cache.
                activity.firstLoad = true;
                activity.parseRoster(response);
                activity.messageHandler.obtainMessage(101).sendToTarget();
            } else if(result == -1) {
                activity.showToast("网络繁忙，请重试", activity);
            } else if(result == -2) {
                activity.showToast("网络繁忙，请重试", activity);
            } else if(result == -3) {
                activity.showToast("网络繁忙，请重试", activity);
            } else if (result == -97
                    || result == -99) {
                activity.showToast("登录失效", activity);
                WXApplication.getInstance().logout(activity);
            } else if(result == -98) {
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                WXApplication.getInstance().logout(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every success reply, including one where parsing threw, so the loading
            // dialog does not stay open.
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
        }
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        /*加载本地缓存的联系人*/
        activity.loadCachedContacts();
        activity.showToast("网络繁忙，请重试", activity);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        /*加载本地缓存的联系人*/
        activity.loadCachedContacts();
        activity.showToast("网络繁忙，请重试", activity);
    }
}
