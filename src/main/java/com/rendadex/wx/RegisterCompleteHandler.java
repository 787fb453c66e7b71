/*
 * Finishes the detail-info step on the UI thread. Message 101 shows a success toast, opens the
 * login screen with the username the server returned, and closes this screen. Message 102 clears
 * the loading dialog and re-enables the next button.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RegisterCompleteHandler extends Handler {
    final RegisterSetUserDetailInfoActivity activity;
    RegisterCompleteHandler(RegisterSetUserDetailInfoActivity registerSetUserDetailInfoActivity)
    {
    	super();
    	activity=registerSetUserDetailInfoActivity;
    }
    
    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 101:
				activity.showToast("注册成功", activity);
				Bundle bundle=new Bundle();
				bundle.putString("username", activity.remark);
				activity.startActivityWithExtras(BootLoginActivity.class, bundle);
				activity.finish();
				break;
			case 102:
				if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing())
				{
					activity.loadingDialog.dismiss();
				}
				// Cleared whether or not the dialog was showing.
				activity.loadingDialog=null;
				activity.nextButton.setEnabled(true);
				break;
			}
	}
}
