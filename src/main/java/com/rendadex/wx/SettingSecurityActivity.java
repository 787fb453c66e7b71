/*
 * Shows the security settings screen, whose back button closes it and whose two rows open the
 * old-password screen and the blacklist screen. On every resume it checks whether the application
 * still holds a connection listener. If it does not, it stops the heartbeat, queues the disconnect
 * task, cancels notifications, calls finishAllActivities and restarts at the boot screen. Umeng
 * analytics resume and pause calls bracket the time the screen is visible.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

public class SettingSecurityActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton = null;
    private TextView changePasswordView = null;
    private TextView blackListView = null;
    private WXApplication app = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_security_main);
	app = (WXApplication) getApplication();
	// Adds this screen to the application's list, the same application whose finishAllActivities
	// the reset path in onResume calls.
	app.addActivity(this);
	
	// initViews must run first, because bindListeners dereferences the views it looks up and would
	// throw on null otherwise.
	initViews();
	bindListeners();
    }
    
    public void onResume() {
	super.onResume();
	// Connection is gone: shut everything down and restart from the boot screen
	if(app.getConnectionListener() == null) {
	    WXApplication.getInstance().stopHeartbeat();
			        
	    // The disconnect task runs on the shared thread pool, not on the main thread, and is
	    // skipped when none is set.
	    if(XmppManager.getInstance().getDisconnectTask() != null) {
		ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
	    }
			        
	    NotificationManager notificationManager = app.getNotificationManager();
	    if(notificationManager != null) {
		notificationManager.cancelAll();
	    }
	    app.finishAllActivities();
	    Intent intent = new Intent(SettingSecurityActivity.this, BootActivity.class);
	    startActivity(intent);
	    // finish() after startActivity keeps this screen from staying underneath the boot screen.
	    finish();
    	}
        // Reached on both paths, so the analytics resume is recorded even when the screen is about
        // to close.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
	backButton = (Button) findViewById(R.id.setting_security_button_header_back);
	changePasswordView = (TextView) findViewById(R.id.setting_security_change_password);
	blackListView = (TextView) findViewById(R.id.setting_security_black_list);
    }
    
    private void bindListeners() {
	backButton.setOnClickListener(this);
	changePasswordView.setOnClickListener(this);
	blackListView.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.setting_security_button_header_back:
	    finish();
	    break;
	case R.id.setting_security_change_password:
	    // Both rows pass null extras; the old-password screen is the first step of the change and
	    // forwards to the new-password screen.
	    startActivityWithExtras(SettingSecutiryOldPwdActivity.class, null);
	    break;
	case R.id.setting_security_black_list:
	    startActivityWithExtras(SettingSecurityBlackListActivity.class, null);
	    break;
	}
    }
}
