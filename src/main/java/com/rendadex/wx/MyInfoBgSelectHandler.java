/*
 * Runs after a skin change succeeds. It first closes the loading dialog if it is still visible.
 * For message 101 it then shows the chosen skin's check mark, hides the other five, and broadcasts
 * the choice as message 25 with the skin number under "bg".
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MyInfoBgSelectHandler extends Handler {
	final MyInfoBgSelectActivity activity;

	MyInfoBgSelectHandler(MyInfoBgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is closed for every message, not only 101. It is left alone once the activity
		// is finishing, so no window is touched as it goes away.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing())
			activity.loadingDialog.dismiss();

		switch (msg.what) {
			case 101:
				// Skins are numbered 1 to 6; for example, selectedSkin 3 leaves only
				// skinThreeCheck visible. A value outside that range changes no check mark, but
				// message 25 is still sent with it.
				if (activity.selectedSkin == 1) {
					activity.skinOneCheck.setVisibility(View.VISIBLE);
					activity.skinTwoCheck.setVisibility(View.INVISIBLE);
					activity.skinThreeCheck.setVisibility(View.INVISIBLE);
					activity.skinFourCheck.setVisibility(View.INVISIBLE);
					activity.skinFiveCheck.setVisibility(View.INVISIBLE);
					activity.skinSixCheck.setVisibility(View.INVISIBLE);
				} else if (activity.selectedSkin == 2) {
					activity.skinOneCheck.setVisibility(View.INVISIBLE);
					activity.skinTwoCheck.setVisibility(View.VISIBLE);
					activity.skinThreeCheck.setVisibility(View.INVISIBLE);
					activity.skinFourCheck.setVisibility(View.INVISIBLE);
					activity.skinFiveCheck.setVisibility(View.INVISIBLE);
					activity.skinSixCheck.setVisibility(View.INVISIBLE);
				} else if (activity.selectedSkin == 3) {
					activity.skinOneCheck.setVisibility(View.INVISIBLE);
					activity.skinTwoCheck.setVisibility(View.INVISIBLE);
					activity.skinThreeCheck.setVisibility(View.VISIBLE);
					activity.skinFourCheck.setVisibility(View.INVISIBLE);
					activity.skinFiveCheck.setVisibility(View.INVISIBLE);
					activity.skinSixCheck.setVisibility(View.INVISIBLE);
				} else if (activity.selectedSkin == 4) {
					activity.skinOneCheck.setVisibility(View.INVISIBLE);
					activity.skinTwoCheck.setVisibility(View.INVISIBLE);
					activity.skinThreeCheck.setVisibility(View.INVISIBLE);
					activity.skinFourCheck.setVisibility(View.VISIBLE);
					activity.skinFiveCheck.setVisibility(View.INVISIBLE);
					activity.skinSixCheck.setVisibility(View.INVISIBLE);
				} else if (activity.selectedSkin == 5) {
					activity.skinOneCheck.setVisibility(View.INVISIBLE);
					activity.skinTwoCheck.setVisibility(View.INVISIBLE);
					activity.skinThreeCheck.setVisibility(View.INVISIBLE);
					activity.skinFourCheck.setVisibility(View.INVISIBLE);
					activity.skinFiveCheck.setVisibility(View.VISIBLE);
					activity.skinSixCheck.setVisibility(View.INVISIBLE);
				} else if (activity.selectedSkin == 6) {
					activity.skinOneCheck.setVisibility(View.INVISIBLE);
					activity.skinTwoCheck.setVisibility(View.INVISIBLE);
					activity.skinThreeCheck.setVisibility(View.INVISIBLE);
					activity.skinFourCheck.setVisibility(View.INVISIBLE);
					activity.skinFiveCheck.setVisibility(View.INVISIBLE);
					activity.skinSixCheck.setVisibility(View.VISIBLE);
				}

				Bundle bundle = new Bundle();
				// The number sent is the activity's selectedSkin, the same value
				// BgSelectResponseHandler stored in the app before sending 101.
				bundle.putInt("bg", activity.selectedSkin);
				WXApplication.getInstance().sendMessageToHandlers(25, bundle);
				break;
		}
	}
}
