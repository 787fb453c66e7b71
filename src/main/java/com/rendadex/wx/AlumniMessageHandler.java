/*
 * Main-thread message handler that turns AlumniActivity's message codes into UI changes. Codes
 * 1010 to 1013 call stopRefresh on the feed list, and 1012 also toasts that there is nothing new.
 * Code 30 shows or hides the new-message icon according to the friend tab. Codes 1015 and 1016
 * close an open expression panel, and 2011 and 2012 show or dismiss the loading dialog. Unlisted
 * codes are ignored.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

import com.rendadex.dialog.LoadingDialog;

class AlumniMessageHandler extends Handler {
	final AlumniActivity activity;

	AlumniMessageHandler(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 1010: {
				this.activity.feedListView.stopRefresh();
				break;
			}
			case 1011: {
				this.activity.feedListView.stopRefresh();
				break;
			}
			case 1012: {
				this.activity.showToast("没有新信息",this.activity);
				this.activity.feedListView.stopRefresh();
				break;
			}
			case 1013: {
				this.activity.feedListView.stopRefresh();
				break;
			}
			case 30: {
				if (this.activity.friendTabSelected) {
					// 4 is View.INVISIBLE and 0 is View.VISIBLE, so the icon is hidden while the
					// friend tab is selected.
					this.activity.newMessageIcon.setVisibility(4);
					break;
				}
				this.activity.newMessageIcon.setVisibility(0);
				break;
			}
			case 1015: {
				if (this.activity.expressionContainer.isShown()) {
					this.activity.inputEdit.setHint("说点什么");
					this.activity.hideKeyboard(this.activity);
					// 8 is View.GONE; the input hint is reset and the keyboard is hidden before
					// the panel goes.
					this.activity.expressionContainer.setVisibility(8);
					break;
				}
				break;
			}
			case 1016: {
				if (this.activity.expressionContainer.isShown()) {
					this.activity.inputEdit.setHint("说点什么");
					this.activity.hideKeyboard(this.activity);
					this.activity.expressionContainer.setVisibility(8);
					break;
				}
				break;
			}
			case 2011: {
				// A dialog that exists but is hidden is shown again. Otherwise a new dialog is
				// created and stored, and that also happens when the existing one is already
				// showing.
				if (this.activity.loadingDialog != null && !this.activity.loadingDialog.isShowing()) {
					this.activity.loadingDialog.show();
					break;
				}
				this.activity.loadingDialog = new LoadingDialog(this.activity);
				this.activity.loadingDialog.setMessage("正在加载数据");
				this.activity.loadingDialog.show();
				break;
			}
			case 2012: {
				// Does nothing when the dialog is missing, already hidden, or the activity is
				// finishing.
				if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()
						&& !this.activity.isFinishing()) {
					this.activity.loadingDialog.dismiss();
					break;
				}
				break;
			}
		}
	}
}
