/*
 * Once login succeeds, asks the activity reached through this handler to praise the feed item at
 * the stored position, and passes it the count, status and layout views that it should update.
 */
package com.rendadex.wx;

import android.widget.LinearLayout;
import android.widget.TextView;

class AlumniLoadCallback2 implements WXApplication.Callback{
    AlumniLoadCallback2(AlumniActionHandler activity, int position,
	    TextView count, TextView status, LinearLayout layout) {
	this.activity = activity;
	this.position = position;
	this.countView = count;
	this.statusView = status;
	this.layout = layout;
    }

    final AlumniActionHandler activity;

    private final int position;

    private final LinearLayout layout;

    private final TextView countView;

    private final TextView statusView;

    @Override
    public void onLoginSuccess() {
	activity.activity.praiseFeed(position, countView, statusView, layout);
    }
}
