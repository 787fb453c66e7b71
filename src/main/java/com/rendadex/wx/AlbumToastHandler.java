/*
 * Turns two message codes from an AlbumPhotoActivity into short toasts on that activity, so code
 * that posts these codes can report limits without touching the UI itself.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AlbumToastHandler extends Handler {

	final AlbumPhotoActivity activity;

	AlbumToastHandler(AlbumPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Only codes 10000 and 10001 show a toast; any other code is ignored.
		switch (msg.what) {
		case 10000:
			Toast.makeText(activity, "最多选择6张图片", Toast.LENGTH_SHORT).show();
			break;
		case 10001:
			Toast.makeText(activity, "已达到相册最大容量", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
