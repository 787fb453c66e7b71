/*
 * On any touch of the view it is attached to, sets the message list to always scroll to the bottom
 * and closes the expression pager. It also restores the expression button icon and clears
 * expressionShown. Returning false leaves the event to the view's own handling.
 */
package com.rendadex.wx;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class ChatTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        activity.expressionPager.setVisibility(View.GONE);
        activity.expressionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chat_expression_selector));
        activity.expressionShown = false;
        return false;
    }
}
