/*
 * Handles publish-screen messages: 1020 runs a login check that then submits the question with the
 * current imageArray, 1040 shows and 1050 hides the loading dialog, and 100200 drops the image
 * array.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class AskPublishHandler extends Handler {

	final WxAskPublishActivity publishActivity;

	AskPublishHandler(WxAskPublishActivity publishActivity) {
		this.publishActivity = publishActivity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 1020 starts publishing after the login check.
		case 1020:
			try {
				publishActivity.app.checkLoginAsync(new AskPublishUploadCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1040:
			// 弹出等待框
			if (publishActivity.loadingDialog != null && !publishActivity.loadingDialog.isShowing()) {
				// The dialog is shown only while the activity is not finishing, to avoid showing
				// it on a closing window.
				if (!publishActivity.isFinishing()) {
					publishActivity.loadingDialog.show();
				}
			}
			break;
		case 1050:
			// 取消等待框
			if (publishActivity.loadingDialog != null && publishActivity.loadingDialog.isShowing()) {
				publishActivity.loadingDialog.dismiss();
			}
			break;
		case 100200:
			// clear the image array
			if (publishActivity.imageArray != null && publishActivity.imageArray.length() > 0) {
				for (int i = 0; i > publishActivity.imageArray.length(); i++) {
					publishActivity.imageArray.remove(i);
				}
				// After this, imageArray stays null until the activity sets it again.
				publishActivity.imageArray = null;
			}
			break;
		default:
			break;
		}
	}
}
