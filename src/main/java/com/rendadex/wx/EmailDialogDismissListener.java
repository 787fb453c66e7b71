/*
 * Confirm handler for a ProtocolDialog shown from the email step; clicking it dismisses the dialog
 * passed in and touches no activity state.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.ConfirmListener;
import com.rendadex.dialog.ProtocolDialog;

class EmailDialogDismissListener implements ConfirmListener {
	final RegisterSetEmailActivity activity;
	private final ProtocolDialog dialog;
	EmailDialogDismissListener(RegisterSetEmailActivity registerSetEmailActivity,ProtocolDialog dialog)
	{
		activity=registerSetEmailActivity;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
