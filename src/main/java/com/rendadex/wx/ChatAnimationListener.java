/*
 * Forwards each ready animation frame, together with its list position, to the chat activity's
 * togglePlayback and keeps no state besides that activity.
 */
package com.rendadex.wx;

import android.graphics.drawable.AnimationDrawable;

import com.rendadex.callback.DrawableListener;

class ChatAnimationListener implements DrawableListener {

    final ChatActivity activity;

    ChatAnimationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameReady(int position, AnimationDrawable drawable) {
        activity.togglePlayback(position, drawable);
    }

}
