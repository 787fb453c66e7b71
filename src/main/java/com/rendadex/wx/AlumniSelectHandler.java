/*
 * Handles the JSON reply to a request sent from AlumniActivity. On result 1 it refreshes the
 * session, posts message 1015 to the activity's handler, then moves the activity's page index to
 * the selected index and rebuilds the feed from the response. Other result codes show a toast, and
 * -97, -98 and -99 also log the user out. Every success path and every failure path posts message
 * 2012 to the same handler.
 */
package com.rendadex.wx;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AlumniSelectHandler extends JsonHttpResponseHandler {
    final AlumniActivity activity;

    AlumniSelectHandler(AlumniActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // optInt yields 0 when "result" is missing, and 0 falls through to the final else branch.
        int result = response.optInt("result");

        if (result == 1) {
            activity.application.touchSession();
            Message msg = Message.obtain();
            msg.what = 1015;
            activity.handler.sendMessage(msg);

            try {
                // trimPraises gets the old pageIndex, so it must run before the next line
                // overwrites pageIndex with selectedIndex.
                activity.trimPraises(activity.pageIndex);
                activity.pageIndex = activity.selectedIndex;
                // Stores the feelingSayId of the reply's feelingSay object in updatingFeelingId;
                // optInt gives 0 if that id is absent.
                activity.updatingFeelingId = response.optJSONObject("feelingSay").optInt("feelingSayId");
                activity.updateFeed(response, activity.selectedIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result == -1) {
            activity.showToast("内容不能为空", activity);
        } else if (result == -2) {
            activity.showToast("网络繁忙，请重试", activity);
        } else if (result == -3) {
            activity.showToast("网络繁忙，请重试", activity);
        } else if (result == -97 || result == -99) {
            activity.showToast("登录失效", activity);
            activity.application.logout(activity);
        } else if (result == -98) {
            activity.showToast("账号在其他设备登录,您被迫下线!", activity);
            activity.application.logout(activity);
        } else {
            activity.showToast("网络繁忙，请重试", activity);
        }
        // Posted after the whole result chain, so it runs for every result code, including 1.
        activity.handler.obtainMessage(2012).sendToTarget();
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        // The string-body failure overload only posts 2012 and shows no toast, unlike the
        // JSON-body overload below.
        activity.handler.obtainMessage(2012).sendToTarget();
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        // Here super runs first, then 2012 is posted and a busy toast is shown.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(2012).sendToTarget();
        activity.showToast("网络繁忙，请重试", activity);
    }

}
