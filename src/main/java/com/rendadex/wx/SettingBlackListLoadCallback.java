/*
 * Login check callback that loads the blacklist by calling the activity's loadBlackList once login
 * succeeds.
 */
package com.rendadex.wx;

class SettingBlackListLoadCallback implements WXApplication.LoginCallback {

    private final SettingSecurityBlackListActivity activity;

    SettingBlackListLoadCallback(SettingSecurityBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadBlackList();
    }
}
