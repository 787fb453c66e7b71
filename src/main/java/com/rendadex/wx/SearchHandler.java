package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the users of a search reply, posted as message 1 after handleSearchResponse.
 */
class SearchHandler extends Handler {

    final ContactsServerSearchActivity activity;

    SearchHandler(ContactsServerSearchActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Runs on the handler's looper thread and reads activity.users as it is when the
                // message is delivered, not when it was posted.
                activity.adapter.updateUsers(activity.users);
                break;

            default:
                break;
        }
    }
}
