/*
 * Opens the contact detail screen for a tapped row. The Contact comes from friends, attentions or
 * fans according to currentTab, and its user id is passed as the 'target_id' extra.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rendadex.model.Contact;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsActivity activity;

    ContactsItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* 打开联系人详细界面 */

        /*一般联系人栏目*/
        if (activity.currentTab == 1) {
            // The position indexes the current tab's list directly, so the adapter must be showing
            // that same list. A null entry opens nothing.
            Contact contact = activity.friends.get(position);
            if (contact != null) {
                Bundle record = new Bundle();
                record.putInt("target_id", contact.getUserId());
                activity.startActivityWithExtras(R_ContactsDetailActivity.class, record);
            }

        /*关注栏目*/
        } else if (activity.currentTab == 2) {
            Contact contact = activity.attentions.get(position);
            if (contact != null) {
                Bundle record = new Bundle();
                record.putInt("target_id", contact.getUserId());
                activity.startActivityWithExtras(R_ContactsDetailActivity.class, record);
            }

        /*粉丝栏目*/
        } else {
            Contact contact = activity.fans.get(position);
            if (contact != null) {
                Bundle record = new Bundle();
                record.putInt("target_id", contact.getUserId());
                activity.startActivityWithExtras(R_ContactsDetailActivity.class, record);
            }
        }
    }

}
