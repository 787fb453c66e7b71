/*
 * Dialog button listener that opens MyInfoBgSelectActivity, then dismisses the activity's
 * progressHelper dialog, reached through the ContactsMoreClickListener that created it.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class ContactsBgSelectListener implements FirstActionListener {
	final ContactsMoreClickListener owner;

	ContactsBgSelectListener(ContactsMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.startActivityWithExtras(
				MyInfoBgSelectActivity.class, null);
		owner.activity.progressHelper.dismiss();
	}

}
