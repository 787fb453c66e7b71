/*
 * Opens the detail screen for a tapped row of the local search results. The position indexes
 * filteredContacts, and the user id is passed as 'target_id'.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendadex.model.Contact;

class ContactsSearchItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsSearchActivity activity;

    ContactsSearchItemClickListener(ContactsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = activity.filteredContacts.get(position);
        if (contact != null) {
            Intent contactIntent = new Intent(activity, R_ContactsDetailActivity.class);
            contactIntent.putExtra("target_id", contact.getUserId());
            activity.startActivity(contactIntent);
        }
        // The search box is cleared after every tap, even when the entry was null and nothing
        // opened.
        activity.searchText.setText("");
    }

}
