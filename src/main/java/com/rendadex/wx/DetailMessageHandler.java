/*
 * Does UI work for the detail activity based on the message code. 101 repopulates the views and
 * sets the join button to cancel when applied is set, or to apply otherwise. 102 finishes the
 * activity, and any other code is ignored.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class DetailMessageHandler extends Handler {
    final WxMiniDateDetailActivity activity;

    DetailMessageHandler(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.populateViews();
                if (activity.applied) {
                    activity.joinButton.setText("取消");
                } else {
                    activity.joinButton.setText("申请");
                }
                break;
            case 102:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
