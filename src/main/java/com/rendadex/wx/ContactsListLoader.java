/*
 * Runnable that Base64-encodes each selected photo into the activity's pendingImages and reports
 * through the activity handler. It sends message 1040 before encoding starts, then 1020 carrying
 * pendingImages as obj.
 */
package com.rendadex.wx;

import android.os.Message;

import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ImageUtil;

class ContactsListLoader implements Runnable {
	final R_ContactsDetailActivity activity;

	ContactsListLoader(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no selection, neither message is sent.
		if (PhotoSelection.getItems() == null
				|| PhotoSelection.getItems().size() < 1) {
			return;
		}
		activity.handler
				.obtainMessage(1040)
				.sendToTarget();
		for (int index = 0; index < PhotoSelection.getItems().size(); index++) {
			// A photo that fails to encode is logged and left out, so pendingImages can end up
			// with fewer new entries than the selection has items.
			try {
				activity.pendingImages.put(ImageUtil
						.encodeBase64(PhotoSelection.getItems()
								.get(index).getUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Message backMsg = Message.obtain();
		backMsg.obj = activity.pendingImages;
		backMsg.what = 1020;
		activity.handler.sendMessage(backMsg);
	}
}
