package com.rendadex.dialog;

/**
 * Told by SelectOptionDialog's sort and filter buttons which one was chosen.
 */
interface SortSelectionCallback {
	/**
	 * Time and distance pick the order of the list; all, female and male pick which sex is shown.
	 */
	void onTimeSelected();

	void onDistanceSelected();

	void onAllSelected();

	void onFemaleSelected();

	void onMaleSelected();
}
