/*
 * Handles the upgrade dialog's second action. It shows a progress dialog and starts a
 * DownloadInstallTask on a new thread, using the apk URL in upgradeInfo and a target file on
 * external storage. It then closes the upgrade dialog.
 */
package com.rendadex.wx;

import android.os.Environment;
import android.view.View;

import com.rendadex.dialog.ProgressDialog;
import com.rendadex.dialog.SecondActionListener;

import java.io.File;

class SettingDownloadClickListener implements SecondActionListener {

    private final SettingActivity activity;

    SettingDownloadClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

        }
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.show();
        System.out.println(Environment.getExternalStorageState());
        // The download target is a fixed wx.apk file in the external storage root. The task is an
        // inner-class instance bound to this activity.
        File file = new File(Environment.getExternalStorageDirectory() + "/wx.apk");

        SettingActivity.DownloadInstallTask task = activity.new DownloadInstallTask(activity.upgradeInfo.getApkUrl(), file);
        new Thread(task).start();
        activity.upgradeDialog.dismiss();
    }
}
