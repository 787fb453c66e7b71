/*
 * First-button handler of the two-button dialog. It only dismisses the dialog and leaves the
 * activity untouched, while ConfirmDialogListener handles the other button.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class DismissDialogListener implements FirstActionListener {
	final R_ContactsDetailActivity activity;
	private final TwoButtonDialog dialog;

	DismissDialogListener(R_ContactsDetailActivity activity, TwoButtonDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
