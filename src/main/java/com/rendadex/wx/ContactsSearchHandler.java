package com.rendadex.wx;

import android.os.Handler;

/**
 * Message handler of the friend search screen; nothing is posted to it.
 */
class ContactsSearchHandler extends Handler {

    /**
     * Held strongly, so the screen stays reachable for as long as this handler lives.
     */
    final ContactsSearchActivity activity;

    ContactsSearchHandler(ContactsSearchActivity activity) {
        this.activity = activity;
    }
}
