/*
 * Updates the school selection list on the UI thread. Message 101 shows the list and hands the
 * activity's parsed schools to the adapter; 102 hides the list but keeps its layout space.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SchoolListHandler extends Handler {
    final RegisterSelectSchoolActivity activity;
    SchoolListHandler(RegisterSelectSchoolActivity selectSchoolActivity)
    {
    	super();
    	activity=selectSchoolActivity;
    }
    
    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 101:
				activity.schoolListView.setVisibility(View.VISIBLE);
				activity.schoolAdapter.setSchools(activity.schools);
				break;
			case 102:
				activity.schoolListView.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
