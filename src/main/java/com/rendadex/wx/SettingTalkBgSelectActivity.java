/*
 * Lets the user pick one of six chat backgrounds. On creation it works out the current background
 * number from the application's stored skin number and sends message 101 to TalkBgSelectHandler.
 * Tapping any image shows a loading dialog and runs that image's SetChatSkin action after an
 * asynchronous login check. postSettings posts JSON with auth headers and a 10-second timeout, and
 * ChatSkinResponseHandler handles the reply. onResume sends the user back to BootActivity when the
 * application has no connection listener.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingTalkBgSelectActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton = null;
	private ImageView bgOne = null;
	private ImageView bgTwo = null;
	private ImageView bgThree = null;
	private ImageView bgFour = null;
	private ImageView bgFive = null;
	private ImageView bgSix = null;
	/**
	 * The six right-hand image views are looked up in initViews but get no click listener here;
	 * they are package-visible.
	 */
	ImageView bgOneRight = null;
	ImageView bgTwoRight = null;
	ImageView bgThreeRight = null;
	ImageView bgFourRight = null;
	ImageView bgFiveRight = null;
	ImageView bgSixRight = null;
	WXApplication app = null;
	/**
	 * Selected background number: it is 1 unless the application's stored skin number is non-zero.
	 */
	int bgIndex = 1;
	/**
	 * Created on the first image tap and reused after that; postSettings dismisses it when the
	 * network is unavailable.
	 */
	LoadingDialog loadingDialog = null;
	private AsyncHttpClient httpClient = null;

	/**
	 * Handler bound to this activity; onCreate sends it message 101 after bgIndex is set.
	 */
	Handler handler = new TalkBgSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_talk_bg_select_main);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		initViews();
		setListeners();

		JSONObject json = new JSONObject();
		try {
			// Preferences are loaded when the user is not logged in, before the user id and skin
			// number are read.
			if (!app.isLoggedIn())
				app.loadPreferences();
			json.put("id", app.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A stored value of 0 keeps the default. For example, a stored 4 gives bgIndex 4, while a
		// stored 0 leaves bgIndex at 1.
		if (app.getChatSkinNo() != 0)
			bgIndex = app.getChatSkinNo();
		// Sent only after bgIndex is final, so the handler reads the current number.
		handler.obtainMessage(101).sendToTarget();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same teardown as the other screens: stop the heartbeat, run the disconnect task, clear
		// notifications, finish all activities and restart at BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			// execute the task
			if (XmppManager.getInstance().getDisconnectTask() != null)
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getDisconnectTask());
			// then cancel notification
			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null)
				notificationManager.cancelAll();
			// must finish all activities
			app.finishAllActivities();
			// start boot activity
			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.setting_talk_bg_select_header_back);
		bgOne = (ImageView) this.findViewById(R.id.test_one);
		bgTwo = (ImageView) this.findViewById(R.id.test_two);
		bgThree = (ImageView) this.findViewById(R.id.test_three);
		bgFour = (ImageView) this.findViewById(R.id.test_four);
		bgFive = (ImageView) this.findViewById(R.id.test_five);
		bgSix = (ImageView) this.findViewById(R.id.test_six);
		bgOneRight = (ImageView) this.findViewById(R.id.test_one_right);
		bgTwoRight = (ImageView) this.findViewById(R.id.test_two_right);
		bgThreeRight = (ImageView) this.findViewById(R.id.test_three_right);
		bgFourRight = (ImageView) this.findViewById(R.id.test_four_right);
		bgFiveRight = (ImageView) this.findViewById(R.id.test_five_right);
		bgSixRight = (ImageView) this.findViewById(R.id.test_six_right);
		httpClient = new AsyncHttpClient();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		bgOne.setOnClickListener(this);
		bgTwo.setOnClickListener(this);
		bgThree.setOnClickListener(this);
		bgFour.setOnClickListener(this);
		bgFive.setOnClickListener(this);
		bgSix.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap except back shows the dialog before the switch runs. An existing dialog is
		// shown again only when it is not already showing, so repeated taps do not open a second
		// one.
		if (v.getId() != R.id.setting_talk_bg_select_header_back) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage("正在设置聊天背景...");
				loadingDialog.show();
			} else {
				if (!loadingDialog.isShowing()) {
					loadingDialog.setMessage("正在设置聊天背景...");
					loadingDialog.show();
				}
			}
		}
		// Each of the six images has its own action class, run after the login check.
		switch (v.getId()) {
		case R.id.setting_talk_bg_select_header_back:
			finish();
			break;
		case R.id.test_one:
			app.checkLoginAsync(new SetChatSkin1Action(this));
			break;
		case R.id.test_two:
			app.checkLoginAsync(new SetChatSkin2Action(this));
			break;
		case R.id.test_three:
			app.checkLoginAsync(new SetChatSkin3Action(this));
			break;
		case R.id.test_four:
			app.checkLoginAsync(new SetChatSkin4Action(this));
			break;
		case R.id.test_five:
			app.checkLoginAsync(new SetChatSkin5Action(this));
			break;
		case R.id.test_six:
			app.checkLoginAsync(new SetChatSkin6Action(this));
			break;
		default:
			break;
		}
	}

	void postSettings(String url, JSONObject json) {
		// When offline, the toast appears and the dialog opened in onClick is dismissed, so no
		// spinner is left on screen.
		if (!app.isNetworkAvailable()) {
			this.showToast("网络出错，请检查网络连接！", this);
			if (loadingDialog != null)
				loadingDialog.dismiss();
			return;
		}

		// 网络状态良好
		try {
			// Auth headers are added to the reused client before each post.
			WXApplication.getInstance().addAuthHeaders(httpClient);
			StringEntity tempEntity = new StringEntity(json.toString(), "UTF8");

			httpClient
					.getHttpClient()
					.getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
			// The reply is handled asynchronously by ChatSkinResponseHandler, which receives this
			// activity.
			httpClient.post(this, url, tempEntity, "application/json",
					new ChatSkinResponseHandler(this));
		} catch (Exception ex) {
		}
	}
}
