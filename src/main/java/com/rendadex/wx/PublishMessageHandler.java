/*
 * Shows or hides the publish activity's progress dialog according to the message code. 1040 shows
 * it when it exists and is hidden. 1050 dismisses it when it is showing and the activity is not
 * finishing. Other codes do nothing.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class PublishMessageHandler extends Handler {
    final WxMiniDatePublishActivity activity;

    PublishMessageHandler(WxMiniDatePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1040:
                // The null check means these messages have no effect before progressDialog is
                // assigned.
                if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
                break;
            case 1050:
                if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing())
                    activity.progressDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
