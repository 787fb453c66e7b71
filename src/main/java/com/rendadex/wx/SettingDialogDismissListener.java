/*
 * First-action handler for the settings screen's upgrade dialog; it only dismisses
 * activity.upgradeDialog, which must already exist when clicked.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class SettingDialogDismissListener implements FirstActionListener {

    private final SettingActivity activity;

    SettingDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.upgradeDialog.dismiss();
    }
}
