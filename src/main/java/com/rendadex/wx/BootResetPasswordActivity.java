/*
 * Screen for setting a new password for the user id passed in the intent. It checks the password
 * format and that both entries match, then hands the reset action URL and a JSON body of id and
 * password to the application as a ResetPasswordCallback. submitReset posts such a URL and body
 * with the application's auth headers and passes the reply to ResetPasswordResponseHandler.
 * Tapping the background hides the keyboard, and back finishes the screen.
 */
package com.rendadex.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BootResetPasswordActivity extends BaseActivity implements
		OnClickListener {

	private Button backButton = null;
	private Button nextButton = null;
	private LinearLayout mainLayout = null;
	/**
	 * From the id intent extra; 0 when the extra is absent.
	 */
	private int userId = 0;
	WXApplication app = null;
	private EditText passwordInput = null;
	private EditText confirmInput = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String resetUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_reset_password_main);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		// readIntent runs before the views are set up, so userId is in place before any click.
		readIntent();
		initViews();
		bindListeners();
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
	 * 函数：isValidPassword 检测密码是否符合要求
	 */
	public static boolean isValidPassword(String str) {
		// Accepts 6 to 20 characters drawn from letters, digits and @#$%^&*()_+, matched against
		// the whole string: abc123 passes, abc12 is too short, and abc 123 fails on the space.
		Pattern p = Pattern.compile("^[a-zA-Z0-9@#$%^&*()_+]{6,20}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	private void readIntent() {
		Intent intent = getIntent();
		userId = intent.getIntExtra("id", 0);
	}

	/**
	 * 函数：initViews 初始化界面
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.boot_reset_button_set_password_header_back);
		nextButton = (Button) findViewById(R.id.boot_reset_button_set_password_header_next);
		passwordInput = (EditText) findViewById(R.id.boot_reset_edittext_set_password);
		confirmInput = (EditText) findViewById(R.id.boot_reset_edittext_set_password_again);
		mainLayout = (LinearLayout) findViewById(R.id.boot_reset_password_main_linearlayout);
	}

	/**
	 * 函数：bindListeners 添加监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.boot_reset_password_main_linearlayout:
			// getCurrentFocus can be null when nothing has focus; the exception is caught and
			// printed.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 先获取焦点，然后再隐藏输入法框
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.boot_reset_button_set_password_header_back:
			finish();
			break;
		case R.id.boot_reset_button_set_password_header_next:
			try {
				JSONObject object = new JSONObject();
				String url = new StringBuilder(String.valueOf(app.getServerUrl())).append(
						"/loginAction.do?reqCode=phonePassReset").toString();
				// Format is checked before the match, so an invalid first entry reports a format
				// error even when the two entries differ; abc123 against abc124 passes the format
				// check and then reports the mismatch.
				if (!isValidPassword(passwordInput
						.getText().toString())
						|| passwordInput
								.getText().length() == 0) {
					showToast("密码格式不正确", this);
				} else {
					if (passwordInput.getText().toString()
							.equals(confirmInput.getText().toString())) {
						object.put("id", userId);
						object.put("password", passwordInput.getText()
								.toString());
						// No request is sent here; the URL and body go to the application inside a
						// ResetPasswordCallback.
						app.setResetCallback(new ResetPasswordCallback(this,
								url, object));
					} else {
						showToast("两次输入的密码不一致", this);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Offline, it shows a toast and returns. Otherwise it posts the body as UTF-8 JSON with a
	 * ten-second socket timeout, using addAuthHeaders rather than the mcNo header the other boot
	 * screens set.
	 */
	void submitReset(String url, JSONObject object) {
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			StringEntity entity;
			try {
				entity = new StringEntity(object.toString(), "UTF8");

				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient()
						.getParams()
						.setParameter("http.socket.timeout",
								new Integer(10000));
				httpClient.post(this, url, entity, "application/json",
						new ResetPasswordResponseHandler(this));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
