/*
 * Runs the main screen's messages on its handler. Message 6 sends the first location fix to the
 * server after a login check. Messages 20 and 21 show or hide the new-message icon, 29 switches
 * tabs by simulating a click, and 5 hides the footer.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class MainGroupHandler extends Handler {
	final MainGroup group;

	MainGroupHandler(MainGroup group) {
		this.group = group;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		switch (msg.what) {
			case 6:
				// Only the first location update is sent to the server
				if (!group.isRequestFailed) {
					// The flag is set before the request is made, so later location messages are
					// skipped even if this request fails.
					group.isRequestFailed = true;

					if (!group.app.isLoggedIn()) {
						// loadPreferences runs when the app reports no login, before getUserId is
						// read below.
						group.app.loadPreferences();
					}

					JSONObject params = new JSONObject();

					try {
						params.put("userId", group.app.getUserId());
						params.put("longitude", data.getDouble("longitude"));
						params.put("latitude", data.getDouble("latitude"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The request itself is posted only from the callback, after checkLoginAsync
					// reports success.
					group.app.checkLoginAsync(new MainSyncCallback(this, params));
				}
				break;
			case 21:
				group.newMessageIcon.setVisibility(View.INVISIBLE);
				break;
			case 20:
				group.newMessageIcon.setVisibility(View.VISIBLE);
				break;
			case 29:
				// A which value of 1 to 5 picks a tab; any other value does nothing.
				int which = data.getInt("which");

				if (which == 1) {
					group.messageContainer.performClick();
				} else if (which == 2) {
					group.contactsTab.performClick();
				} else if (which == 3) {
					group.ttTab.performClick();
				} else if (which == 4) {
					group.crowdTab.performClick();
				} else if (which == 5) {
					group.settingTab.performClick();
				}

				break;
		}

		// This is checked after the switch because 5 has no case there.
		if (msg.what == 5) {
			group.footer.setVisibility(View.GONE);
		}
	}

}
