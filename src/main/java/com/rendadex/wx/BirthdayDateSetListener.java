/*
 * Copies a date picked in a date picker into the registration detail activity's birth fields and
 * shows it in the age view.
 */
package com.rendadex.wx;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener{
	final RegisterSetUserDetailInfoActivity activity;
	BirthdayDateSetListener(RegisterSetUserDetailInfoActivity registerSetUserDetailInfoActivity)
	{
		super();
		activity=registerSetUserDetailInfoActivity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.birthYear = year;
		activity.birthMonth = monthOfYear;
		activity.birthDay = dayOfMonth;
		// birthMonth stays zero-based, but one is added for display. Picking 5 March 1995 gives
		// monthOfYear 2 and the text "1995-3-5 ", with the trailing space.
		activity.birthday = activity.birthYear + "-" + (activity.birthMonth + 1) + "-"
				+ activity.birthDay + " ";
		activity.ageView.setText(activity.birthYear + "-" + (activity.birthMonth + 1) + "-"
				+ activity.birthDay + " ");
	}
}
