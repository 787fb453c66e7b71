package com.rendadex.wheelview;

/**
 * Wheel items for the numbers from min to max; item i shows min + i, in the given format if any.
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	String getItem(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	int getItemsCount() {
		// Both ends count: min 1 and max 31 give 31 items; max one below min gives 0 items.
		return maxValue - minValue + 1;
	}
}
