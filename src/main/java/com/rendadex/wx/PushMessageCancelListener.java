/*
 * Cancel action of the clear-notices dialog. It closes the activity's confirm dialog and keeps the
 * stored push messages.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class PushMessageCancelListener implements FirstActionListener {
	final PushMessageActivity activity;

	PushMessageCancelListener(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
	}
}
