/*
 * After login succeeds, runs searchUser with the keyword captured at construction, so the same
 * query is repeated after logging in again.
 */
package com.rendadex.wx;

class ServerSearchQueryCallback implements WXApplication.LoginCallback {

    final ContactsServerSearchActivity activity;
    private final String keyword;

    ServerSearchQueryCallback(ContactsServerSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onLoginSuccess() {
        activity.searchUser(keyword);
    }
}
