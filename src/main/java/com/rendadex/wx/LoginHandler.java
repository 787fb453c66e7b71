/*
 * Maps message codes posted to BootLoginActivity onto UI steps: a toast, closing the loading
 * dialog, and opening the next screen. Each dialog-closing case dismisses only when the dialog is
 * showing and the activity is not finishing, then clears the field, so later messages find it null
 * and skip it.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

	final BootLoginActivity activity;

	LoginHandler(BootLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// Code 17 only shows a toast and leaves the loading dialog as it is.
		case 17:
			activity.showToast("\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55,\u60a8\u88ab\u8feb\u4e0b\u7ebf!",
					activity);

			break;
		// 103 leads to the detail-info registration screen, 104 only closes the dialog, and 105
		// and 7 both open MainGroup.
		case 103:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			activity.loadingDialog = null;

			activity.startActivityWithExtras(
					RegisterSetUserDetailInfoActivity.class, null);
			break;
		case 104:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			activity.loadingDialog = null;
			break;
		case 105:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			activity.loadingDialog = null;

			activity.startActivityWithExtras(MainGroup.class, null);
			break;
		case 7:
			bundle.getInt("login");
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			activity.loadingDialog = null;
			activity.startActivityWithExtras(MainGroup.class, null);
			break;
		default:
			break;
		}
	}
}
