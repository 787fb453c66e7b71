/*
 * Handles a choice in the publish activity's popup list, where the type fixed at construction
 * picks the target. Type 1 sets the age view, type 2 the mount view, and any other type the sex
 * view. Each branch then dismisses the popup and clears the activity's reference to it. Type 1
 * also sets the activity's two counters from the chosen position.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final R_WxMiniTeamPublishActivity activity;
	private final int popupType;
	private final String[] items;

	PopupItemClickListener(R_WxMiniTeamPublishActivity activity, int popupType, String[] items) {
		this.activity = activity;
		this.popupType = popupType;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
	                        View view, int position, long id) {
		// items must line up with the popup's rows, because position indexes it directly.
		if (popupType == 1) {
			activity.ageView
					.setText(items[position]);
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
			if (popupType == 1) {
				// Each position maps to a fixed pair. For example, position 3 sets firstCounter 18
				// and secondCounter 20, and position 7 sets 26 and 0. Positions above 7 leave both
				// counters as they were.
				switch (position) {
					case 0:
						activity.firstCounter = 0;
						activity.secondCounter = 0;
						break;
					case 1:
						activity.firstCounter = 0;
						activity.secondCounter = 16;
						break;
					case 2:
						activity.firstCounter = 16;
						activity.secondCounter = 18;
						break;
					case 3:
						activity.firstCounter = 18;
						activity.secondCounter = 20;
						break;
					case 4:
						activity.firstCounter = 20;
						activity.secondCounter = 22;
						break;
					case 5:
						activity.firstCounter = 22;
						activity.secondCounter = 24;
						break;
					case 6:
						activity.firstCounter = 24;
						activity.secondCounter = 26;
						break;
					case 7:
						activity.firstCounter = 26;
						activity.secondCounter = 0;
						break;
				}
			}
		} else if (popupType == 2) {
			activity.mountView
					.setText(items[position]);
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		} else {
			activity.sexView
					.setText(items[position]);
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		}
	}
}
