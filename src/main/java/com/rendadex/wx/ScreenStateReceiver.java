package com.rendadex.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * While the screen is off the chat counts as not shown, so incoming messages notify; on again it
 * is the current chat as in onResume.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    ScreenStateReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // No sender id equals the empty id, so while the screen is off every incoming chat
            // message notifies.
            activity.app.setCurrentChatId("");
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // Restores this chat as the current one, which silences its notifications again.
            activity.app.setCurrentChatId(activity.contactId);
        }
    }
}
