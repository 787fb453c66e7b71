/*
 * Main-thread handler for the answer screen that shows the loading dialog on message 1040 and
 * hides it on 1050.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class WxAskAnswerHandler extends Handler {
	final WxAskAnswerActivity activity;

	WxAskAnswerHandler(WxAskAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1040:
			if (activity.loadingDialog != null) {
				if (!activity.loadingDialog.isShowing()) {
					activity.loadingDialog.show();
				}
			}
			break;

		case 1050:
			if (activity.loadingDialog != null) {
				if (activity.loadingDialog.isShowing()) {
					
					// The dismiss is skipped while the activity is finishing; any other message
					// code is ignored.
					if (!activity.isFinishing()) {
						activity.loadingDialog.dismiss();
					}
				}
			}
			break;
		}
	}
}
