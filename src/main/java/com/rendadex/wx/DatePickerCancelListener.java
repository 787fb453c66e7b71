/*
 * Closes the publish activity's date-time dialog and leaves the time text as it was;
 * DateSelectConfirmListener is the path that writes a value.
 */
package com.rendadex.wx;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final WxMiniDatePublishActivity activity;

    DatePickerCancelListener(WxMiniDatePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateTimeDialog.dismiss();
    }
}
