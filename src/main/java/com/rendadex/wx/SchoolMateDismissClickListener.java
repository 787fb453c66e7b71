/*
 * First-action handler on the classmate screen's filter dialog; clicking it only dismisses that
 * dialog and leaves the field assigned.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class SchoolMateDismissClickListener implements FirstActionListener {
    final SchoolMateActivity activity;
    SchoolMateDismissClickListener(SchoolMateActivity schoolMateActivity)
    {
    	activity=schoolMateActivity;
    }
    
    @Override
	public void onClick(View v) {
		activity.filterDialog.dismiss();
	}
}
