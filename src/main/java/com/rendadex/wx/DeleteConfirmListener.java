/*
 * Confirm action of the session-delete dialog. It removes the stored session under the row's uuid,
 * then sends message 9 so the message screen reloads its list from the store.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class DeleteConfirmListener implements SecondActionListener {
	final MessageLongClickListener parent;
	private final int position;
	private final TwoButtonDialog dialog;

	DeleteConfirmListener(MessageLongClickListener parent, int position, TwoButtonDialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The uuid is read from the adapter before the reload, while position still points at the
		// same row.
		WXContentProvide.getInstance().deleteSession(parent.adapter.items.get(position).getUuid());
		parent.adapter.activity.handler.obtainMessage(9).sendToTarget();
		dialog.dismiss();
	}
}
