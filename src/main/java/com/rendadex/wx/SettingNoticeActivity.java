/*
 * Lets the user switch three alert toggles on and off: new notice, voice and shake. The saved
 * states are read from the "switch" preferences in onCreate and drawn by refreshSwitches. Each tap
 * on a row flips one state in four places at once: the field, the application object, the switch
 * image and the stored preference. onResume tears the session down and restarts at BootActivity
 * when the application has no connection listener.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置消息通知修改页
 * 
 */
public class SettingNoticeActivity extends BaseActivity implements View.OnClickListener {
	
	// 返回按钮
	private Button backButton = null;
	private TextView newNoticeView = null;
	private TextView voiceView = null;
	private TextView shakeView = null;
	
	// 信息提醒开关
	private ImageView newNoticeSwitch = null;
	private ImageView voiceSwitch = null;
	private ImageView shakeSwitch = null;
	
	/**
	 * Boxed flags that mirror the stored preferences. They start true and are overwritten in
	 * onCreate before refreshSwitches draws them.
	 */
	private Boolean newNoticeOpen = true;
	private Boolean voiceOpen = true;
	private Boolean shakeOpen = true;
	
	private SharedPreferences prefs = null;
	/**
	 * Created once in onCreate, after the flags are read, and reused by every toggle.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	
	private WXApplication app = null;
	
	private Handler handler = new SettingNoticeHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notice_main);
		
		app = (WXApplication)getApplication();
		app.addActivity(this);
		
		initViews();
		setListeners();
		
		// The "switch" preferences file stores the three alert toggles, all true by default.
		// The file is opened in private mode so only this app can read it.
		prefs = getSharedPreferences("switch", MODE_PRIVATE);
		newNoticeOpen = prefs.getBoolean("mIsNewNoticeOpen", true);
		voiceOpen = prefs.getBoolean("mIsVoiceOpen", true);
		shakeOpen = prefs.getBoolean("mIsShakeOpen", true);
		
		// Must follow the preference reads, so the images show the stored states rather than the
		// defaults.
		this.refreshSwitches();
		
		prefsEditor = prefs.edit();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Without a connection listener, heartbeats stop, the disconnect task is queued,
		// notifications are cleared, every tracked activity closes and BootActivity opens.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			
			NotificationManager notificationManager = app.getNotificationManager();
			if (null != notificationManager) {
				notificationManager.cancelAll();
			}

			app.finishAllActivities();

			Intent intent = new Intent(SettingNoticeActivity.this, BootActivity.class);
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
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		backButton = (Button)this.findViewById(R.id.setting_notice_button_header_back);
		newNoticeView = (TextView)this.findViewById(R.id.setting_new_notice);
		voiceView = (TextView)this.findViewById(R.id.setting_notice_voice);
		shakeView = (TextView)this.findViewById(R.id.setting_notice_shake);
		newNoticeSwitch = (ImageView)this.findViewById(R.id.setting_new_notice_switch);
		voiceSwitch = (ImageView)this.findViewById(R.id.setting_notice_voice_switch);
		shakeSwitch = (ImageView)this.findViewById(R.id.setting_notice_shake_switch);
	}

	/**
	 * 设置事件监听器
	 */
	private void setListeners() {
		this.backButton.setOnClickListener(this);
		// Taps are taken on the text rows, not on the switch images, so only these views toggle a
		// setting.
		this.newNoticeView.setOnClickListener(this);
		this.voiceView.setOnClickListener(this);
		this.shakeView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_notice_button_header_back:
			// 返回设置页
			finish();
			break;
		case R.id.setting_new_notice:
			// Each toggle commits synchronously, so the stored state matches the image even if the
			// screen closes right away. For example, an open switch becomes false in the field,
			// the application, the image and "mIsNewNoticeOpen".
			if (this.newNoticeOpen) {
				newNoticeOpen = false;
				app.setNewNoticeOpen(false);
				newNoticeSwitch.setBackgroundResource(R.drawable.setting_notice_close);
				prefsEditor.putBoolean("mIsNewNoticeOpen", false);
				prefsEditor.commit();
			} else {
				newNoticeOpen = true;
				app.setNewNoticeOpen(true);
				newNoticeSwitch.setBackgroundResource(R.drawable.setting_notice_open);
				prefsEditor.putBoolean("mIsNewNoticeOpen", true);
				prefsEditor.commit();
			}
			break;
		case R.id.setting_notice_voice:
			// Same four-way update as the new-notice row, stored under "mIsVoiceOpen".
			if (this.voiceOpen) {
				voiceOpen = false;
				app.setVoiceOpen(false);
				voiceSwitch.setBackgroundResource(R.drawable.setting_notice_close);
				prefsEditor.putBoolean("mIsVoiceOpen", false);
				prefsEditor.commit();
			} else {
				voiceOpen = true;
				app.setVoiceOpen(true);
				voiceSwitch.setBackgroundResource(R.drawable.setting_notice_open);
				prefsEditor.putBoolean("mIsVoiceOpen", true);
				prefsEditor.commit();
			}
			break;
		case R.id.setting_notice_shake:
			// Same four-way update, stored under "mIsShakeOpen".
			if (this.shakeOpen) {
				shakeOpen = false;
				app.setShakeOpen(false);
				shakeSwitch.setBackgroundResource(R.drawable.setting_notice_close);
				prefsEditor.putBoolean("mIsShakeOpen", false);
				prefsEditor.commit();
			} else {
				shakeOpen = true;
				app.setShakeOpen(true);
				shakeSwitch.setBackgroundResource(R.drawable.setting_notice_open);
				prefsEditor.putBoolean("mIsShakeOpen", true);
				prefsEditor.commit();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 刷新各提醒开关
	 */
	private void refreshSwitches() {
		// Sets each switch image from its flag, the open drawable for true and the close drawable
		// for false, without changing any state.
		if (this.newNoticeOpen) {
			this.newNoticeSwitch.setBackgroundResource(R.drawable.setting_notice_open);
		} else {
			this.newNoticeSwitch.setBackgroundResource(R.drawable.setting_notice_close);
		}
		if (this.voiceOpen) {
			this.voiceSwitch.setBackgroundResource(R.drawable.setting_notice_open);
		} else {
			this.voiceSwitch.setBackgroundResource(R.drawable.setting_notice_close);
		}
		if (this.shakeOpen) {
			this.shakeSwitch.setBackgroundResource(R.drawable.setting_notice_open);
		} else {
			this.shakeSwitch.setBackgroundResource(R.drawable.setting_notice_close);
		}
	}
}
