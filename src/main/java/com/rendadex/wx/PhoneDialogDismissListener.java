/*
 * Confirm handler for a ProtocolDialog on the phone step; clicking it dismisses the dialog passed
 * in at construction and leaves the activity's state untouched.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.ConfirmListener;
import com.rendadex.dialog.ProtocolDialog;

class PhoneDialogDismissListener implements ConfirmListener {
    final RegisterSetPhoneActivity activity;
    private final ProtocolDialog dialog;
    PhoneDialogDismissListener(RegisterSetPhoneActivity registerSetPhoneActivity,ProtocolDialog aDialog)
    {
    	activity=registerSetPhoneActivity;
    	dialog=aDialog;
    }
    
    @Override
    public void onClick(View v) {
		dialog.dismiss();
	}
}
