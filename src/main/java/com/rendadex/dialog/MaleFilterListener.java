/*
 * Handles a click on the male button of a SelectOptionDialog: it stores gender code "1", the same
 * value the dialog starts with, shows the male button as selected and the other two as unselected,
 * then calls the callback if one is set.
 */
package com.rendadex.dialog;

import android.graphics.Color;
import android.view.View;

import com.rendadex.wx.R;

/**
 * 条件方式为男的按钮单击监听器
 */
class MaleFilterListener implements View.OnClickListener {
	final SelectOptionDialog dialog;

	MaleFilterListener(SelectOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.genderFilter = "1";
		dialog.femaleButton.setBackgroundResource(R.drawable.popwindow_sort_default_center);
		dialog.femaleButton.setTextColor(Color.parseColor("#10aee4"));
		dialog.maleButton.setBackgroundResource(R.drawable.popwindow_sort);
		dialog.maleButton.setTextColor(Color.parseColor("#ffffff"));
		dialog.allButton.setBackgroundResource(R.drawable.popwindow_sort_default_left);
		dialog.allButton.setTextColor(Color.parseColor("#10aee4"));
		if (dialog.callback != null)
			dialog.callback.onMaleSelected();
	}
}
