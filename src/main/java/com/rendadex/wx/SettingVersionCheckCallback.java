/*
 * After a login check, sends the app's version name to the checkVersion endpoint through the
 * settings activity's sendRequest. It loads saved preferences first when the app is not logged in.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SettingVersionCheckCallback implements WXApplication.LoginCallback {

    private final SettingActivity activity;

    SettingVersionCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        JSONObject json = new JSONObject();
        // A JSONException is only printed; the request is still sent.
        try {
            json.put("version", activity.app.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!activity.app.isLoggedIn()) {
            activity.app.loadPreferences();
        }
        String url = activity.app.getServerUrl() + "/appVersionInfoAction.do?reqCode=checkVersion";
        activity.sendRequest(url, json);
    }
}
