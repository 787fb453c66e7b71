/*
 * Password-reset screen where the user types the verification code sent to a phone number.
 * onCreate reads the expected code, phone and user id from the launching intent, schedules a
 * repeating CountdownTask, finds the views and routes every click to onClick, with the resend
 * button disabled at first. Next compares the typed text with the expected code and, on a match,
 * opens BootResetPasswordActivity with the id and code. Resend disables itself, schedules a new
 * countdown and posts the phone number as JSON to the server. The timer is cancelled in onDestroy.
 */
package com.rendadex.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码验证码输入
 */
public class BootResetSecurityCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton = null;
	private Button nextButton = null;
	private LinearLayout rootLayout = null;
	private EditText codeInput = null;
	WXApplication app = null;
	Timer countdownTimer = null;
	int countdown = 60;
	Button resendButton = null;
	String verifyCode = null;
	private String phone = null;
	private int userId = 0;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	Handler handler = new CountdownHandler(this);
	private String unusedText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_reset_securitycode_main);
		this.app = (WXApplication) getApplication();
		this.app.addActivity(this);
		readIntentExtras();
		startCountdown();
		findViews();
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

	private void readIntentExtras() {
		// Missing extras leave verifyCode and phone null and userId 0; a null verifyCode makes the
		// next button do nothing, because equals(null) is false.
		verifyCode = getIntent().getStringExtra("vcode");
		phone = getIntent().getStringExtra("phone");
		userId = getIntent().getIntExtra("id", 0);
	}

	private void startCountdown() {
		countdownTimer = new Timer();
		// The first run comes after a 1000 ms delay and then repeats every 1000 ms, on the Timer's
		// own background thread.
		countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.boot_reset_button_set_securitycode_header_back);
		nextButton = (Button) findViewById(R.id.boot_reset_button_set_securitycode_header_next);
		codeInput = (EditText) findViewById(R.id.boot_reset_edittext_set_securitycode);
		resendButton = (Button) findViewById(R.id.boot_reset_set_securitycode_again);
		rootLayout = (LinearLayout) findViewById(R.id.boot_reset_securitycode_main_linearlayout);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		// Resend starts disabled, so a new code cannot be requested as soon as the screen opens.
		resendButton.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further CountdownTask runs once the activity is being destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.boot_reset_button_set_securitycode_header_back:
			finish();
			break;
		case R.id.boot_reset_button_set_securitycode_header_next:
			// Exact, case-sensitive string match; a mismatch leaves the screen as it is and shows
			// no message.
			if (codeInput.getText().toString().equals(verifyCode)) {
				Intent intent = new Intent(BootResetSecurityCodeActivity.this,
						BootResetPasswordActivity.class);
				intent.putExtra("id", userId);
				intent.putExtra("vcode", verifyCode);
				startActivity(intent);
			}
			break;
		case R.id.boot_reset_securitycode_main_linearlayout:
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus() returns null when no view has focus; the catch absorbs the
				// resulting exception.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.boot_reset_set_securitycode_again:
			// The button is disabled and a new countdown scheduled before the network check, so
			// with no network the toast appears and the method returns with both already done.
			resendButton.setEnabled(false);
			startCountdown();
			String url = app.getServerUrl() + "/loginAction.do?reqCode=phonePassFind";
			JSONObject json = new JSONObject();
			try {
				json.put("phoneNumber", phone);
				if (!app.isNetworkAvailable()) {
					BootResetSecurityCodeActivity.this.showToast("网络出错，请检查网络连接！",BootResetSecurityCodeActivity.this);
					return ;
				}
				StringEntity se = new StringEntity(json.toString(),"UTF8");
				// Each request carries the device key in an mcNo header and uses a socket timeout
				// of 10*1000 = 10000 ms.
				httpClient.addHeader("mcNo", WXApplication.getInstance().getDeviceKey());
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10*1000));
				httpClient.post(this, url, se, "application/json", new SecurityCodeResponseHandler(this));
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default :
			break;
		}
	}
}
