/*
 * Handles the reply to publishing a tryst. It hides the progress dialog first through message
 * 1050. On result 1 it refreshes the session, parses the reply into a TrystInfo, hands that back
 * to the caller under "date" with result code 100, and finishes. Other codes show a toast, with
 * -97, -98 and -99 also logging out; both failure overloads show a toast and post 1050.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.rendadex.model.TrystInfo;

class PublishResponseHandler3 extends JsonHttpResponseHandler {
    final WxMiniDatePublishActivity activity;

    PublishResponseHandler3(WxMiniDatePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Sent before the result is read, so the dialog closes on every success path, including
        // when parsing throws.
        activity.handler.obtainMessage(1050).sendToTarget();
        try {
            int result = response.optInt("result");
            if (result == 1) {
                activity.app.touchSession();
                Intent intent = new Intent(activity, WxMiniDateActivity.class);
                // If parseTryst throws JSONException, setResult and finish are skipped and the
                // activity stays open.
                TrystInfo tryst = activity.parseTryst(response);
                Bundle bundle = new Bundle();
                bundle.putSerializable("date", tryst);
                intent.putExtras(bundle);
                // The starting activity receives result code 100 with the serialized TrystInfo
                // under the "date" key.
                activity.setResult(100, intent);
                activity.finish();
            } else if (result == -1) {
                activity.showToast("请输入内容", activity);
            } else if (result == -2) {
                activity.showToast("今天已经发布过信息", activity);
            } else if (result == -97 || result == -99) {
                activity.showToast("登录失效", activity);
                // Logout goes through the WXApplication singleton here, not activity.app.
                WXApplication.getInstance().logout(activity);
            } else if (result == -98) {
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                WXApplication.getInstance().logout(activity);
            } else {
                activity.showToast("网络繁忙，请重试", activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        activity.showToast("网络繁忙，请重试", activity);
        activity.handler.obtainMessage(1050).sendToTarget();
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.showToast("网络繁忙，请重试", activity);
        activity.handler.obtainMessage(1050).sendToTarget();
    }
}
