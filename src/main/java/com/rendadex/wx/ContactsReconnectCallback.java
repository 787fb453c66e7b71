/*
 * Reloads the contact roster through loadRoster once a login succeeds.
 */
package com.rendadex.wx;

class ContactsReconnectCallback implements WXApplication.LoginCallback {

    final ContactsActivity activity;

    ContactsReconnectCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadRoster();
    }

}
