/*
 * Logs out from the settings screen. It clears all notifications if a manager exists, finishes
 * every activity, opens the boot login screen and finishes this activity.
 */
package com.rendadex.wx;

import android.app.NotificationManager;

class SettingLogoutRunnable implements Runnable {

    private final SettingActivity activity;

    SettingLogoutRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationManager manager = activity.app.getNotificationManager();
        if (manager != null) {
            manager.cancelAll();
        }
        activity.app.finishAllActivities();
        activity.startActivityWithExtras(BootLoginActivity.class, null);
        activity.finish();
    }
}
