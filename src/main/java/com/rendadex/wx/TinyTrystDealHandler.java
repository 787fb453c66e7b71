/*
 * Handles the reply to the deal request sent by TinyTrystDealTask, and reaches the detail activity
 * through parent.parent: first the task, then its item click listener. On result 1 it refreshes
 * the session, sets the tryst status to 2 and shows the activity_select image in the applicant's
 * view. Other codes show a toast, and -97, -98 and -99 log out. A string-body failure shows a
 * toast and posts 102, the code DetailMessageHandler answers by finishing the activity.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class TinyTrystDealHandler extends JsonHttpResponseHandler {
    final TinyTrystDealTask parent;
    /**
     * The anchor view from the item click listener; the image is looked up inside it, not in the
     * activity's whole layout.
     */
    private final View view;

    TinyTrystDealHandler(TinyTrystDealTask parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {

        try {
            int result = response.optInt("result");

            if (result == 1) {
                parent.parent.activity.app.touchSession();
                // Only the local tryst model's status changes here.
                parent.parent.activity.tryst.setStatus(2);
                ImageView imageView = (ImageView) view
                        .findViewById(R.id.activity_select);
                imageView.setVisibility(View.VISIBLE);
            } else if (result == -1) {
                parent.parent.activity.showToast("活动已结束", parent.parent.activity);
            } else if (result == -2) {
                parent.parent.activity.showToast("该用户已取消申请此活动", parent.parent.activity);
            } else if (result == -97 || result == -99) {
                parent.parent.activity.showToast("登录失效", parent.parent.activity);
                WXApplication.getInstance().logout(parent.parent.activity);
            } else if (result == -98) {
                parent.parent.activity.showToast("账号在其他设备登录,您被迫下线!", parent.parent.activity);
                WXApplication.getInstance().logout(parent.parent.activity);
            } else {
                parent.parent.activity.showToast("网络繁忙，请重试", parent.parent.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        parent.parent.activity.showToast("网络繁忙，请重试", parent.parent.activity);
        // Message 102 finishes the detail activity when the handler is a DetailMessageHandler.
        parent.parent.activity.handler.obtainMessage(102).sendToTarget();
        super.onFailure(arg0, arg1, arg2, arg3);
    }
}
