/*
 * Updates the background-select screen after a chat-skin change. Every message first dismisses the
 * loading dialog when it is showing and the activity is not finishing. Message 101 then makes only
 * the check mark for the current bgIndex visible and hides the other five. Any other code only
 * dismisses the dialog.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class TalkBgSelectHandler extends Handler {

	final SettingTalkBgSelectActivity activity;

	TalkBgSelectHandler(final SettingTalkBgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// All three checks must hold; dismissing while the activity is finishing would touch a
		// dialog whose window may already be going away.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
				&& !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
		}
		final Bundle data = new Bundle();
		switch (msg.what) {
		// ChatSkinResponseHandler sends 101 after the server returns result 1 for the skin change.
		case 101:
			// Show the check mark only on the selected background
			if (activity.bgIndex == 1) {
				activity.bgOneRight.setVisibility(View.VISIBLE);
				activity.bgTwoRight.setVisibility(View.INVISIBLE);
				activity.bgThreeRight.setVisibility(View.INVISIBLE);
				activity.bgFourRight.setVisibility(View.INVISIBLE);
				activity.bgFiveRight.setVisibility(View.INVISIBLE);
				activity.bgSixRight.setVisibility(View.INVISIBLE);
			} else if (activity.bgIndex == 2) {
				activity.bgOneRight.setVisibility(View.INVISIBLE);
				activity.bgTwoRight.setVisibility(View.VISIBLE);
				activity.bgThreeRight.setVisibility(View.INVISIBLE);
				activity.bgFourRight.setVisibility(View.INVISIBLE);
				activity.bgFiveRight.setVisibility(View.INVISIBLE);
				activity.bgSixRight.setVisibility(View.INVISIBLE);
			} else if (activity.bgIndex == 3) {
				activity.bgOneRight.setVisibility(View.INVISIBLE);
				activity.bgTwoRight.setVisibility(View.INVISIBLE);
				activity.bgThreeRight.setVisibility(View.VISIBLE);
				activity.bgFourRight.setVisibility(View.INVISIBLE);
				activity.bgFiveRight.setVisibility(View.INVISIBLE);
				activity.bgSixRight.setVisibility(View.INVISIBLE);
			} else if (activity.bgIndex == 4) {
				activity.bgOneRight.setVisibility(View.INVISIBLE);
				activity.bgTwoRight.setVisibility(View.INVISIBLE);
				activity.bgThreeRight.setVisibility(View.INVISIBLE);
				activity.bgFourRight.setVisibility(View.VISIBLE);
				activity.bgFiveRight.setVisibility(View.INVISIBLE);
				activity.bgSixRight.setVisibility(View.INVISIBLE);
			} else if (activity.bgIndex == 5) {
				activity.bgOneRight.setVisibility(View.INVISIBLE);
				activity.bgTwoRight.setVisibility(View.INVISIBLE);
				activity.bgThreeRight.setVisibility(View.INVISIBLE);
				activity.bgFourRight.setVisibility(View.INVISIBLE);
				activity.bgFiveRight.setVisibility(View.VISIBLE);
				activity.bgSixRight.setVisibility(View.INVISIBLE);
			} else if (activity.bgIndex == 6) {
				activity.bgOneRight.setVisibility(View.INVISIBLE);
				activity.bgTwoRight.setVisibility(View.INVISIBLE);
				activity.bgThreeRight.setVisibility(View.INVISIBLE);
				activity.bgFourRight.setVisibility(View.INVISIBLE);
				activity.bgFiveRight.setVisibility(View.INVISIBLE);
				activity.bgSixRight.setVisibility(View.VISIBLE);
			}
			break;
		// Other codes get no view changes beyond the dialog dismissal above.
		default:
			break;
		}
	}

}
