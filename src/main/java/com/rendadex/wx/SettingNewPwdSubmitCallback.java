/*
 * Runs after a login check on the new password screen. It validates the new password and its
 * confirmation. It then builds the editPass request with the user id and the old and new
 * passwords, and passes it to submitPassword.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SettingNewPwdSubmitCallback implements WXApplication.LoginCallback {

    private final SettingSecurityNewPwdActivity activity;

    SettingNewPwdSubmitCallback(SettingSecurityNewPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        JSONObject json = new JSONObject();
        if (!activity.app.isLoggedIn()) {
            activity.app.loadPreferences();
        }
        String url = activity.app.getServerUrl() + "/userAction.do?reqCode=editPass";
        // Rejects text that fails isValidPassword or is empty; in either case a toast is shown and
        // nothing is sent.
        if (!SettingSecurityNewPwdActivity.isValidPassword(activity.newPassword.getText().toString())
                || activity.newPassword.getText().length() == 0) {
            activity.showToast("密码格式不正确", activity);
            return;
        }
        // The confirmation must match exactly, compared with equals on the two strings.
        if (!activity.newPassword.getText().toString().equals(activity.confirmPassword.getText().toString())) {
            activity.showToast("两次输入的密码不一致", activity);
            return;
        }

        try {
            json.put("id", activity.app.getUserId());
            json.put("passwordOld", activity.password);
            json.put("passwordNew", activity.newPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.submitPassword(url, json);
    }
}
