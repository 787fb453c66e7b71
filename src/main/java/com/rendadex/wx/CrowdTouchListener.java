/*
 * On any touch, hides the group chat's expression pager, restores the expression button icon and
 * clears expressionShown. Returning false lets the view still handle the event.
 */
package com.rendadex.wx;

import android.view.MotionEvent;
import android.view.View;

class CrowdTouchListener implements View.OnTouchListener {

    final CrowdDteailActivity activity;

    CrowdTouchListener(CrowdDteailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.expressionPager.setVisibility(View.GONE);
        activity.expressionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_expression_selector));
        activity.expressionShown = false;
        return false;
    }
}
