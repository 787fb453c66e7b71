/*
 * Shows one tryst's details and lets a viewer apply for it, or lets its owner see applicants and
 * delete it. onCreate reads the Intent extras, binds views, picks the server path from isMine and
 * starts a login check. handleDetailResponse and handleJoinResponse read server JSON into the
 * shared TrystInfo and post codes 101 or 102 to the DetailMessageHandler field, which calls
 * populateViews on this object. The detailLoad and applied flags decide whether a join reply is
 * read as a full detail load or as an apply or cancel result. submitRequest and deleteTryst post
 * JSON bodies with a 10-second socket timeout.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AlumniPhotoAdapter;
import com.rendadex.model.TrystApplicant;
import com.rendadex.model.TrystInfo;
import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.view.ActiveGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles the header buttons and the publisher row; onItemClick handles taps on the
 * applicant grid.
 */
public class WxMiniDateDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	//Controls
	private Button backButton = null;
	Button joinButton = null;
	
	int activityId = 0;
	/**
	 * Id of the tryst shown. It is sent with deletion, copied into TrystInfo and returned in
	 * result Intents under "id".
	 */
	int tinyTrystId = 0;
	
	WXApplication app = null;
	/**
	 * True while join replies are read as detail loads. Only the join button sets it false, and
	 * nothing here sets it back, so after one tap every later join reply is read as an apply or
	 * cancel result.
	 */
	private boolean detailLoad = true;
	TrystInfo tryst = null;
	/**
	 * Whether the user currently has an application. After a successful join reply it is taken
	 * from the top-level "flag" being 2.
	 */
	boolean applied = false;
	
	private TextView headerTitleView = null;
	private TextView nicknameView = null;
	private TextView ageView = null;
	private TextView sexView = null;
	private TextView timeView = null;
	private TextView contentView = null;
	private ImageView iconView = null;
	/**
	 * Read from the "isMine" extra. It chooses the request path, swaps the join button for delete,
	 * and shows the applicant grid instead of the publisher row.
	 */
	boolean isMine = false;
	private TextView placeView = null;
	private TextView dateView = null;
	private TextView userSexView = null;
	private TextView titleView = null;
	private TextView applyNumView = null;
	
	String requestPath = null;
	private RelativeLayout publishInfoLayout = null;
	private ActiveGridView applyGridView = null;
	
	private TextView deleteButton = null;
	
	private String[] menuItems = { "查看详情", "确认参加" };
	PopupWindow popupWindow = null;
	private LinearLayout popupView = null;
	private ListView popupListView = null;
	private LinearLayout containerLayout = null;
	
	TwoButtonDialog confirmDialog = null;
	LoadingDialog progressDialog = null;
	
	/**
	 * Counts re-login attempts in submitRequest and is reset to 0 once a session exists.
	 */
	private int retryCount = 0;
	
	/**
	 * One client is reused for every post, so auth headers and the timeout are applied to it again
	 * before each request.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();
	private String pendingKey = null;
	
	FirstActionListener confirmListener = new DismissDialogClickListener(this);
	SecondActionListener cancelListener = new RefreshClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_wx_minidate_detail_main);
		// get application object
		app = (WXApplication) this.getApplication();
		// add activity
		app.addActivity(this);
		
		// Created before any reply arrives, because the response handlers write into this object
		// rather than replacing it.
		tryst = new TrystInfo();
		// read the passed-in extras from the starting Intent
		readIntentExtras();
		bindViews();
		bindClickListeners();
		if(isMine){
			requestPath = "/tinyTrystAction.do?reqCode=myTinyTrystInfo";
		}else{
			requestPath = "/tinyTrystAction.do?reqCode=loadTinyTryst";
		}
		// The load request starts only through this login check, with this activity handed to the
		// task.
		app.checkLoginAsync(new TinyTrystPostTask(this));
	}

	public void onResume() {
		super.onResume();

		// Without a connection listener the session is torn down: heartbeat stopped, disconnect
		// task run if present, notifications cleared, all activities closed, and BootActivity
		// started fresh.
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

			this.startActivity(new Intent(this, BootActivity.class));
			this.finish();
		}

		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void readIntentExtras() {
		activityId = getIntent().getIntExtra("id", 0);
		tinyTrystId = getIntent().getIntExtra("tinyTrystId", 0);
		isMine = getIntent().getBooleanExtra("isMine", false);
		Intent notificationIntent = getIntent();
		Bundle extras = notificationIntent.getExtras();
		// A launch from a push notification resets the unread notice count and cancels the
		// notification with id 1.
		boolean pushMsg = extras.getBoolean("push", false);
		if (pushMsg) {
			app.setNoticeCount(0);
			NotificationManager notificationManager = app
					.getNotificationManager();
			notificationManager.cancel(1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new Intent so readIntentExtras sees its extras.
		// Views are not rebound, so the button swap from bindViews is not redone.
		setIntent(intent);
		readIntentExtras();
	}

	private void bindViews() {
		progressDialog = new LoadingDialog(this);
		containerLayout = (LinearLayout) findViewById(R.id.container);
		backButton = (Button) findViewById(R.id.minidate_detail_button_header_back);
		joinButton = (Button) findViewById(R.id.minidate_detail_button_header_join);
		headerTitleView = (TextView) findViewById(R.id.minidate_detail_textview_title);
		nicknameView = (TextView) findViewById(R.id.minidate_contacts_listitem_user_nickname);
		ageView = (TextView) findViewById(R.id.minidate_detail_age);
		sexView = (TextView) findViewById(R.id.minidate_mine_detail_sex);
		timeView = (TextView) findViewById(R.id.minidate_detail_time);
		contentView = (TextView) findViewById(R.id.minidate_detail_content);
		iconView = (ImageView) findViewById(R.id.minidate_contacts_listitem_user_icon);
		placeView = (TextView) findViewById(R.id.minidate_place_content);
		dateView = (TextView) findViewById(R.id.minidate_time);
		userSexView = (TextView) findViewById(R.id.minidate_contacts_listitem_user_sex);
		titleView = (TextView) findViewById(R.id.minidate_title);
		applyNumView = (TextView) findViewById(R.id.minidate_apply_num);
		publishInfoLayout = (RelativeLayout) findViewById(R.id.minidate_publish_info);
		applyGridView = (ActiveGridView) findViewById(R.id.minidate_apply_gv);
		deleteButton = (TextView) findViewById(R.id.minidate_detail_button_header_delete);
		applyGridView.setOnItemClickListener(this);
		applyGridView.setFocusable(false);
		// Owners get a delete button instead of join.
		if(isMine){
			deleteButton.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
		}
		confirmDialog = new TwoButtonDialog(this);
		progressDialog.setMessage("正在加载");
		// The loading dialog appears before any request is sent.
		progressDialog.show();
		headerTitleView.setText("约会详情");
	}

	final void populateViews() {
		// saveTime uses style 2 of formatChatTime. In the age text below, ageLeast 18 with ageMost
		// 0 gives 最小18岁, 0 with 30 gives 最大30岁, and 20 with 30 gives 20~30.
		dateView.setText(WXApplication.formatChatTime(tryst.getSaveTime(), 2));
		// Age 0 means that bound is not set, as in the team details.
		ageView.setText(tryst.getAgeLeast() == 0 && tryst.getAgeMost() == 0 ? "不限"
				: tryst.getAgeMost() == 0 ? "最小" + tryst.getAgeLeast() + "岁"
				: tryst.getAgeLeast() == 0 ? "最大" + tryst.getAgeMost() + "岁" : tryst.getAgeLeast() + "~" + tryst.getAgeMost());
		timeView.setText(WXApplication.formatTimestamp(tryst.getDateTime()));
		contentView.setText(tryst.getContent());
		// A null or empty place is shown as 待定.
		if (TextUtils.isEmpty(tryst.getPlace()) || tryst.getPlace().equals("")) {
			placeView.setText("待定");
		} else {
			placeView.setText(tryst.getPlace());
		}
		
		titleView.setText(tryst.getTitle());
		// Concatenating with "" turns the int into text, since an int passed to setText is taken
		// as a string resource id.
		applyNumView.setText(tryst.getApplyCount() + "");
		// Only other users' trysts show the publisher row and avatar.
		if (!isMine) {
			nicknameView.setText(tryst.getNickName());
			// The sex text is replaced by the age on the next lines, so only the background
			// drawable shows the sex.
			if (tryst.getUserSex().equals("男")) {
				userSexView.setText("男");
				userSexView.setBackgroundResource(R.drawable.contacts_sex_male);
				userSexView.setText(tryst.getUserAge() + "");
			} else {
				userSexView.setText("女");
				userSexView.setBackgroundResource(R.drawable.contacts_sex_female);
				userSexView.setText(tryst.getUserAge() + "");
			}
			loadAvatar(tryst.getUserHeadPic());
		} else {
			publishInfoLayout.setVisibility(View.GONE);
			applyGridView.setVisibility(View.VISIBLE);
			// With no applicants no adapter is set, so the grid stays empty.
			if(tryst.getApplicants().size()>0){
				applyGridView.setAdapter(new AlumniPhotoAdapter(this, tryst
						.getApplicants()));
			}
				
		}
		// The sex that applicants are required to have, already mapped from the reply's code.
		sexView.setText(tryst.getSex());
	}

	/**
	 * Attaches ContactsOpenClickListener to the avatar. The publisher row forwards its clicks here
	 * through performClick.
	 */
	private void loadAvatar(String headPic) {
		ImageLoader.getInstance().displayImage(headPic, iconView);
		iconView.setOnClickListener(new ContactsOpenClickListener(this));
	}

	private void bindClickListeners() {
		publishInfoLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	/**
	 * Posts obj as JSON to the given path with TinyTrystJoinHandler as the callback. The parameter
	 * shadows the field of the same name.
	 */
	void submitRequest(JSONObject obj, String requestPath) {
		if (!app.isLoggedIn()) { // 如果session过期，重新走一遍login流程
			// Retries happen while retryCount is 0 or 1, so after two re-login attempts the third
			// call without a session goes to BootActivity.
			if (retryCount == 2) {
				// 如果超过两次，那么登录失败，跳到登录界面
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new PostRequestTask(this, obj, requestPath));
			return;
		}
		// 如果登录了，就不用retry了
		retryCount = 0;

		if (!app.isNetworkAvailable()) {
			this.showToast("网络出错，请检查网络连接！", this);
		} else {
			String url = app.getServerUrl() + requestPath;
			try {
				StringEntity en = new StringEntity(obj.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// Sets a 10-second socket timeout on the underlying HttpClient.
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, url, en, "application/json", new TinyTrystJoinHandler(this));
			} catch (Exception e) {
				// Failures building or sending the request are only printed; the user sees no
				// message.
				e.printStackTrace();
			}
		}
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.minidate_detail_button_header_back:
			finish();
			break;
		case R.id.minidate_detail_button_header_join:
			// Set before the login check so that handleJoinResponse reads the next reply as an
			// apply or cancel result.
			detailLoad = false;
			try {
				app.checkLoginAsync(new TinyTrystApplyTask(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.minidate_publish_info:
			// Reaches the avatar's listener, which loadAvatar sets only for other users' trysts.
			iconView.performClick();
			break;
		case R.id.minidate_detail_button_header_delete:
			// Deletion waits for the dialog's buttons.
			showConfirmDialog(confirmDialog, "是否删除本条微约会?", confirmListener, cancelListener);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads an owner's tryst reply, including the applicant list, into tryst and then posts 101. A
	 * missing "result" reads as 0 and falls to the busy toast.
	 */
	void handleDetailResponse(JSONObject json) {
		try {
			int result = json.optInt("result");
			if (result == 1) {
				app.touchSession();
				JSONObject jsonTryst = new JSONObject(json.opt("trystInfo").toString());
				String title  = jsonTryst.optString("title");
				String content  = jsonTryst.optString("content");
				String dateTime  = jsonTryst.optString("dateTime");
				int applyCount  = jsonTryst.optInt("applyCount");
				int ageLeast  = jsonTryst.optInt("ageLeast");
				String saveTime  = jsonTryst.optString("saveTime");
				int ageMost  = jsonTryst.optInt("ageMost");
				int flag  = jsonTryst.optInt("flag");
				String sex  = jsonTryst.optString("sex");
				String place  = jsonTryst.optString("place");
				// Sex code "0" means any, "1" male, and any other value female.
				if(sex.equals("0")){
					tryst.setSex("不限");
				}else if(sex.equals("1")){
					tryst.setSex("男");
				}else{
					tryst.setSex("女");
				}
				tryst.setAgeLeast(ageLeast);
				tryst.setAgeMost(ageMost);
				tryst.setApplyCount(applyCount);
				tryst.setContent(content);
				tryst.setTitle(title);
				tryst.setDateTime(dateTime);
				tryst.setSaveTime(saveTime);
				tryst.setPlace(place);
				tryst.setFlag(flag);
				// The id comes from the Intent, not from the reply.
				tryst.setTinyTrystId(tinyTrystId);
				ArrayList<TrystApplicant> applicantsList = new ArrayList<TrystApplicant>();
				JSONArray jsonArray = new JSONArray(json.opt("applyList")
						.toString());
				for (int index = 0; index < jsonArray.length(); index++) {
					TrystApplicant applicant = new TrystApplicant();
					JSONObject sub = new JSONObject(jsonArray.opt(index)
							.toString());
					int id = sub.optInt("userId");
					String path = sub.optString("headPic");
					int flag2 = sub.optInt("dealFlag");
					// dealFlag 2 marks the applicant as approved. The raw value is also kept via
					// setDealFlag.
					if(flag2 == 2){
						applicant.setApproved(true);
					}else{
						applicant.setApproved(false);
					}
					applicant.setHeadPic(path);
					applicant.setUserId(id);
					applicant.setAge(sub.optInt("age"));
					applicant.setSex(sub.optString("sex"));
					applicant.setSignature(sub.optString("signature"));
					applicant.setAge(sub.optInt("age"));
					applicant.setAge(sub.optInt("age"));
					applicant.setDealFlag(sub.optInt("dealFlag"));
					
					applicantsList.add(applicant);
				}
				tryst.setApplicants(applicantsList);
				handler.obtainMessage(101)
						.sendToTarget();
			} else if(result == -1){
				showToast("活动已被删除", this);
				finishWithDeleted(tinyTrystId);
				handler.obtainMessage(102).sendToTarget();
			} else if (result == -97 || result == -99) {
				showToast("登录失效", this);
				WXApplication.getInstance().logout(this);
			} else if (result == -98) {
				showToast("账号在其他设备登录,您被迫下线!", this);
				WXApplication.getInstance().logout(this);
			} else {
				showToast("网络繁忙，请重试", this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles both detail loads of another user's tryst and apply or cancel replies, chosen by
	 * detailLoad.
	 */
	void handleJoinResponse(JSONObject json) {
		try {
			int result = json.optInt("result");
			if (result == 1) {
				app.touchSession();
				if(!detailLoad){
					// If already applied, this reply confirms a cancel and sets result 12 with the
					// id. A new application sets no result.
					if(applied){
						showToast("取消成功", this);
						applied = false;
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id", tinyTrystId);
						i.putExtras(bundle);
						this.setResult(12, i);
						handler.obtainMessage(102).sendToTarget();
					}else{
						applied = true;
						showToast("申请成功", this);
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id", tinyTrystId);
						i.putExtras(bundle);
						handler.obtainMessage(102).sendToTarget();
					}
				}else{
					// Detail load: fills the tryst from trystInfo and its publisher from userInfo.
					JSONObject jsonTryst = new JSONObject(json.opt("trystInfo").toString());
					String title  = jsonTryst.optString("title");
					String content  = jsonTryst.optString("content");
					String dateTime  = jsonTryst.optString("dateTime");
					int applyCount  = jsonTryst.optInt("applyCount");
					int ageLeast  = jsonTryst.optInt("ageLeast");
					String saveTime  = jsonTryst.optString("saveTime");
					int ageMost  = jsonTryst.optInt("ageMost");
					int flag  = jsonTryst.optInt("flag");
					String sex  = jsonTryst.optString("sex");
					String place  = jsonTryst.optString("place");
					tryst.setAgeLeast(ageLeast);
					tryst.setAgeMost(ageMost);
					tryst.setApplyCount(applyCount);
					tryst.setContent(content);
					tryst.setTitle(title);
					tryst.setDateTime(dateTime);
					tryst.setSaveTime(saveTime);
					tryst.setPlace(place);
					tryst.setFlag(flag);
					if(sex.equals("0")){
						tryst.setSex("不限");
					}else if(sex.equals("1")){
						tryst.setSex("男");
					}else{
						tryst.setSex("女");
					}
					
					JSONObject jsonUser = new JSONObject(json.opt("userInfo").toString());
					int userId  = jsonUser.optInt("userId");
					String headPic  = jsonUser.optString("headPic");
					String nickName  = jsonUser.optString("nickName");
					String gender  = jsonUser.optString("sex");
					int age  = jsonUser.optInt("age");
					tryst.setUserAge(age);
					tryst.setNickName(nickName);
					tryst.setUserHeadPic(headPic);
					// Publisher sex "1" is male and anything else female; unlike the tryst's sex
					// there is no "any" value.
					if(gender.equals("1")){
						tryst.setUserSex("男");
					}else{
						tryst.setUserSex("女");
					}
					tryst.setUserId(userId);
				}
				// Overwrites the value toggled above with what the server reports.
				if(json.optInt("flag")==2){
					applied = true;
				}else{
					applied = false;
				}
				handler.obtainMessage(101)
						.sendToTarget();
			} else if(result == -1){
				// The deletion handling runs only for detail loads, but 101 is posted in every -1
				// case.
				if(detailLoad){
					showToast("活动已被删除", this);
					finishWithDeleted(tinyTrystId);
					handler.obtainMessage(102).sendToTarget();
				}
				handler.obtainMessage(101)
						.sendToTarget();
			} else if(result == -2){
				// A duplicate application only shows a toast when the reply follows a join tap.
				if(!detailLoad){
					showToast("已经申请过", this);
				}
			} else {
				showToast("网络繁忙，请重试", this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the user id and tryst id to the delete path with TinyTrystQuitHandler. Unlike
	 * submitRequest, there is no re-login retry.
	 */
	void deleteTryst(int id){
		String url = app.getServerUrl()
				+ "/tinyTrystAction.do?reqCode=deleteTinyTryst";
		JSONObject obj = new JSONObject();
		try {
			if (!app.isNetworkAvailable()) {
				this.showToast("网络出错，请检查网络连接！", this);
			} else {
				obj.put("id", app.getUserId());
				obj.put("tinyTrystId", id);
				StringEntity en = new StringEntity(obj.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, url, en, "application/json", new TinyTrystQuitHandler(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets result 10 with the deleted id for the caller. It does not finish the activity itself.
	 */
	void finishWithDeleted(int id){
		Intent intent = new Intent(this, WxMiniDateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		intent.putExtras(bundle);
		this.setResult(10, intent);
	}
	
	/**
	 * Builds a new popup listing menuItems on each call. The item listener gets the tapped
	 * position and the view passed as parent, which onItemClick fills with the tapped grid item.
	 */
	public void showPopupMenu(View parent, int childPosition) {
		popupView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.wx_mini_popwindow, null);
		popupListView = (ListView) popupView.findViewById(R.id.lv_dialog);
		popupListView.setAdapter(new ArrayAdapter<String>(WxMiniDateDetailActivity.this,
				R.layout.wx_mini_popwindow_text, R.id.tv_text, menuItems));

		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// ColorDrawable takes ARGB, so 0x000000 has alpha 0 and is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setFocusable(true);

		// Shown at the bottom center over the container layout.
		popupWindow.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupListView
				.setOnItemClickListener(new DateDetailItemClickListener(this,
						childPosition, parent));
	}

	/**
	 * Receives the codes 101 and 102 posted by the response handlers.
	 */
	Handler handler = new DetailMessageHandler(this);


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Owners of a tryst whose flag is 1 get the popup menu; otherwise the tapped applicant's
		// contact page opens. position indexes tryst's applicant list, the same list the grid
		// adapter was built from.
		if (isMine && tryst.getFlag() == 1) {
			showPopupMenu(view, position);
		} else {
			Intent i = new Intent(this, R_ContactsDetailActivity.class);
			i.putExtra("target_id", tryst.getApplicants()
					.get(position).getUserId());
			startActivity(i);
		}
	}

}
