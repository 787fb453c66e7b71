/*
 * Handles a click on the female button of a SelectOptionDialog: it stores gender code "2",
 * restyles the all and male buttons as unselected and the female button as selected, then calls
 * the dialog's callback when it is not null.
 */
package com.rendadex.dialog;

import android.graphics.Color;
import android.view.View;

import com.rendadex.wx.R;

/**
 * 条件方式为女的按钮单击监听器
 */
class FemaleFilterListener implements View.OnClickListener {
	final SelectOptionDialog dialog;

	FemaleFilterListener(SelectOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.genderFilter = "2";
		dialog.allButton.setBackgroundResource(R.drawable.popwindow_sort_default_left);
		dialog.allButton.setTextColor(Color.parseColor("#10aee4"));
		dialog.maleButton.setBackgroundResource(R.drawable.popwindow_sort_default_right);
		dialog.maleButton.setTextColor(Color.parseColor("#10aee4"));
		dialog.femaleButton.setBackgroundResource(R.drawable.popwindow_sort);
		dialog.femaleButton.setTextColor(Color.parseColor("#ffffff"));
		if (dialog.callback != null)
			dialog.callback.onFemaleSelected();
	}
}
