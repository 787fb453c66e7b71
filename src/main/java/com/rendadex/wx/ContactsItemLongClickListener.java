/*
 * Consumes every long press on a contact row by returning true, so no click follows and nothing
 * else happens.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.AdapterView;

class ContactsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ContactsActivity activity;

    ContactsItemLongClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

}
