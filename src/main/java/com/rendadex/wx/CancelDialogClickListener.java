/*
 * Handles the exit dialog's second action on the registration detail screen by only dismissing the
 * dialog, so the app keeps running.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.SecondActionListener;

class CancelDialogClickListener implements SecondActionListener {
    final RegisterSetUserDetailInfoActivity activity;
    CancelDialogClickListener(RegisterSetUserDetailInfoActivity registerSetUserDetailInfoActivity)
    {
    	activity=registerSetUserDetailInfoActivity;
    }
    
	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
