/*
 * Encodes the file of each selected photo as Base64 into the activity's imageArray, then sends
 * that array to the activity's handler as message 1020. A photo that fails to encode is skipped
 * after its stack trace is printed, and the message is sent even when there are no photos.
 */
package com.rendadex.wx;

import android.os.Message;

import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ImageUtil;

class PictureListLoader implements Runnable {
	final WxAskPublishActivity activity;

	PictureListLoader(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (PhotoSelection.getPhotos() != null && PhotoSelection.getPhotos().size() >= 1) {
			for (int i = 0; i < PhotoSelection.getPhotos().size(); i++) {
				try {
					activity.imageArray.put(ImageUtil.encodeBase64(PhotoSelection.getPhotos().get(i).getPath()));
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
		final Message m = Message.obtain();
		m.obj = activity.imageArray;
		m.what = 1020;
		activity.handler.sendMessage(m);
	}
}
