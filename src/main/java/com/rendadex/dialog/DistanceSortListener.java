/*
 * Handles a click on the distance button of a SelectOptionDialog by setting its distanceSelected
 * flag and highlighting the distance button over the time button. It then notifies the dialog's
 * callback if one is set.
 */
package com.rendadex.dialog;

import android.graphics.Color;
import android.view.View;

import com.rendadex.wx.R;

/**
 * 排序方式为距离的按钮单击监听器
 */
class DistanceSortListener implements View.OnClickListener {
	final SelectOptionDialog dialog;

	DistanceSortListener(SelectOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.distanceSelected = true;
		dialog.distanceButton.setBackgroundResource(R.drawable.popwindow_sort);
		dialog.distanceButton.setTextColor(Color.parseColor("#ffffff"));
		dialog.timeButton.setBackgroundResource(R.drawable.popwindow_sort_default_left);
		dialog.timeButton.setTextColor(Color.parseColor("#10aee4"));
		if (dialog.callback != null)
			dialog.callback.onDistanceSelected();
	}
}
