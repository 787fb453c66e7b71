/*
 * Handles a choice in a two-item popup list about one applicant, the one at the given position in
 * the tryst's applicant list. Item 0 opens R_ContactsDetailActivity for that applicant. Item 1
 * sends a deal request through TinyTrystDealTask once the login check passes. Whatever item is
 * chosen, the popup is then dismissed and its reference cleared.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendadex.model.TrystApplicant;

class DateDetailItemClickListener implements AdapterView.OnItemClickListener {
    final WxMiniDateDetailActivity activity;
    private final View anchorView;
    /**
     * Index into activity.tryst.getApplicants(), fixed when the listener is built; it is separate
     * from the clicked row index position1.
     */
    private final int position;

    DateDetailItemClickListener(WxMiniDateDetailActivity activity, int position, View anchorView) {
        this.activity = activity;
        this.position = position;
        this.anchorView = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position1, long id) {
        switch (position1) {
            case 0:

                Intent intent = new Intent(activity, R_ContactsDetailActivity.class);
                intent.putExtra("target_id", activity.tryst.getApplicants().get(position).getUserId());
                activity.startActivity(intent);

                break;
            case 1:
                // When not logged in, stored preferences are loaded before the asynchronous login
                // check below.
                if (!activity.app.isLoggedIn()) {
                    activity.app.loadPreferences();
                }

                String url = activity.app.getServerUrl() + "/tinyTrystAction.do?reqCode=dealTinyTryst";
                // anchorView is passed on so that the reply handler can show the selected mark
                // inside that applicant's view.
                activity.app.checkLoginAsync(new TinyTrystDealTask(this, position, url, anchorView));

                break;

            default:
                break;
        }
        // Runs for every item, including positions the switch ignores.
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }
}
