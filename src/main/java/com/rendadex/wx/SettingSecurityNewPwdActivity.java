/*
 * Second step of the password change. It receives the current password in the "password" intent
 * extra and shows entry and confirmation fields. Tapping next starts an asynchronous login check
 * with a SettingNewPwdSubmitCallback built from this activity. submitPassword posts a given JSON
 * body to a given URL with auth headers and a 10000 ms socket timeout, and hands the reply to
 * SettingNewPwdResponseHandler. isValidPassword is a static format check. A tap on the background
 * layout hides the soft keyboard.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SettingSecurityNewPwdActivity extends BaseActivity implements View.OnClickListener {
    
    private Button backButton = null;
    private Button nextButton = null;
    EditText newPassword = null;
    EditText confirmPassword = null;
    private LinearLayout mainLayout = null;
    WXApplication app = null;
    /**
     * Holds the "password" extra; getStringExtra returns null when the extra is absent, so this
     * can become null.
     */
    String password = "";

    private AsyncHttpClient httpClient = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_security_input_newpwd_main);
	app = (WXApplication) getApplication();
	app.addActivity(this);
	initViews();
	bindListeners();
	password = getIntent().getStringExtra("password");
    }
    
    public void onResume() {
	super.onResume();
	// Connection is gone: shut everything down and restart from the boot screen
	if(app.getConnectionListener() == null) {
	    WXApplication.getInstance().stopHeartbeat();
			        
	    if(XmppManager.getInstance().getDisconnectTask() != null) {
		ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
	    }
			        
	    NotificationManager notificationManager = app.getNotificationManager();
	    if(notificationManager != null) {
		notificationManager.cancelAll();
	    }
	    app.finishAllActivities();
	    Intent intent = new Intent(
		    SettingSecurityNewPwdActivity.this, BootActivity.class);
	    startActivity(intent);
	    finish();
    	}
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
	backButton = (Button) findViewById(R.id.setting_security_new_password_header_back);
	nextButton = (Button) findViewById(R.id.setting_security_new_password_header_next);
	newPassword = (EditText) findViewById(R.id.setting_security_new_edittext_set_password);
	confirmPassword = (EditText) findViewById(R.id.setting_security_new_edittext_set_password_again);
	mainLayout = (LinearLayout) findViewById(R.id.setting_security_newpwd_main_linearlayout);
	// The client is created during view setup, so it exists before any click can lead to
	// submitPassword.
	httpClient = new AsyncHttpClient();
    }
    
    private void bindListeners() {
	backButton.setOnClickListener(this);
	nextButton.setOnClickListener(this);
	mainLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.setting_security_newpwd_main_linearlayout:
	    try {
		// getCurrentFocus returns null when no view has focus; the catch absorbs the resulting
		// exception, so the tap then does nothing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case R.id.setting_security_new_password_header_back:
	    finish();
	    break;
	case R.id.setting_security_new_password_header_next:
	    try {
		// Next only starts a login check; the callback receives this activity, whose fields are
		// package-visible.
		app.checkLoginAsync(new SettingNewPwdSubmitCallback(this));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}
    }
    
    /**
     * The whole string must be 6 to 20 characters drawn from letters, digits and @#$%^&*()_+.
     * Example: "abc123" matches, "abc12" fails at 5 characters, and "abc 123" fails on the space.
     * The pattern is compiled on each call, and a null argument throws from matcher().
     */
    public static boolean isValidPassword(final String password) {
	
	Pattern pattern;
	Matcher matcher;
	
	final String PASSWORD_PATTERN = "^[a-zA-Z0-9@#$%^&*()_+]{6,20}$";
	
	pattern = Pattern.compile(PASSWORD_PATTERN);
	matcher = pattern.matcher(password);
	
	return matcher.matches();
	
    }
    
    /**
     * With no network a toast is shown and nothing is sent. Otherwise auth headers are added to
     * the shared client before the post. Any exception while encoding or posting is caught with no
     * log and no toast.
     */
    void submitPassword(final String reqUrl, final JSONObject jsonObject){
        if (!app.isNetworkAvailable()) {
        	showToast("网络出错，请检查网络连接！", SettingSecurityNewPwdActivity.this);
			return;
		}else{
			try {
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity jsonEntity = new StringEntity(jsonObject.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(SettingSecurityNewPwdActivity.this, reqUrl, jsonEntity, "application/json",
						new SettingNewPwdResponseHandler(SettingSecurityNewPwdActivity.this));
			} catch (Exception e) {
			}
		}
    }
}
