/*
 * A dialog first-action listener that only dismisses the detail activity's confirm dialog and
 * changes nothing else.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class DetailDismissListener implements FirstActionListener {
    DetailDismissListener(R_WxMiniTeamDetailActivity activity) {
	this.activity = activity;
    }

    final R_WxMiniTeamDetailActivity activity;

    @Override
    public void onClick(View v) {
	activity.confirmDialog.dismiss();
    }
}
