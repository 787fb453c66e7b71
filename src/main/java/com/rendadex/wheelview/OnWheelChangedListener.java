package com.rendadex.wheelview;

/**
 * Told when a wheel's current item changes; the values are item indexes.
 */
public interface OnWheelChangedListener {
	/**
	 * Called only when the index really changes, after the wheel already holds newValue.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
