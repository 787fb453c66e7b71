/*
 * Resizes the day wheel whenever the month wheel changes. Months in the long list get 31 days and
 * months in the short list get 30. Any other month gets 28 or 29, depending on the year on the
 * year wheel.
 */
package com.rendadex.wx;

import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.OnWheelChangedListener;
import com.rendadex.wheelview.WheelView;

import java.util.List;

class MonthWheelListener implements OnWheelChangedListener {
	final R_WxMiniTeamPublishActivity activity;
	private final List longMonths;
	private final WheelView dayWheel;
	private final List shortMonths;
	private final WheelView yearWheel;

	MonthWheelListener(R_WxMiniTeamPublishActivity activity, List longMonths, WheelView dayWheel, List shortMonths, WheelView yearWheel) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.dayWheel = dayWheel;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue,
	              int newValue) {
		// The wheel index starts at 0, so index 1 is month 2. Both month lists are searched for
		// the month's decimal string.
		int value = newValue + 1;
		if (longMonths.contains(String.valueOf(value))) {
			dayWheel
					.setAdapter(new NumericWheelAdapter(1,
							31));
		} else if (shortMonths.contains(String
				.valueOf(value))) {
			dayWheel
					.setAdapter(new NumericWheelAdapter(1,
							30));
		} else if ((yearWheel
				.getCurrentItem() + R_WxMiniTeamPublishActivity.minYear) % 4 != 0
				|| (yearWheel
				.getCurrentItem() + R_WxMiniTeamPublishActivity.minYear) % 100 == 0
				&& (yearWheel
				.getCurrentItem() + R_WxMiniTeamPublishActivity.minYear) % 400 != 0) {
			// Reached for a month in neither list when the year (index plus minYear) fails the
			// Gregorian leap test: not divisible by 4, or divisible by 100 but not by 400. Because
			// && binds before ||, 1900 gets 28 here while 2000 goes on to 29.
			dayWheel
					.setAdapter(new NumericWheelAdapter(1,
							28));
		} else {
			dayWheel
					.setAdapter(new NumericWheelAdapter(1,
							29));
		}
	}
}
