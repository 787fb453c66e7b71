/*
 * First step of the password change, checked entirely on the device. When next is tapped, the
 * typed password is compared with the "password" value stored in the private "info"
 * SharedPreferences. On a match, the new-password screen opens with the stored value in the
 * "password" extra. A wrong entry clears the field and shows a toast, and a missing stored value
 * shows a different toast without reading the input. A tap on the background layout hides the soft
 * keyboard, and onResume repeats the reset-to-boot check when the connection listener is gone.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

public class SettingSecutiryOldPwdActivity extends BaseActivity implements View.OnClickListener {
    
    private Button backButton = null;
    private Button nextButton = null;
    private EditText oldPassword = null;
    private LinearLayout mainLayout = null;
    private WXApplication app = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_security_input_oldpwd_main);
	app = (WXApplication) getApplication();
	app.addActivity(this);
	initViews();
	bindListeners();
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
	    		SettingSecutiryOldPwdActivity.this, BootActivity.class);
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
	backButton = (Button) findViewById(R.id.setting_security_old_password_header_back);
	nextButton = (Button) findViewById(R.id.setting_security_old_password_header_next);
	oldPassword = (EditText) findViewById(R.id.setting_security_old_edittext_set_password);
	mainLayout = (LinearLayout) findViewById(R.id.setting_security_input_oldpwd_main_linearlayout);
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
	case R.id.setting_security_input_oldpwd_main_linearlayout:
	    try {
		// getCurrentFocus can be null when nothing is focused; the catch absorbs that, so the tap
		// then does nothing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case R.id.setting_security_old_password_header_back:
	    finish();
	    break;
	case R.id.setting_security_old_password_header_next:
	    SharedPreferences preferences = SettingSecutiryOldPwdActivity.this
	    .getSharedPreferences("info", Context.MODE_PRIVATE);
	    int id = preferences.getInt("count", 0);
	    String pwd = preferences.getString("password", "");
	    // The checks run in order: an empty stored password (the default for a missing key) first,
	    // then empty input, then an exact, case-sensitive match.
	    if (!pwd.equals("")) {
		if (!oldPassword.getText().toString().equals("")) {
		    String currentPassword = oldPassword.getText().toString();
		    if (pwd.equals(currentPassword)) {
			Bundle extras = new Bundle();
			// Forwards the stored value rather than the typed text; the two are equal on this
			// branch.
			extras.putString("password", pwd);
			startActivityWithExtras(SettingSecurityNewPwdActivity.class, extras);
		    } else {
			showToast("密码不正确", SettingSecutiryOldPwdActivity.this);
			// Clears the field on a mismatch so the user retypes from scratch.
			oldPassword.setText("");
		    }
		} else {
		    showToast("请输入当前密码", SettingSecutiryOldPwdActivity.this);
		}
	    } else {
		showToast("网络繁忙，请重试", SettingSecutiryOldPwdActivity.this);
	    }
	    break;
	}
    }
}
