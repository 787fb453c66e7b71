/*
 * Hosts five tab screens inside one activity: the footer tabs are built from views and icon
 * arrays, and each tab click swaps the chosen child activity's window into a frame container
 * through the local activity manager. On creation it registers a handler with the application and
 * configures and starts the location client. On resume, when the application has no connection
 * listener it tears the session down and returns to the boot screen; otherwise it starts a login
 * thread if the XMPP connection is absent or disconnected. postRequest sends JSON bodies with auth
 * headers, reloading preferences up to twice when not logged in.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.util.LoginThread;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.XmppManager;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MainGroup extends ActivityGroup {

	LinearLayout footer;
	private int currentTab;
	private LayoutInflater inflater = null;
	private TextView[] tabViews;
	private TextView messageTab;
	TextView crowdTab;
	TextView contactsTab;
	TextView settingTab;
	TextView ttTab;
	private String[] tabLabels;
	private Drawable messageIconOn;
	private Drawable messageIconOff;
	private Drawable settingIconOn;
	private Drawable settingIconOff;
	private Drawable contactsIconOn;
	private Drawable contactsIconOff;
	private Drawable smallSchoolIconOn;
	private Drawable smallSchoolIconOff;
	private Drawable crowdIconOn;
	private Drawable crowdIconOff;
	private Drawable[] selectedIcons;
	private Drawable[] unselectedIcons;
	private TextView toastTextView = null;
	private String nickName = null;
	private View toastView = null;
	private Toast toast = null;
	long lastTime = 0;
	private int loginRetries = 0;
	RelativeLayout messageContainer = null;

	private FrameLayout groupContainer;
	private int lineWidth;
	WXApplication app = null;

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String messageString = null;
	boolean isRequestFailed = false;

	String nearbyUrl = "";

	private int cycleCount = 0;
	Handler handler = new MainGroupHandler(this);

	public com.baidu.location.LocationClient locationClient = null;
	public ImageView newMessageIcon;

	private Vibrator vibrator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_group);
		app = (WXApplication) getApplication();
		// The handler receives messages the application broadcasts to registered handlers; it is
		// unregistered in onDestroy.
		app.registerHandler(handler);
		app.addActivity(this);

		// String.valueOf turns a null server URL into the text "null" rather than throwing.
		this.nearbyUrl = String.valueOf(app.getServerUrl())
				+ "/nearbyPeopleAction.do?reqCode=updateMyLocation";

		// initViews must run first, because setTabListeners attaches to the views it finds and its
		// final performClick reads the tab and icon arrays it fills.
		initViews();
		setTabListeners();

		// The client must be assigned before initLocation sets its options, and start is called
		// only after they are set.
		locationClient = app.locationClient;

		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		app.vibrator = vibrator;
		initLocation();
		locationClient.start();
	}

	@Override
	protected void onResume() {
		// With no connection listener the session is torn down: heartbeat stopped, disconnect task
		// queued, notifications cancelled, every activity finished and the boot screen started.
		if (app.getConnectionListener() == null) {

			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}

			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}

			app.finishAllActivities();

			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();

		} else {
			// Without network only a toast is shown and no login is tried.
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				try {
					if (XmppManager.getInstance().getConnection() == null
							|| (XmppManager.getInstance().getConnection() != null && !XmppManager
									.getInstance().getConnection()
									.isConnected())) {
						// Runs when the connection is null or not connected, passing the stored
						// uuid and password.
						new LoginThread(new String[] { app.getUuid(),
								app.getPassword() }, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// super.onResume runs after either branch, so it is still called after finish().
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra gives 0, which matches no branch below, so the current tab stays
		// selected.
		int which = intent.getIntExtra("which", 0);

		// reset unread message
		app.setTickerText("");
		app.setNotifyTitle("");
		app.setNotifyContent("");
		app.setUnreadCount(0);
		app.setUnreadSenders((ArrayList) null);
		app.setFirstUnread(true);
		app.setSenderCount(0);
		app.setNoticeCount(0);
		app.getNotificationManager().cancelAll();

		// Values 1 to 5 select message, contacts, tt, crowd and setting; performClick goes through
		// TabClickListener so icon state and the shown child activity change together.
		if (which == 1) {
			messageContainer.performClick();
		} else if (which == 2) {
			contactsTab.performClick();
		} else if (which == 3) {
			ttTab.performClick();
		} else if (which == 4) {
			crowdTab.performClick();
		} else if (which == 5) {
			settingTab.performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.unregisterHandler(handler);
		ImageLoader.getInstance().clearMemoryCache();

	}

	/**
	 * Options are applied to the client here, before start() in onCreate.
	 */
	private void initLocation() {
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setScanSpan(60000);
		option.setAddrType("all");
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);
		locationClient.setLocOption(option);
	}

	/**
	 * The inflater, toast view and its text view are created on first call and reused afterwards;
	 * each call builds a new Toast around that shared view, and context is used only for that
	 * Toast.
	 */
	public void showToast(String str, Context context) {
		if (inflater == null) {
			inflater = getLayoutInflater();
		}
		if (toastView == null) {
			toastView = inflater.inflate(R.layout.dialog_toast, null);
		}
		if (toastTextView == null) {
			toastTextView = (TextView) toastView
					.findViewById(R.id.dialog_nobutton_toast);
		}

		toastTextView.setText(str);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.setDuration(1000);
		toast.setView(toastView);
		toast.show();
	}

	void postRequest(String url, JSONObject content)
			throws SocketTimeoutException {
		// With no network nothing is sent; the caller only sees the toast.
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
			return;
		}

		// Reloads preferences and tries again, at most twice. loginRetries is reset to 0 when the
		// retries run out or when the request is sent.
		if (!app.isLoggedIn()) {
			// Trace when login never succeeds: call 1 sees 0, reloads and sets 1; call 2 sets 2;
			// call 3 sees 2, resets to 0 and returns without sending or any message.
			if (loginRetries == 2) {
				loginRetries = 0;
				return;
			}
			app.loadPreferences();
			loginRetries++;
			postRequest(url, content);
			return;
		}
		// Reset so a later not-logged-in request again gets its full two reloads.
		loginRetries = 0;
		try {
			// If the UTF8 charset is unsupported the exception is only printed and no request is
			// sent.
			StringEntity entity = new StringEntity(content.toString(), "UTF8");

			// Headers are added to the shared client on every request; the socket timeout set
			// below is 10000 milliseconds.
			WXApplication.getInstance().addAuthHeaders(httpClient);
			// set socket timeout for this request
			httpClient.getHttpClient().getParams()
					.setParameter("http.socket.timeout", new Integer(10000));

			// send request
			httpClient.post(this, url, entity, "application/json",
					new MainJsonResponseHandler(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indices 0 to 4 must match the order of tabViews, selectedIcons and unselectedIcons; the
	 * closing click selects the message tab while currentTab is still the 100 sentinel.
	 */
	private void setTabListeners() {
		messageContainer.setOnClickListener(new TabClickListener(0));
		this.contactsTab.setOnClickListener(new TabClickListener(1));
		this.ttTab.setOnClickListener(new TabClickListener(2));
		crowdTab.setOnClickListener(new TabClickListener(3));
		settingTab.setOnClickListener(new TabClickListener(4));
		messageContainer.performClick();

	}

	/**
	 * index is the tab's array position; onClick picks the child activity by the clicked view's
	 * id, and updateTabState returning false on a repeat click keeps the current child activity
	 * from being restarted.
	 */
	class TabClickListener implements View.OnClickListener {
		int index = 0;

		TabClickListener(int i) {
			index = i;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The keyboard is hidden before any switch, even when the same tab is clicked again.
			ViewUtils.hideKeyboard(MainGroup.this);
			switch (v.getId()) {

			case R.id.group_message_container:
				if (updateTabState(currentTab, index)) {
					switchTab(MessageActivity.class, "message");
				}
				currentTab = index;
				break;
			case R.id.group_contacts:
				if (updateTabState(currentTab, index)) {
					switchTab(ContactsActivity.class, "contants");
				}
				currentTab = index;
				break;
			case R.id.group_tt:
				if (updateTabState(currentTab, index)) {
					switchTab(SmallSchoolActivity.class, "tt");
				}
				currentTab = index;
				break;
			case R.id.group_crowd:
				if (updateTabState(currentTab, index)) {
					switchTab(CrowdActivity.class, "crowd");
				}
				currentTab = index;
				break;
			case R.id.group_setting:
				if (updateTabState(currentTab, index)) {
					switchTab(SettingActivity.class, "setting");
				}
				currentTab = index;
				break;

			}
		}

	}

	private void initViews() {
		// 100 is a sentinel meaning no tab selected yet; updateTabState checks for it.
		currentTab = 100;

		messageContainer = (RelativeLayout) this
				.findViewById(R.id.group_message_container);
		lineWidth = ViewUtils.calcItemSize(this, 1.0F);

		groupContainer = (FrameLayout) this
				.findViewById(R.id.group_container);

		messageTab = (TextView) this.findViewById(R.id.group_message);
		crowdTab = (TextView) this.findViewById(R.id.group_crowd);
		contactsTab = (TextView) this.findViewById(R.id.group_contacts);
		ttTab = (TextView) this.findViewById(R.id.group_tt);
		settingTab = (TextView) this.findViewById(R.id.group_setting);
		newMessageIcon = (ImageView) this.findViewById(R.id.new_message);

		Resources resources = getResources();

		contactsIconOn = resources.getDrawable(R.drawable.contacts);
		contactsIconOff = resources.getDrawable(R.drawable.uncontacts);
		messageIconOn = resources.getDrawable(R.drawable.message);
		messageIconOff = resources.getDrawable(R.drawable.unmessage);
		smallSchoolIconOn = resources.getDrawable(R.drawable.small_school);
		smallSchoolIconOff = resources.getDrawable(R.drawable.unsmall_school);
		crowdIconOn = resources.getDrawable(R.drawable.crowd);
		crowdIconOff = resources.getDrawable(R.drawable.uncrowd);
		settingIconOn = resources.getDrawable(R.drawable.setting);
		settingIconOff = resources.getDrawable(R.drawable.unsetting);

		footer = (LinearLayout) this.findViewById(R.id.group_footer);

		// Labels come from string resources named group_01 to group_05; for i = 0 the name is
		// "group_0" + 1 = "group_01". A missing name gives id 0, and getString then throws.
		tabLabels = new String[5];
		for (int i = 0; i < tabLabels.length; i++) {
			int labelId = getResources().getIdentifier(
					"group_0" + (i + 1), "string", getPackageName());
			tabLabels[i] = getResources().getString(labelId);
		}

		// Positions here are the indices TabClickListener passes, so reordering one array means
		// reordering all three and the listeners.
		tabViews = new TextView[5];
		tabViews[0] = messageTab;
		tabViews[1] = contactsTab;
		tabViews[2] = ttTab;
		tabViews[3] = crowdTab;
		tabViews[4] = settingTab;

		selectedIcons = new Drawable[5];
		selectedIcons[0] = messageIconOn;
		selectedIcons[1] = contactsIconOn;
		selectedIcons[2] = smallSchoolIconOn;
		selectedIcons[3] = crowdIconOn;
		selectedIcons[4] = settingIconOn;

		unselectedIcons = new Drawable[5];
		unselectedIcons[0] = messageIconOff;
		unselectedIcons[1] = contactsIconOff;
		unselectedIcons[2] = smallSchoolIconOff;
		unselectedIcons[3] = crowdIconOff;
		unselectedIcons[4] = settingIconOff;

		// Every tab starts unselected; the first click highlights one.
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setCompoundDrawablesWithIntrinsicBounds(null,
					unselectedIcons[i], null, null);
		}
	}

	/**
	 * Returns whether the caller should switch content. With the 100 sentinel only tab 0 is
	 * highlighted, whatever currIndex is; the same index returns false; otherwise, for last 0 and
	 * current 3, tab 0 gets its unselected icon and alumni_content colour and tab 3 its selected
	 * icon and mini_mine colour.
	 */
	private boolean updateTabState(int lastIndex, int currIndex) {
		if (lastIndex == 100) {
			tabViews[0].setCompoundDrawablesWithIntrinsicBounds(null,
					selectedIcons[0], null, null);
			tabViews[0].setTextColor(getResources().getColor(R.color.mini_mine));
			return true;
		} else if (lastIndex == currIndex) {
			return false;
		} else {
			tabViews[lastIndex].setCompoundDrawablesWithIntrinsicBounds(null,
					unselectedIcons[lastIndex], null, null);
			tabViews[lastIndex].setTextColor(getResources().getColor(
					R.color.alumni_content));
			tabViews[currIndex].setCompoundDrawablesWithIntrinsicBounds(null,
					selectedIcons[currIndex], null, null);
			tabViews[currIndex]
					.setTextColor(getResources().getColor(R.color.mini_mine));
			return true;
		}
	}

	/**
	 * title is the local activity id; SINGLE_TOP with an id already started hands the existing
	 * child the intent instead of building a new one, and its decor view is added to fill the
	 * emptied container.
	 */
	private void switchTab(Class<?> cls, String title) {
		Intent intent = new Intent(this, cls);
		groupContainer.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = getLocalActivityManager().startActivity(title, intent);
		if (title.equals("message")) {
			// Broadcast code 9 to the application's registered handlers is sent only for the
			// message tab.
			WXApplication.getInstance().sendMessageToHandlers(9, null);
		}
		groupContainer.addView(window.getDecorView(),
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Back sends the whole task to the background instead of finishing; a NullPointerException
	 * there is ignored, and returning true consumes every key-up.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				moveTaskToBack(true);
			} catch (NullPointerException e) {
			}

			break;
		default:
			break;
		}

		return true;
	}

}
