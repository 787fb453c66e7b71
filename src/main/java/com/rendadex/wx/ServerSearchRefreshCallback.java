/*
 * After login succeeds, repeats the search with the activity's searchInfo, read when the callback
 * fires rather than stored.
 */
package com.rendadex.wx;

class ServerSearchRefreshCallback implements WXApplication.LoginCallback {

    final ContactsServerSearchActivity activity;

    ServerSearchRefreshCallback(ContactsServerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.searchUser(activity.searchInfo);
    }
}
