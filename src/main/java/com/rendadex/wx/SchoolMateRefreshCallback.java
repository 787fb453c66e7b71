/*
 * Once a login check succeeds, asks the classmate activity to request its nearby people list
 * again.
 */
package com.rendadex.wx;

class SchoolMateRefreshCallback implements WXApplication.LoginCallback {
    final SchoolMateActivity activity;
    SchoolMateRefreshCallback(SchoolMateActivity schoolMateActivity)
    {
    	activity=schoolMateActivity;
    }
    
    @Override
	public void onLoginSuccess() {
		activity.requestNearbyList();
	}
}
