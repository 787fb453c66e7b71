/*
 * Handler for the score-list activity: message 101 refreshes the adapter, and 102 closes the
 * loading dialog.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class ScoreListHandler extends Handler {
	final WxScoreListActivity activity;

	ScoreListHandler(final WxScoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			// Message 101 refreshes the adapter with the list being viewed.
			case 101: {
				// isMale selects the list: false shows femaleList and true shows maleList.
				if (!this.activity.isMale) {
					this.activity.adapter.setData(this.activity.femaleList);
					break;
				}
				this.activity.adapter.setData(this.activity.maleList);
				break;
			}
			case 102: {
				// Skipped when the dialog is missing, already hidden, or the activity is
				// finishing.
				if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()
					&& !this.activity.isFinishing()) {
					this.activity.loadingDialog.dismiss();
				}
				break;
			}
		}
	}
}
