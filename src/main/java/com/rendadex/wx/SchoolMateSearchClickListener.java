/*
 * Runs when the filter dialog's second action is clicked. It shows a loading dialog and copies the
 * dialog's distance and gender choices into the activity. It then empties the people list and the
 * user id array and starts a login check whose callback sends the first-page query.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.SecondActionListener;

import org.json.JSONArray;

class SchoolMateSearchClickListener implements SecondActionListener  {

    final SchoolMateActivity activity;

    SchoolMateSearchClickListener(SchoolMateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The loading dialog is created lazily and reused; showing it is skipped when it is
        // already visible.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.setMessage("正在获取信息...");
            activity.loadingDialog.show();
        } else if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.setMessage("正在获取信息...");
            activity.loadingDialog.show();
        }
        activity.isDistanceQuery = activity.filterDialog.isDistanceSelected();
        activity.sexFilter = activity.filterDialog.getGenderFilter();

        if (!activity.app.isLoggedIn()) {
            activity.app.loadPreferences();
        }
        activity.people.clear();
        activity.userIds = null;
        activity.userIds = new JSONArray();
        // The callback receives this listener and reaches the activity through its activity field.
        activity.app.checkLoginAsync(new SchoolMateInitQueryCallback(this));
    }
}
