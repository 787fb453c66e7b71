/*
 * Runs on the Looper of the thread that builds it. Message 101 closes the password activity's
 * loading dialog if it is showing and the activity is not finishing; other codes go to the base
 * handler only.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class DismissProgressHandler extends Handler {
	final RegisterSetPasswordActivity activity;
	DismissProgressHandler(RegisterSetPasswordActivity registerSetPasswordActivity)
	{
		super();
		activity=registerSetPasswordActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			{
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					if (!activity.isFinishing()) {
						activity.loadingDialog.dismiss();
					}
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
