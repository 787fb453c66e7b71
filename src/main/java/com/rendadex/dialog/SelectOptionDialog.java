/*
 * Shows a centered dialog for choosing a sort order, time or distance, and a gender code ("0", "1"
 * or "2"), with cancel and confirm buttons. The package-private buttons, flag, code and callback
 * are shared with the five listener classes, which write distanceSelected and genderFilter and
 * restyle the buttons on each click. Callers set the initial choice and the cancel and confirm
 * listeners before showing the dialog, then read the choice back through the getters.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.rendadex.wx.R;

public class SelectOptionDialog extends Dialog {
	private EditText searchField = null;
	// 取消和确认按钮
	private Button cancelButton = null;
	private Button confirmButton = null;

	/**
	 * These buttons are package-private so the sort and filter listeners can restyle them
	 * directly.
	 */
	Button timeButton = null;
	Button distanceButton = null;
	Button allButton = null;
	Button femaleButton = null;
	Button maleButton = null;

	private FirstActionListener cancelListener = null;
	private SecondActionListener confirmListener = null;

	/**
	 * Each listener notifies this callback after it changes a selection, and skips the call when
	 * it is null.
	 */
	SortSelectionCallback callback = null;
	/**
	 * True means distance sort and false means time sort; onCreate reads it once to set the first
	 * highlight.
	 */
	boolean distanceSelected = false;
	/**
	 * Gender code: "0" highlights the all button, "1" the male button and "2" the female button.
	 * The default is "1".
	 */
	String genderFilter = "1";

	public SelectOptionDialog(Context context) {
		super(context, R.style.CommonDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select_option_main);
		this.getWindow().setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1.0f;
		this.getWindow().setAttributes(lp);

		cancelButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_cancle);
		confirmButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_confirm);

		timeButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_time);
		distanceButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_distance);
		allButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_all);
		femaleButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_female);
		maleButton = (Button) this.findViewById(R.id.schoolmate_popwindow_button_male);

		// 初始化取消和确认按钮
		cancelButton.setOnClickListener(cancelListener);
		// The cancel and confirm listeners are read here, so their setters must run before the
		// dialog is first shown.
		confirmButton.setOnClickListener(confirmListener);

		// 初始化两个排序的按钮
		if (distanceSelected) {
			// Only the chosen sort button is styled here; the other keeps its layout background
			// and text color.
			distanceButton.setBackgroundResource(R.drawable.popwindow_sort);
			distanceButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			timeButton.setBackgroundResource(R.drawable.popwindow_sort);
			timeButton.setTextColor(Color.parseColor("#ffffff"));
		}

		// 初始化男女等三个过滤的按钮
		if (genderFilter.equals("0")) {
			// A code other than "0", "1" or "2" matches no branch and leaves all three buttons as
			// the layout defines them; a null code fails at equals.
			allButton.setBackgroundResource(R.drawable.popwindow_sort);
			allButton.setTextColor(Color.parseColor("#ffffff"));
			femaleButton.setBackgroundResource(R.drawable.popwindow_sort_default_center);
			maleButton.setBackgroundResource(R.drawable.popwindow_sort_default_right);
		} else if (genderFilter.equals("1")) {
			allButton.setBackgroundResource(R.drawable.popwindow_sort_default_left);
			femaleButton.setBackgroundResource(R.drawable.popwindow_sort_default_center);
			maleButton.setBackgroundResource(R.drawable.popwindow_sort);
			maleButton.setTextColor(Color.parseColor("#ffffff"));
		} else if (genderFilter.equals("2")) {
			allButton.setBackgroundResource(R.drawable.popwindow_sort_default_left);
			maleButton.setBackgroundResource(R.drawable.popwindow_sort_default_right);
			femaleButton.setBackgroundResource(R.drawable.popwindow_sort);
			femaleButton.setTextColor(Color.parseColor("#ffffff"));
		}

		// 注册各个按钮的单击事件监听器
		timeButton.setOnClickListener(new TimeSortListener(this));
		// Listeners are attached after the initial styling, so later clicks override it; each one
		// holds this dialog to reach its fields.
		distanceButton.setOnClickListener(new DistanceSortListener(this));
		allButton.setOnClickListener(new AllFilterListener(this));
		femaleButton.setOnClickListener(new FemaleFilterListener(this));
		maleButton.setOnClickListener(new MaleFilterListener(this));
	}

	public void setCancelListener(FirstActionListener listener) {
		this.cancelListener = listener;
	}

	public void setConfirmListener(SecondActionListener listener) {
		this.confirmListener = listener;
	}

	public boolean isDistanceSelected() {
		return distanceSelected;
	}

	public String getGenderFilter() {
		return genderFilter;
	}

	public void setDistanceSelected(boolean distanceSelected) {
		this.distanceSelected = distanceSelected;
	}

	/**
	 * This changes the buttons only if called before onCreate; after that, only the stored value
	 * changes.
	 */
	public void setGenderFilter(String genderFilter) {
		this.genderFilter = genderFilter;
	}
}
