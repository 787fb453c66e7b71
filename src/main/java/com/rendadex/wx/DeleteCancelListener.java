/*
 * Cancel action of the session-delete dialog. It only dismisses the dialog and leaves the stored
 * session and the list untouched.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class DeleteCancelListener implements FirstActionListener {
	final MessageLongClickListener parent;
	private final TwoButtonDialog dialog;

	DeleteCancelListener(MessageLongClickListener parent, TwoButtonDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
