/*
 * Handles a choice in the popup opened for one applicant. Index 0 opens that applicant's contact
 * page. Index 1 sends a deal request for that applicant through TeamDealTask, after a login check,
 * against the server's dealGroupTryst endpoint. Either way the popup is then dismissed and
 * cleared.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TeamDetailItemClickListener implements AdapterView.OnItemClickListener {
    TeamDetailItemClickListener(R_WxMiniTeamDetailActivity activity,
	    int position, View view) {
	this.activity = activity;
	this.position = position;
	this.view = view;
    }

    final R_WxMiniTeamDetailActivity activity;

    private final int position;

    /**
     * The applicant's row view, handed on to TeamDealTask. The onItemClick parameter with the same
     * name is the clicked popup item, not this row.
     */
    private final View view;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
	    long id) {

	switch (index) {
	case 0:
	    Intent intent = new Intent(activity, R_ContactsDetailActivity.class);
	    intent.putExtra("target_id", activity.tryst.getApplicants().get(position).getUserId());
	    activity.startActivity(intent);
	    break;
	case 1:
	    if (!activity.app.isLoggedIn()) {
		activity.app.loadPreferences();
	    }

	    String url = new StringBuilder(String.valueOf(activity.app.getServerUrl()))
		    .append("/groupTrystAction.do?reqCode=dealGroupTryst")
		    .toString();
	    activity.app.checkLoginAsync(new TeamDealTask(
		    TeamDetailItemClickListener.this, position, url,
		    TeamDetailItemClickListener.this.view));
	    break;
	}
	activity.popupWindow.dismiss();
	activity.popupWindow = null;
    }
}
