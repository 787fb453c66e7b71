/*
 * When a voice clip finishes, stops the activity's last playback animation and resets it to frame
 * 0. It also clears the playing flag on the message at the stored position and the activity-wide
 * playing flag.
 */
package com.rendadex.wx;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Fixed at construction, so it refers to whichever message occupies that index when playback
     * completes.
     */
    private final int position;
    final ChatActivity activity;

    VoicePlaybackCompletionListener(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.lastAnimation.stop();
        activity.lastAnimation.selectDrawable(0);
        activity.messages.get(position).setVoicePlaying(false);
        activity.playing = false;
    }

}
