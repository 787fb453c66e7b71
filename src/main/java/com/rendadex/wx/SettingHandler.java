/*
 * Handles settings screen messages on the handler's thread: download progress (22), a network
 * error toast (24), loading the user's avatar (35) and an update failure (102). When progress
 * reaches 100, it closes the progress dialog and finishes every activity. It then runs
 * XmppManager's disconnect task on the thread pool if one is set.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

class SettingHandler extends Handler {

    private final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 22:
                int progress = bundle.getInt("progress");
                // Progress is ignored unless the dialog exists, is showing and the activity is not
                // finishing. A message arriving after the dialog closes therefore does nothing,
                // including the step at 100.
                if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing()) {
                    activity.progressDialog.updateProgress(progress);
                    if (progress == 100) {
                        activity.progressDialog.dismiss();
                        activity.app.finishAllActivities();
                        if (XmppManager.getInstance().getDisconnectTask() != null) {
                            ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
                        }
                    }
                }
                break;
            case 24:
                activity.showToast("网络繁忙，请重试", activity);
                break;
            case 35:
                final Bundle data = msg.getData();
                if(data != null) {
                    final String headPic = data.getString("headPic");
                    if (!TextUtils.isEmpty(headPic)) {
                        // A null bundle, or an empty or missing headPic, leaves the current icon
                        // unchanged.
                        ImageLoader.getInstance().displayImage(headPic, activity.userIcon);
                    }
                }
                break;
            case 102:
                if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showToast("网络不稳定，请稍后尝试更新", activity);
                break;
        }
    }
}
