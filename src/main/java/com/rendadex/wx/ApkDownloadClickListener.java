/*
 * Reacts to the update dialog's second action by replacing the update dialog with a progress
 * dialog and starting a background download into external storage. It reads and replaces dialog
 * fields on the BootActivity, then hands the URL held in activity.username and the target file to
 * that activity's DownloadRunnable on a new thread.
 */
package com.rendadex.wx;

import android.os.Environment;
import android.view.View;

import com.rendadex.dialog.ProgressDialog;
import com.rendadex.dialog.SecondActionListener;

import java.io.File;

class ApkDownloadClickListener implements SecondActionListener {

	final BootActivity activity;

	ApkDownloadClickListener(BootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 创建updateSD卡上的路径
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The isFinishing guard keeps dialog calls off an activity that is already closing;
			// the field is cleared afterwards either way.
			if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.updateDialog.dismiss();
				}
			}
			activity.updateDialog = null;
			activity.progressDialog = new ProgressDialog(activity);
			if (!activity.isFinishing()) {
				activity.progressDialog.show();
			}
			System.out.println(Environment.getExternalStorageState());
			// The target path is fixed: wx.apk at the root of external storage.
			final File apkFile = new File(
					Environment.getExternalStorageDirectory() + "/wx.apk");
			BootActivity.DownloadRunnable down = activity.new DownloadRunnable(activity.username, apkFile);
			// A plain Thread runs the download off the UI thread.
			new Thread(down).start();
		} else {
			activity.showToast("SD\u5361\u4e0d\u53ef\u7528", activity);
		}

	}
}
