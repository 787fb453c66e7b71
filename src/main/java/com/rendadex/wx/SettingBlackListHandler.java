/*
 * Applies messages to the blacklist screen on the handler's thread. Code 32 drops one contact,
 * matched by user id, from the activity's list. Both 32 and 101 push the list to the adapter.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SettingBlackListHandler extends Handler {

    private final SettingSecurityBlackListActivity activity;

    SettingBlackListHandler(SettingSecurityBlackListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 32:
                int mTargetId = bundle.getInt("mTarget_id");
                // Only the first contact with a matching id is removed. If none matches, the list
                // is unchanged but the adapter is still updated.
                for (int i=0; i<activity.contacts.size(); i++) {
                    if (mTargetId == activity.contacts.get(i).getUserId()) {
                        activity.contacts.remove(i);
                        break;
                    }
                }
                activity.adapter.updateData(activity.contacts);
                break;
            case 101:
                activity.adapter.updateData(activity.contacts);
                break;
        }
    }
}
