/*
 * Runs the launch screen. Each time the activity starts, it records the display size once,
 * registers its handler with the application, stops the heartbeat and posts the installed version
 * name to the server's version-check action, whose reply goes to VersionCheckResponseHandler.
 * showUpdateDialog builds an update prompt from updateMessage. autoLogin replays the saved
 * credentials, or falls back to BootLoginActivity. DownloadRunnable fetches a package and opens
 * the system installer on it, or reports failure through the shared handler.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.ProgressDialog;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.FileDownloader;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BootActivity extends BaseActivity {

	private String appVersion = null;

	WXApplication app = null;

	TwoButtonDialog updateDialog = null;

	ProgressDialog progressDialog = null;

	/**
	 * Read by the back key: when it is 2, closing the update dialog does not also open the login
	 * screen.
	 */
	int returnMode = 0;

	String username = "";

	/**
	 * Body of the update dialog, rendered as HTML, so it has to be set before showUpdateDialog is
	 * called.
	 */
	String updateMessage = "";

	private int screenWidth = 0;

	private boolean downloading = false;

	private boolean checking = false;

	private boolean loginStarted = false;

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	String pendingUrl = null;

	/**
	 * True from onResume until onStop.
	 */
	boolean isResumed = true;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isResumed = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_activity_main);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		isResumed = false;
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// app is null only on the first start of this instance, so the activity is added to the
		// application and the display size is stored once; later starts skip this block.
		if (null == app) {
			app = (WXApplication) getApplication();
			app.addActivity(this);
			int width = getResources().getDisplayMetrics().widthPixels;
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			// The size is stored only when both width and height are non-zero.
			if (width != 0) {
				if (screenHeight != 0) {
					app.setWidth(width);
					app.setHeight(screenHeight);
				}
			}
		}
		// Registered on every start but removed only in onDestroy.
		app.registerHandler(handler);

		appVersion = app.getVersionName();
		WXApplication.getInstance().stopHeartbeat();

		// Runs on every start, including returns from other screens, so the version is checked
		// again each time the activity becomes visible.
		checkVersion();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Tries a silent login with the username and password saved in the info preferences, posting
	 * them with the device key and version to the login action, and hands the reply and the
	 * password to RegisterResponseHandler. Stale, missing or unsendable credentials open
	 * BootLoginActivity instead.
	 */
	final void autoLogin() {

		SharedPreferences prefs = getSharedPreferences("info",
				Activity.MODE_PRIVATE);
		// A missing updateTime reads as 0, so the gap is the whole epoch time and always exceeds
		// the week limit of 7 * 24 * 3600 * 1000L = 604,800,000 ms; a login eight days old,
		// 691,200,000 ms, also goes to the login screen.
		Long lastLoginTime = prefs.getLong("updateTime", 0L);
		Long currentTime = System.currentTimeMillis();
		// saved login older than a week: ask for the credentials again
		if ((currentTime - lastLoginTime) > 7 * 24 * 3600 * 1000L) {
			goToLogin();
			return;
		}

		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		// An empty username or an empty password both mean nothing usable was saved.
		if (username.equals("") || password.equals("")) {
			goToLogin();
			return;
		}
		String requestUrl = new StringBuilder(String.valueOf(app.getServerUrl())).append(
				"/loginAction.do?reqCode=userLogin").toString();
		JSONObject object = new JSONObject();
		try {
			// A JSONException here only skips the remaining fields; the request is still sent with
			// whatever was already put.
			try {
				object.put("username", username);
				object.put("password", password);
				object.put("mcNo", app.getDeviceKey());
				object.put("appVersion", app.getVersionName());
				object.put("flag", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Offline: a toast, then the login screen, and no request.
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
				goToLogin();
			} else {
				StringEntity entity = null;
				try {
					entity = new StringEntity(object.toString(), "UTF8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				this.httpClient.addHeader("mcNo", WXApplication.getInstance().getDeviceKey());
				// A 10000 ms socket timeout, ten seconds, is set on the underlying client before
				// each post.
				this.httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				this.httpClient.post(this, requestUrl, entity,
						"application/json",
						new RegisterResponseHandler(this, password));
			}
		} catch (NullPointerException e) {
			// Any NullPointerException while building or sending the request ends at the login
			// screen.
			goToLogin();
			e.printStackTrace();
		}
	}

	/**
	 * A new dialog is built on each call and kept in updateDialog so the back key and onDestroy
	 * can dismiss it; OK goes to ApkDownloadClickListener and cancel to UpdateDialogClickListener.
	 */
	final void showUpdateDialog() {
		updateDialog = new TwoButtonDialog(this);
		updateDialog.setLinkText("升级提醒");
		updateDialog.setContentText(updateMessage);
		updateDialog.setHtmlEnabled(true);
		updateDialog.setContentOnly(true);
		updateDialog.setOkListener(new ApkDownloadClickListener(this));
		updateDialog.setCancelListener(new UpdateDialogClickListener(this));
		updateDialog.show();
	}

	final void goToLogin() {
		startActivity(new Intent(this, BootLoginActivity.class));
	}

	/**
	 * Opens the file with ACTION_VIEW and the Android package MIME type so the system installer
	 * handles it, finishing this activity first.
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		finish();
		startActivity(intent);
	}

	/**
	 * Downloads url into file and opens the installer only if the download returns without an
	 * exception; any exception from either step instead sends message 102 to the activity's
	 * handler.
	 */
	class DownloadRunnable implements Runnable {

		private String url;

		private File file;

		public DownloadRunnable(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		public void run() {
			try {
				FileDownloader.download(url, file);
				installApk(file);
			} catch (Exception e) {
				handler.obtainMessage(102)
						.sendToTarget();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs are dismissed here only when the activity is not finishing; progressDialog is
		// also cleared.
		if (updateDialog != null && updateDialog.isShowing() && !isFinishing()) {
			updateDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		app.unregisterHandler(handler);
	}

	/**
	 * Created with the activity, so onStart can register it; BootHandler holds this activity.
	 */
	Handler handler = new BootHandler(this);

	/**
	 * Posts a JSON body holding only the version name. When offline, it skips the check and goes
	 * straight to the login screen. JSON or encoding errors are only printed, so nothing follows
	 * them.
	 */
	protected void checkVersion() {
		String requestUrl = new StringBuilder(String.valueOf(app.getServerUrl())).append(
				"/appVersionInfoAction.do?reqCode=checkVersion").toString();
		JSONObject object = new JSONObject();
		try {
			object.put("version", app.getVersionName());
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
				goToLogin();
			} else {
				StringEntity entity = new StringEntity(object.toString(), "UTF8");

				httpClient.addHeader("mcNo",
						WXApplication.getInstance().getDeviceKey());
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, requestUrl, entity,
						"application/json",
						new VersionCheckResponseHandler(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Menu returns false. Back closes any update dialog, opens login unless returnMode is 2,
	 * finishes this activity, and runs XmppManager's disconnect task on the thread pool when one
	 * exists. Back and every other key return true.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return false;
		case KeyEvent.KEYCODE_BACK:
			try {
				if (updateDialog != null && updateDialog.isShowing()
						&& !isFinishing()) {
					if (returnMode == 2) {
						updateDialog.dismiss();
						updateDialog = null;
					} else {
						updateDialog.dismiss();
						updateDialog = null;
						goToLogin();
					}
				}
				finish();
				if (XmppManager.getInstance().getDisconnectTask() != null) {
					ThreadPool.getExecutor().execute(
							XmppManager.getInstance().getDisconnectTask());
				}
			} catch (NullPointerException e) {

			}
			break;
		}
		return true;
	}
}
