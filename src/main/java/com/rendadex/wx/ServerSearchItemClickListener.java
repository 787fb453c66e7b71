/*
 * Opens the contact detail screen for a tapped server search result and passes the Contact's user
 * id as 'target_id'. The position indexes activity.users directly, and a null entry opens nothing.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendadex.model.Contact;

class ServerSearchItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsServerSearchActivity activity;

    ServerSearchItemClickListener(ContactsServerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = activity.users.get(position);
        if (contact != null) {
            Intent contactIntent = new Intent(activity, R_ContactsDetailActivity.class);
            contactIntent.putExtra("target_id", contact.getUserId());
            activity.startActivity(contactIntent);
        }
    }
}
