/*
 * Handler for the notice settings screen; every message goes to the base Handler's handleMessage,
 * and no what value has its own branch.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class SettingNoticeHandler extends Handler {

    private final SettingNoticeActivity activity;

    SettingNoticeHandler(SettingNoticeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        }
    }
}
