/*
 * Counterpart of MonthChangeListener for the year wheel. When the year changes it resets the day
 * wheel's range from the month wheel's current month: 31 or 30 days from the month lists. For a
 * month in neither list it gives 29 or 28 days by the leap-year rule on the new year.
 */
package com.rendadex.wx;

import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.OnWheelChangedListener;
import com.rendadex.wheelview.WheelView;

import java.util.List;

class YearChangeListener implements OnWheelChangedListener {
    final WxMiniDatePublishActivity activity;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final List shortMonths;
    private final List longMonths;

    /**
     * Constructor parameters come in a different order from the fields, with longMonths first and
     * shortMonths last.
     */
    YearChangeListener(WxMiniDatePublishActivity activity, List longMonths, WheelView monthWheel, WheelView dayWheel, List shortMonths) {
        this.activity = activity;
        this.longMonths = longMonths;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
    }

    /**
     * newValue is the year wheel index; adding minYear gives the calendar year, whereas
     * MonthChangeListener reads the year from the year wheel.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 年
        int currentYear = newValue + WxMiniDatePublishActivity.minYear;
        //判断大小月及是否闰年,用来确定"日"的数据
        if (longMonths.contains(String.valueOf(monthWheel
                .getCurrentItem() + 1))) {
            dayWheel
                    .setAdapter(new NumericWheelAdapter(1,
                            31));
        } else if (shortMonths.contains(String
                .valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel
                    .setAdapter(new NumericWheelAdapter(1,
                            30));
        } else {
            // Example: with a month in neither list selected, changing to 2023 gives 28 days, 2024
            // gives 29 and 2100 gives 28.
            if ((currentYear % 4 == 0
                    && currentYear % 100 != 0)
                    || currentYear % 400 == 0) {
                dayWheel
                        .setAdapter(new NumericWheelAdapter(1,
                                29));
            } else {
                dayWheel
                        .setAdapter(new NumericWheelAdapter(1,
                                28));
            }
        }
    }
}
