/*
 * Resizes the day wheel whenever the year wheel changes, using the current month. Long-list months
 * get 31 days and short-list months get 30. Other months get 29 in a leap year and 28 otherwise.
 */
package com.rendadex.wx;

import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.OnWheelChangedListener;
import com.rendadex.wheelview.WheelView;

import java.util.List;

class YearWheelListener implements OnWheelChangedListener {
	final R_WxMiniTeamPublishActivity activity;
	private final List longMonths;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final List shortMonths;

	YearWheelListener(R_WxMiniTeamPublishActivity activity, List longMonths, WheelView monthWheel, WheelView dayWheel, List shortMonths) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue,
	              int newValue) {
		// Uses newValue from the event rather than reading the year wheel, so the year is the
		// newly chosen index plus minYear.
		int currentYear = R_WxMiniTeamPublishActivity.minYear + newValue;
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
			// Gregorian rule: 2024 passes as divisible by 4 and not by 100, 2000 passes by 400,
			// and 2100 fails and gets 28.
			if ((currentYear % 4 == 0 && currentYear % 100 != 0)
					|| currentYear % 400 == 0) {
				dayWheel
						.setAdapter(new NumericWheelAdapter(
								1, 29));
			} else {
				dayWheel
						.setAdapter(new NumericWheelAdapter(
								1, 28));
			}
		}
	}
}
