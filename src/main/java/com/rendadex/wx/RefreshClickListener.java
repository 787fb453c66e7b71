package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

/**
 * Confirm action of the delete dialog: deletes the tryst once login is confirmed.
 */
class RefreshClickListener implements SecondActionListener {
    final WxMiniDateDetailActivity activity;

    RefreshClickListener(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.checkLoginAsync(new TinyTrystReloadTask(this));
        // Dismiss only a showing dialog of a live activity.
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing() && !activity.isFinishing())
            activity.confirmDialog.dismiss();
    }
}
