/*
 * Triggers loadRoster on the activity whenever login succeeds, re-fetching contacts.
 */
package com.rendadex.wx;

class ContactsSyncCallback implements WXApplication.LoginCallback {

    final ContactsActivity activity;

    ContactsSyncCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadRoster();
    }

}
