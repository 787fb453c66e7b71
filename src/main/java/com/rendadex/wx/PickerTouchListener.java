/*
 * Any touch on the watched view makes the publish activity's popup unfocusable and dismisses it;
 * returning true consumes the event.
 */
package com.rendadex.wx;

import android.view.MotionEvent;
import android.view.View;

class PickerTouchListener implements View.OnTouchListener {
    final WxMiniDatePublishActivity activity;

    PickerTouchListener(WxMiniDatePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.popupWindow.setFocusable(false);
        activity.popupWindow.dismiss();
        return true;
    }
}
