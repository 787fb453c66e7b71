/*
 * Password recovery screen with a phone tab and an email tab. The selected tab decides the
 * keyboard type, the hint, the JSON field name and the server action path. Next posts the typed
 * value under phoneNumber or email to that path, with the device key as the mcNo header, and
 * LostPasswordResponseHandler takes the reply. Tapping the background hides the soft keyboard, and
 * back finishes the activity.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BootLostPasswordActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * The recovery tab in use; resetMethod stays null until bindListeners selects the phone tab.
	 */
	enum ResetMethod {EMAIL, PHONE};
	private Button backButton = null;
	private Button nextButton = null;
	private LinearLayout mainLayout = null;
	WXApplication app = null;
	private Button phoneButton;
	private Button emailButton;
	private EditText inputField;
	/**
	 * The value last submitted with next, read from inputField at click time.
	 */
	String inputValue = "";
	ResetMethod resetMethod;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String pendingValue = null;
	/**
	 * Action path of the current tab, appended to the server URL; null until a tab has been
	 * selected.
	 */
	String requestPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_password_lost_main);
		app = (WXApplication) getApplication();
		app.addActivity(this);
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
	 * 函数：initViews  初始化界面
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.boot_button_password_lost_header_back);
		nextButton = (Button) findViewById(R.id.boot_button_password_lost_header_next);
		mainLayout = (LinearLayout) findViewById(R.id.boot_password_lost_main_linearlayout);
		phoneButton = (Button) findViewById(R.id.boot_button_get_password_method_phone);
		emailButton = (Button) findViewById(R.id.boot_button_get_password_method_email);
		inputField = (EditText) findViewById(R.id.register_edittext_set_password_lost);
	}
	/**
	 * 函数：bindListeners  添加监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		// Clicking the phone button after its listener is attached selects the phone tab as the
		// default and sets requestPath; without this, next would append null to the URL.
		phoneButton.performClick();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.boot_password_lost_main_linearlayout:
			// getCurrentFocus can return null when nothing has focus; the resulting exception is
			// caught and printed.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 先获取焦点，然后再隐藏输入法框
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.boot_button_password_lost_header_back:
			finish();
			break;

		case R.id.boot_button_password_lost_header_next:

			String requestUrl = new StringBuilder(String.valueOf(app.getServerUrl()))
					.append(requestPath).toString();
			JSONObject object = new JSONObject();
			// The field is read at click time, and switching tabs does not clear it, so text typed
			// under one tab is sent under the other tab's field name.
			inputValue = inputField.getText().toString();
			try {
				// With resetMethod null the body would be empty; bindListeners prevents that by
				// selecting a tab.
				if (resetMethod == ResetMethod.PHONE) {
					object.put("phoneNumber", inputValue);
				} else if (resetMethod == ResetMethod.EMAIL) {
					object.put("email", inputValue);
				}
				// Offline only shows a toast; no request is made.
				if (!app.isNetworkAvailable()) {
					showToast("网络出错，请检查网络连接！", this);
				} else {
					StringEntity entity = new StringEntity(object.toString(), "UTF8");

					httpClient.addHeader("mcNo", WXApplication.getInstance()
							.getDeviceKey());
					// A 10000 ms socket timeout, ten seconds, applies to this post.
					httpClient.getHttpClient()
							.getParams()
							.setParameter("http.socket.timeout",
									new Integer(10000));
					httpClient.post(this, requestUrl, entity,
							"application/json",
							new LostPasswordResponseHandler(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.boot_button_get_password_method_phone:
			// The guard makes a repeat click on the selected tab do nothing, so hint, input type,
			// colours and path change only on a switch.
			if (resetMethod != ResetMethod.PHONE) {
				inputField.setHint(R.string.boot_input_phone_default);
				// A numeric keyboard for phone numbers; the email tab restores plain text input.
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				requestPath = "/loginAction.do?reqCode=phonePassFind";
				resetMethod = ResetMethod.PHONE;
				phoneButton.setTextColor(getResources().getColor(
						R.color.blue));
				emailButton.setTextColor(getResources().getColor(
						R.color.black));
				phoneButton
						.setBackgroundResource(R.drawable.boot_password_lost_tab);
				emailButton
						.setBackgroundResource(R.drawable.boot_password_lost_tab_default);
			}
			break;
		case R.id.boot_button_get_password_method_email:
			if (resetMethod != ResetMethod.EMAIL) {
				inputField.setHint(R.string.boot_input_email_default);
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
				requestPath = "/loginAction.do?reqCode=emailPassFind";
				resetMethod = ResetMethod.EMAIL;
				emailButton.setTextColor(getResources().getColor(
						R.color.blue));
				phoneButton.setTextColor(getResources().getColor(
						R.color.black));
				emailButton
						.setBackgroundResource(R.drawable.boot_password_lost_tab);
				phoneButton
						.setBackgroundResource(R.drawable.boot_password_lost_tab_default);
			}
			break;
		default:
			break;
		}

	}
}
