/*
 * First-button dialog listener that only dismisses the activity's confirmDialog, leaving the
 * activity and its data untouched.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class ContactsDismissListener implements FirstActionListener {
	final R_ContactsDetailActivity activity;

	ContactsDismissListener(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}

}
