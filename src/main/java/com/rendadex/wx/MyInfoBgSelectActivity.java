/*
 * Lets the user pick one of six cover backgrounds for the personal info page and asks the server
 * to save it. onCreate loads the user's saved skin number into selectedSkin, then queues message
 * 101 on the handler. Each tap on a skin shows a loading dialog, records the choice in
 * selectedSkin and hands a JSON payload with the user id and skin number to app.requestSkinSave.
 * postSkinRequest sends such a payload as a JSON POST with a 10-second socket timeout. It hands
 * the reply to BgSelectResponseHandler. onResume sends a logged-out user back to BootActivity.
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

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人信息页面头部背景图片选择
 * 具体功能：用来对个人信息页面头部背景图片进行修改
 * 
 * @Package com.rendadex.wx
 */
public class MyInfoBgSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 声明控件
	 */
	private Button backButton = null;
	private ImageView skinOneView = null;
	private ImageView skinTwoView = null;
	private ImageView skinThreeView = null;
	private ImageView skinFourView = null;
	private ImageView skinFiveView = null;
	private ImageView skinSixView = null;

	ImageView skinOneCheck = null;
	ImageView skinTwoCheck = null;
	ImageView skinThreeCheck = null;
	ImageView skinFourCheck = null;
	ImageView skinFiveCheck = null;
	ImageView skinSixCheck = null;

	/**
	 * 全局变量,处理自网络信息
	 */
	WXApplication app = null;

	/**
	 * Current skin number, 1 to 6; it starts at 1. It is replaced by the user's saved skin when
	 * that is non-zero, and by each tapped skin before its save request goes out.
	 */
	int selectedSkin = 1;

	/**
	 * 加载中对话框
	 */
	LoadingDialog loadingDialog = null;

	/**
	 * 声明handler对象
	 */
	Handler handler = new MyInfoBgSelectHandler(this);

	/**
	 * http请求
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	/**
	 * 用户ID字段
	 */
	private String userId = null;

	/**
	 * 重写OnCreate方法实现的功能有：
	 * 1.初始化布局
	 * 2.handler发送消息101
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_bg_main);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		initViews();
		setListeners();

		JSONObject obj = new JSONObject();
		try {
			// Loads the user first when isUserLoaded reports false, so getUserId reads a loaded
			// user.
			if (!app.isUserLoaded()) {
				app.loadUser();
			}
			obj.put("id", app.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Zero counts as no saved skin: a saved 4 makes selectedSkin 4, while 0 leaves the default
		// 1.
		if (app.getUserSkinNo() != 0) {
			selectedSkin = app.getUserSkinNo();
		}

		// Queued only after selectedSkin is settled, so whatever handles message 101 sees the
		// saved choice.
		handler.obtainMessage(101).sendToTarget();

	}

	/**
	 * 重写OnResume方法，用来进行登录状态判断，页面制动跳转
	 */
	@Override
	public void onResume() {
		super.onResume();

		// No logged-in user: clear login state, then send the user to BootActivity.
		if (app.getLoginUser() == null) {
			WXApplication.getInstance().clearLoginState();
			XmppManager xmppManager = XmppManager.getInstance();
			// A pending XMPP task is not run on the UI thread; it is handed to the shared thread
			// pool.
			if (xmppManager.getPendingTask() != null) {
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getPendingTask());
			}

			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			// Other activities are cleared before BootActivity starts, and this one finishes
			// itself, so the user cannot navigate back into a logged-out screen.
			app.clearActivities();

			Intent i = new Intent(this, BootActivity.class);
			startActivity(i);
			this.finish();
		}

		// Runs even on the redirect path, so MobclickAgent.onResume stays paired with the onPause
		// call.
		MobclickAgent.onResume(this);
	}

	/**
	 * 重写OnPause方法，用于MobclickAgent在页面停留时长计算
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 功能：初始化控件
	 */
	private void initViews() {

		backButton = (Button) this.findViewById(R.id.myinfo_bg_select_header_back);
		skinOneView = (ImageView) this.findViewById(R.id.myinfo_one);
		skinTwoView = (ImageView) this.findViewById(R.id.myinfo_two);
		skinThreeView = (ImageView) this.findViewById(R.id.myinfo_three);
		skinFourView = (ImageView) this.findViewById(R.id.myinfo_four);
		skinFiveView = (ImageView) this.findViewById(R.id.myinfo_five);
		skinSixView = (ImageView) this.findViewById(R.id.myinfo_six);

		skinOneCheck = (ImageView) this
				.findViewById(R.id.myinfo_one_right);
		skinTwoCheck = (ImageView) this
				.findViewById(R.id.myinfo_two_right);
		skinThreeCheck = (ImageView) this
				.findViewById(R.id.myinfo_three_right);
		skinFourCheck = (ImageView) this
				.findViewById(R.id.myinfo_four_right);
		skinFiveCheck = (ImageView) this
				.findViewById(R.id.myinfo_five_right);
		skinSixCheck = (ImageView) this
				.findViewById(R.id.myinfo_six_right);
	}

	/**
	 * 功能：设置监听
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		skinOneView.setOnClickListener(this);
		skinTwoView.setOnClickListener(this);
		skinThreeView.setOnClickListener(this);
		skinFourView.setOnClickListener(this);
		skinFiveView.setOnClickListener(this);
		skinSixView.setOnClickListener(this);
	}

	/**
	 * 重写OnClick方法，用来进行相应事件的处理
	 */
	@Override
	public void onClick(View v) {
		// Only skin taps get the loading dialog; the back button just finishes. The dialog is
		// built once and reused, and is shown again only when hidden, so repeated taps never stack
		// dialogs.
		if (v.getId() != R.id.myinfo_bg_select_header_back) {
			if (this.loadingDialog == null) {
				this.loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage("正在设置信息页封面...");
				this.loadingDialog.show();
			} else if (!this.loadingDialog.isShowing()) {
				this.loadingDialog.setMessage("正在设置信息页封面...");
				this.loadingDialog.show();
			}
		}
		switch (v.getId()) {

		// Back leaves without any request, so the stored skin is unchanged.
		case R.id.myinfo_bg_select_header_back:
			finish();
			break;

		case R.id.myinfo_one: {

			// Payload for skin 1 is {"id": userId, "userSkinNo": 1}. The five cases below follow
			// the same steps with 2 to 6 and their own callback class.
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// selectedSkin is set before the request starts, so it holds the tapped skin even
			// while the save is in flight.
			selectedSkin = 1;
			// The callback receives this activity and the payload.
			app.requestSkinSave(new BgSkinSaveCallbackOne(this, obj));
			break;
		}

		case R.id.myinfo_two: {
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedSkin = 2;
			app.requestSkinSave(new BgSkinSaveCallbackTwo(this, obj));
			break;
		}

		case R.id.myinfo_three: {
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedSkin = 3;
			app.requestSkinSave(new BgSkinSaveCallbackThree(this, obj));
			break;
		}

		case R.id.myinfo_four: {
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedSkin = 4;
			app.requestSkinSave(new BgSkinSaveCallbackFour(this, obj));
			break;
		}

		case R.id.myinfo_five: {
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 5);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedSkin = 5;
			app.requestSkinSave(new BgSkinSaveCallbackFive(this, obj));
			break;
		}

		case R.id.myinfo_six: {
			JSONObject obj = new JSONObject();
			try {
				if (!app.isUserLoaded()) {
					app.loadUser();
				}
				obj.put("id", app.getUserId());
				obj.put("userSkinNo", 6);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedSkin = 6;
			app.requestSkinSave(new BgSkinSaveCallbackSix(this, obj));
			break;

		}
		}
	}

	/**
	 * 功能：提交请求
	 * 
	 * @param url
	 * @param obj
	 */
	void postSkinRequest(String url, JSONObject obj) {
		// When offline, only a toast is shown and no request is sent.
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			try {
				// The JSON text is sent as the body in UTF-8. If that charset were rejected, the
				// catch below prints the stack and nothing is posted.
				StringEntity entity = new StringEntity(obj.toString(), "UTF8");
				WXApplication.getInstance().configureHttpClient(
						httpClient);
				// Set after configureHttpClient, so this 10000 ms socket read timeout is the value
				// in effect for the post below.
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				// Async POST of the payload with content type application/json. The reply goes to
				// BgSelectResponseHandler, which is given this activity.
				httpClient.post(this, url, entity, "application/json",
						new BgSelectResponseHandler(this));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	}
}
