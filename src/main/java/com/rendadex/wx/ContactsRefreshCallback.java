/*
 * Once login succeeds, refreshes the contacts by calling the activity's loadRoster.
 */
package com.rendadex.wx;

class ContactsRefreshCallback implements WXApplication.LoginCallback {

    final ContactsActivity activity;

    ContactsRefreshCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadRoster();
    }

}
