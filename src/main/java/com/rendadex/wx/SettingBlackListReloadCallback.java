/*
 * Login check callback for a blacklist reload; on success it calls loadBlackList, the same action
 * as the load callback.
 */
package com.rendadex.wx;

class SettingBlackListReloadCallback implements WXApplication.LoginCallback {

    private final SettingSecurityBlackListActivity activity;

    SettingBlackListReloadCallback(SettingSecurityBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadBlackList();
    }
}
