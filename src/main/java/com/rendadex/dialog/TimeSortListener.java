/*
 * Handles a click on the time button of a SelectOptionDialog by clearing its distanceSelected flag
 * and highlighting the time button over the distance button. It then notifies the dialog's
 * callback if one is set.
 */
package com.rendadex.dialog;

import android.graphics.Color;
import android.view.View;

import com.rendadex.wx.R;

/**
 * 排序方式为时间的按钮单击监听器
 */
class TimeSortListener implements View.OnClickListener {
	final SelectOptionDialog dialog;

	TimeSortListener(SelectOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.distanceSelected = false;
		dialog.distanceButton.setBackgroundResource(R.drawable.popwindow_sort_default_right);
		dialog.distanceButton.setTextColor(Color.parseColor("#10aee4"));
		dialog.timeButton.setBackgroundResource(R.drawable.popwindow_sort);
		dialog.timeButton.setTextColor(Color.parseColor("#ffffff"));
		if (dialog.callback != null)
			dialog.callback.onTimeSelected();
	}
}
