/*
 * Shows the intro's launch button on a single pager page and hides it on every other page; the
 * scroll callbacks do nothing.
 */
package com.rendadex.wx;

import android.support.v4.view.ViewPager;
import android.view.View;

class LaunchPageChangeListener implements ViewPager.OnPageChangeListener {
	final LaunchActivity activity;

	LaunchPageChangeListener(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int i) {
		// The launch button is only shown on page 3
		if (i == 3) {
			// Page indices start at 0, so index 3 is the fourth page. Any other index uses GONE,
			// which also frees the button's space.
			activity.launchButton.setVisibility(View.VISIBLE);
		} else {
			activity.launchButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
