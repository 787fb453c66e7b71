/*
 * Writes the date and time chosen on five wheels into the publish activity's time text as
 * year-month-day hour:minute:00, then closes the dialog.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.wheelview.WheelView;

import java.text.DecimalFormat;

/**
 * 完成日期选择
 */

class DateSelectConfirmListener implements View.OnClickListener {
    final WxMiniDatePublishActivity activity;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;

    DateSelectConfirmListener(WxMiniDatePublishActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, WheelView hourWheel, WheelView minuteWheel) {
        this.activity = activity;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onClick(View v) {
        // Pads each field to two digits, so 5 becomes "05".
        DecimalFormat twoDigit = new DecimalFormat("00");
        // The year is the wheel index plus minYear, added as numbers. Month and day wheels are
        // zero-based, hence +1, while hour and minute are used as they are. Example: month index
        // 0, day index 8, hour 9 and minute 5 give "-01-09 09:05:00" after the year.
        activity.timeText.setText(yearWheel.getCurrentItem() + WxMiniDatePublishActivity.minYear + "-"
                + twoDigit.format(monthWheel.getCurrentItem() + 1) + "-"
                + twoDigit.format(dayWheel.getCurrentItem() + 1) + " "
                + twoDigit.format(hourWheel.getCurrentItem()) + ":"
                + twoDigit.format(minuteWheel.getCurrentItem()) + ":"
                + "00");
        activity.dateTimeDialog.dismiss();
    }
}
