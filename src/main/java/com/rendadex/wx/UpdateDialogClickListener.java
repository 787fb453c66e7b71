/*
 * Handles the update dialog's first action using the returnMode that VersionCheckResponseHandler
 * stores from the flag field: mode 1 proceeds with autoLogin and closes the dialog, mode 2 shows a
 * toast and keeps the dialog open, and any other mode does nothing.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class UpdateDialogClickListener implements FirstActionListener {

	final BootActivity activity;

	UpdateDialogClickListener(BootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.returnMode == 1) {
			activity.autoLogin();
			if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.updateDialog.dismiss();
				}
			}
		} else if (activity.returnMode == 2) {
			activity.showToast("\u91cd\u5927\u7248\u672c\u66f4\u65b0\uff0c\u8bf7\u5347\u7ea7\u540e\u7ee7\u7eed\u4f7f\u7528\uff01", activity);
		}

	}
}
