/*
 * On a long press of a session row, builds a two-button dialog. Cancel only closes it, and confirm
 * deletes the row's session and reloads the list.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.TwoButtonDialog;

/**
 * Asks for confirmation before deleting a session.
 */
class MessageLongClickListener implements View.OnLongClickListener {
	final MessageActivity.MessageAdapter adapter;
	private final int position;

	MessageLongClickListener(MessageActivity.MessageAdapter adapter, int id) {
		this.adapter = adapter;
		this.position = id;
	}

	@Override
	public boolean onLongClick(View v) {
		// The notice entry at position 0 cannot be deleted
		if (position != 0) {
			TwoButtonDialog dialog = new TwoButtonDialog(adapter.activity);
			dialog.setLinkText("消息删除");
			dialog.setContentOnly(true);
			dialog.setContentText("确定删除此条消息和相关记录吗？");

			dialog.setCancelListener(new DeleteCancelListener(this, dialog));
			// Both listeners get the same dialog, so either one can dismiss it.
			dialog.setOkListener(new DeleteConfirmListener(this, position, dialog));
			dialog.show();
		}

		// Returning true consumes the long press for session rows. For row 0, false leaves the
		// event unhandled.
		return position != 0;
	}
}
