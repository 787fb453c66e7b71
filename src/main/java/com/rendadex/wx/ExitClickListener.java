/*
 * Exits the application from the detail screen's exit dialog. It closes the dialog, finishes every
 * tracked activity, queues the XMPP disconnect task on the shared pool if one exists, and then
 * ends the process with status 1.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

class ExitClickListener implements FirstActionListener {
    final RegisterSetUserDetailInfoActivity activity;
    ExitClickListener(RegisterSetUserDetailInfoActivity registerSetUserDetailInfoActivity)
    {
    	activity=registerSetUserDetailInfoActivity;
    }
    
    @Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		activity.app.finishAllActivities();
		if (XmppManager.getInstance().getDisconnectTask() != null) {
			ThreadPool.getExecutor().execute(
					XmppManager.getInstance().getDisconnectTask());
		}
		System.exit(1);
	}
}
