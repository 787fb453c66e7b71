/*
 * On a confirm click, reads five wheel pickers, builds a "year-MM-dd HH:mm:00" string, writes it
 * into the publish activity's time view and closes its time dialog.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.wheelview.WheelView;

import java.text.DecimalFormat;

class DateTimeConfirmListener implements View.OnClickListener {
	final R_WxMiniTeamPublishActivity activity;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;

	DateTimeConfirmListener(R_WxMiniTeamPublishActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, WheelView hourWheel, WheelView minuteWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}

	@Override
	public void onClick(View v) {
		DecimalFormat df = new DecimalFormat("00");
		// The first + adds two numbers, so the year is the wheel index plus minYear. Month and day
		// indices start at 0 and get +1. "00" pads to two digits, so month index 2, day index 4,
		// hour 9, minute 5 give "-03-05 09:05:00".
		String date = yearWheel.getCurrentItem()
				+ R_WxMiniTeamPublishActivity.minYear
				+ "-"
				+ df.format(monthWheel.getCurrentItem() + 1)
				+ "-"
				+ df.format(dayWheel.getCurrentItem() + 1)
				+ " "
				+ df.format(hourWheel.getCurrentItem())
				+ ":"
				+ df.format(minuteWheel.getCurrentItem()) + ":00";
		activity.timeView.setText(date);
		activity.timeDialog.dismiss();
	}
}
