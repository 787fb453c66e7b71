/*
 * Item-click listener for a popup picker in the publish activity, where mode selects the field the
 * choice updates. Mode 1 writes the age text and stores the index, mode 2 only closes the popup,
 * and any other mode writes the sex text.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.AdapterView;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
	final WxMiniDatePublishActivity activity;
	private final int mode;
	private final String[] items;

	PickerItemClickListener(final WxMiniDatePublishActivity activity, final int mode, final String[] items) {
		this.activity = activity;
		this.mode = mode;
		this.items = items;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		if (this.mode == 1) {
			this.activity.ageText.setText(this.items[position]);
			this.activity.selectedAgeIndex = position;
			this.activity.popupWindow.dismiss();
			// popupWindow is nulled after each dismissal, so every branch expects it to be
			// non-null when an item is clicked.
			this.activity.popupWindow = null;
		} else {
			if (this.mode == 2) {
				this.activity.popupWindow.dismiss();
				this.activity.popupWindow = null;
			} else {
				this.activity.sexText.setText(this.items[position]);
				this.activity.popupWindow.dismiss();
				this.activity.popupWindow = null;
			}
		}
	}
}
