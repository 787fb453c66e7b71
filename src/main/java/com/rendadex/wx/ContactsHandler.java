/*
 * Handles code 101, posted once the contact roster has been loaded. It closes the loading dialog
 * and, when firstLoad is set, writes the server lists to the cache. It then refreshes the adapter
 * with the list for the current tab: 1 for friends, 2 for attentions, 3 for fans.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class ContactsHandler extends Handler {

    final ContactsActivity activity;

    ContactsHandler(ContactsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            /* 联系人列表更新完成 */
            case 101:
                // The dialog is dismissed and its reference released only while the activity is
                // not finishing.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    if (!activity.isFinishing()){
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                }

                // Lists that came from the server (not read back from the cache) replace the
                // cached contacts before a tab is shown.
                if (activity.firstLoad) {
                    activity.replaceCachedContacts();
                }
                /* 在当前页面刷新列表 */
                if (activity.currentTab == 1) {
                    activity.adapter.setContacts(activity.friends);
                } else if (activity.currentTab == 2) {
                    activity.adapter.setContacts(activity.attentions);
                } else if (activity.currentTab == 3) {
                    activity.adapter.setContacts(activity.fans);
                }
                break;

            default:
                break;
        }
    }
}
