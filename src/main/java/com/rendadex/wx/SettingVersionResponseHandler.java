/*
 * Handles the reply to a version check on the settings screen. With result 1, flag 0 shows an
 * already-latest toast. Any other flag copies appInfo into the activity's upgradeInfo and opens
 * the upgrade dialog. Results -98, -97 and -99 log the user out, while other codes and transport
 * failures show a retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SettingVersionResponseHandler extends JsonHttpResponseHandler {

    private final SettingActivity activity;

    SettingVersionResponseHandler(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        int state = response.optInt("result");
        switch (state) {
            case 1:
                activity.app.touchSession();
                // For example, flag 1 or 2 leads to the upgrade dialog, and only flag 2 also sets
                // isDownloading before the dialog is shown.
                int flag = response.optInt("flag");
                if (flag == 0) {
                    activity.showToast("已是最新版本", activity);
                } else {
                    try {
                        // appInfo arrives as a JSON string and is parsed again here. If it is
                        // missing, optString gives an empty string and parsing throws. That
                        // exception, like a malformed value, is caught and printed, and no dialog
                        // is shown.
                        JSONObject version = new JSONObject(response.optString("appInfo"));
                        activity.upgradeInfo.setVersion(version.optString("version"));
                        activity.upgradeInfo.setDescription(version.optString("description"));
                        activity.upgradeInfo.setApkUrl(version.optString("apkurl"));

                        if (flag == 2) {
                            activity.isDownloading = true;
                        }

                        activity.showUpgradeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case -98:
                activity.showToast("账号在其他设备登录,您被迫下线!", activity);
                activity.app.logout(activity);
                break;
            case -97:
            case -99:
                activity.showToast("登录失效", activity);
                activity.app.logout(activity);
                break;
            default:
                activity.showToast("网络繁忙，请重试", activity);

                break;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showToast("网络繁忙，请重试", activity);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.showToast("网络繁忙，请重试", activity);
    }
}
