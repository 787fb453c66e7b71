/*
 * Resets the day wheel's range whenever the month wheel changes, so the days on offer match the
 * month. Months in longMonths get 31 days and months in shortMonths get 30. Any other month gets
 * 29 or 28, decided by the leap-year rule on the year wheel's current year.
 */
package com.rendadex.wx;

import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.OnWheelChangedListener;
import com.rendadex.wheelview.WheelView;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener {
    final WxMiniDatePublishActivity activity;
    /**
     * Lookups use String.valueOf(month), so these lists must hold month numbers as strings, not
     * Integers.
     */
    private final List longMonths;
    private final WheelView dayWheel;
    private final List shortMonths;
    private final WheelView yearWheel;

    MonthChangeListener(WxMiniDatePublishActivity activity, List longMonths, WheelView dayWheel, List shortMonths, WheelView yearWheel) {
        this.activity = activity;
        this.longMonths = longMonths;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
        this.yearWheel = yearWheel;
    }

    /**
     * newValue is the zero-based month index, so index 1 becomes month 2.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 月
        int currentMonth = newValue + 1;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (longMonths.contains(String.valueOf(currentMonth))) {
            dayWheel
                    .setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths
                .contains(String.valueOf(currentMonth))) {
            dayWheel
                    .setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // The year is the year wheel index plus minYear. It is a leap year when divisible by 4
            // but not by 100, or divisible by 400: 2024 and 2000 give 29 days, while 2100 and 2023
            // give 28.
            if (((yearWheel.getCurrentItem() + WxMiniDatePublishActivity.minYear) % 4 == 0 && (yearWheel
                    .getCurrentItem() + WxMiniDatePublishActivity.minYear) % 100 != 0)
                    || (yearWheel.getCurrentItem() + WxMiniDatePublishActivity.minYear) % 400 == 0) {
                dayWheel
                        .setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel
                        .setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    }
}
