/*
 * Handles a click on the all button of a SelectOptionDialog: it records gender code "0" in the
 * dialog, styles the all button as selected and the female and male buttons as unselected, then
 * notifies the dialog's callback if one is set.
 */
package com.rendadex.dialog;

import android.graphics.Color;
import android.view.View;

import com.rendadex.wx.R;

/**
 * 条件方式为全部的按钮单击监听器
 */
class AllFilterListener implements View.OnClickListener {
	final SelectOptionDialog dialog;

	AllFilterListener(SelectOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.genderFilter = "0";
		dialog.allButton.setBackgroundResource(R.drawable.popwindow_sort);
		dialog.allButton.setTextColor(Color.parseColor("#ffffff"));
		dialog.femaleButton.setBackgroundResource(R.drawable.popwindow_sort_default_center);
		dialog.femaleButton.setTextColor(Color.parseColor("#10aee4"));
		dialog.maleButton.setBackgroundResource(R.drawable.popwindow_sort_default_right);
		dialog.maleButton.setTextColor(Color.parseColor("#10aee4"));
		if (dialog.callback != null)
			dialog.callback.onAllSelected();
	}
}
