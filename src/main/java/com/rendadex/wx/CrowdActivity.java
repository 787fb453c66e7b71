/*
 * Shows a static group-chat entry screen that opens CrowdDteailActivity when its onclick handler
 * runs, and returns to BootActivity on resume if the application's connection listener is gone.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

public class CrowdActivity extends BaseActivity {
	private WXApplication app = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_activity);

		app = (WXApplication) getApplication();
		app.addActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		/**
		 * 如果connection已经销毁，跳转到boot界面
		 */
		if (app.getConnectionListener() == null) {
			// With no connection listener, the screen stops the heartbeat, queues any disconnect
			// task, clears notifications, closes all tracked activities and restarts at
			// BootActivity.
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(this, BootActivity.class));
			this.finish();
		}

		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}

	/**
	 * Starts CrowdDteailActivity with null extras, so that screen finds no some_one_id or
	 * nickname.
	 */
	public void onclick(View view) {
		startActivityWithExtras(CrowdDteailActivity.class, null);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Returns false for every key, so key-up events are reported as unhandled.
		return false;
	}

}
