/*
 * Second-button dialog listener that finishes R_ContactsDetailActivity, closing the screen the
 * dialog was shown over.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

class ContactsFinishListener implements SecondActionListener {
	final R_ContactsDetailActivity activity;

	ContactsFinishListener(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
