/*
 * Login screen. It pre-fills the last username saved in the info preferences and checks that both
 * fields are filled. It then posts the credentials, device key and version to the server's login
 * action, with LoginResponseHandler taking the reply. LoginHandler, registered with the
 * application from onCreate to onDestroy, gets message 104 when the device is offline. Links open
 * the register-choice and lost-password screens, and two back presses within two seconds close all
 * activities through the application.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BootLoginActivity extends BaseActivity implements
		OnClickListener {

	private TextView registerText;

	private TextView submitText;
	
	private TextView lostPasswordText;

	EditText usernameInput;
	
	EditText passwordInput;
	
	WXApplication app = null;

	LoadingDialog loadingDialog = null;

	/** 用于判断连续按两次返回键退出应用 **/
	long lastBackPressTime = 0L;

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	public String serverUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_login_activity);
		app = (WXApplication) getApplication();
		// Registered here and removed in onDestroy, so messages reach this instance for its whole
		// life.
		app.registerHandler(handler);
		app.addActivity(this);
		// initViews must run first, since bindListeners uses the views it finds.
		initViews();
		bindListeners();
	}

	private void initViews() {
		registerText = (TextView) findViewById(R.id.boot_tv_register);
		submitText = (TextView) findViewById(R.id.boot_tv_submit);
		lostPasswordText = (TextView) findViewById(R.id.boot_tv_pwdLost);
		usernameInput = (EditText) findViewById(R.id.boot_userName);
		SharedPreferences prefs = getSharedPreferences("info",
				Activity.MODE_PRIVATE);
		String username = prefs.getString("username", "");
		// The field is pre-filled only when a non-empty username was saved.
		if (username != null && !username.equals("")) {
			usernameInput.setText(username);
		}
		passwordInput = (EditText) findViewById(R.id.boot_passWord);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	
	/**
	 * When the activity is brought back with a new intent, the password is always cleared; the
	 * username is replaced only if the intent carries one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String username = intent.getStringExtra("username");
		passwordInput.setText("");
		if (username != null) {
			usernameInput.setText(username);
		}
	}

	private void bindListeners() {
		registerText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		lostPasswordText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case  R.id.boot_tv_register:			
			startActivityWithExtras(BootRegisterSelectActivity.class, null);
			break;
			
		case R.id.boot_tv_submit:
			// Both fields must be non-empty; the text is compared as typed, so spaces count as
			// content.
			if (usernameInput.getText().toString().equals("") || passwordInput
					.getText().toString().equals("") ) {
				showToast("用户名或密码为空", this);
			} else {
				// One dialog is reused across attempts: it is created on the first submit and only
				// shown again when hidden.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
					loadingDialog.setMessage("正在登录...");
					loadingDialog.show();
				} else if (!loadingDialog.isShowing()) {
					loadingDialog.setMessage("正在登录...");
					loadingDialog.show();
				}

				// 如果还没设置serverUrl，则在此设置
				if (app.getServerUrl() == null || app.getServerUrl().equals("")) {
					// Falls back to the mURL preference; if that is also absent, the URL is empty
					// and the request uses the action path alone.
					SharedPreferences prefs = getSharedPreferences(
							"info", Activity.MODE_PRIVATE);
					app.setServerUrl(prefs.getString("mURL", ""));
				}

				String requestUrl = new StringBuilder(String.valueOf(app.getServerUrl()))
						.append("/loginAction.do?reqCode=userLogin").toString();
				JSONObject object = new JSONObject();
				try {
					object.put("username", this.usernameInput.getText()
							.toString());
					object.put("password", this.passwordInput.getText().toString());
					object.put("mcNo", app.getDeviceKey());
					object.put("appVersion", app.getVersionName());
					object.put("flag", 1);
					if (!app.isNetworkAvailable()) {
						showToast("网络出错，请检查网络连接！", this);
						// Offline: no request is sent, and LoginHandler gets message 104 instead.
						handler.obtainMessage(104)
								.sendToTarget();
					} else {
						StringEntity entity = new StringEntity(object
								.toString(), "UTF8");

						httpClient.addHeader("mcNo", WXApplication.getInstance()
								.getDeviceKey());
						httpClient.getHttpClient()
								.getParams()
								.setParameter("http.socket.timeout",
										new Integer(10000));
						httpClient.post(this, requestUrl, entity,
								"application/json",
								new LoginResponseHandler(this));
					}
				} catch (Exception e) {
					// Any exception while building or posting is only printed.
					e.printStackTrace();
				}
			}
			break;
		case R.id.boot_tv_pwdLost: 
			startActivityWithExtras(BootLostPasswordActivity.class, null);
			break;
				
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view hide the soft keyboard.
		hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()
				&& !isFinishing()) {
			loadingDialog.dismiss();
		}
		app.unregisterHandler(handler);
        // Clears the image loader's memory cache when the screen is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
	}

	Handler handler = new LoginHandler(this);

	

	/**
	 * The first back press, or one more than 2000 ms after the last, shows a toast and records the
	 * time; a press within 2000 ms finishes all activities. With presses at 10,000 and 11,500 ms
	 * the gap is 1,500, so the app closes. lastBackPressTime starts at 0, so the first press only
	 * warns. Every key returns true.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastBackPressTime > 2 * 1000) {
					showToast("再按一次退出程序", this);
					lastBackPressTime = currentTime;
				} else {
					app.finishAllActivities();
				}
			} catch (NullPointerException e) {

			}
			break;
		}
		return true;
	}

}
