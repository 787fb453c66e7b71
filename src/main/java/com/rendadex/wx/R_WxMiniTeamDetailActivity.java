/*
 * Shows one group tryst (a team-up listing) and lets the viewer apply to join it, cancel the
 * application, or delete it if the viewer owns it. onCreate reads the intent extras, binds the
 * views, wires the listeners and then passes the tryst ids to a login check that starts the first
 * load. parseDetail and parseJoinResponse write the JSON server responses into the shared
 * TrystInfo and the joined flag, then post message 101 or 102 to the handler. fillViews renders
 * that TrystInfo. readIntentExtras must run before initViews because isMine decides which header
 * buttons show, and initListeners must run before postRequest or deleteTryst because it creates
 * httpClient.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class R_WxMiniTeamDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton = null;
	/**
	 * Package-private so the helper classes built with this activity can reach it, like the other
	 * package-private fields.
	 */
	Button joinButton = null;
	private int trystId = 0;
	int groupTrystId = 0;
	WXApplication app = null;
	/**
	 * Stays true until the join button is first clicked. parseJoinResponse uses it to choose
	 * between handling a full detail payload and handling an apply or cancel reply.
	 */
	private boolean detailRequest = true;
	TrystInfo tryst = null;
	/**
	 * Whether the viewer has applied. The join button uses it to choose between cancelling and
	 * applying, and parseJoinResponse rewrites it from the response's top-level flag.
	 */
	boolean joined = false;

	private TextView headerTitleView = null;
	private ScrollView scrollView = null;
	private TextView nicknameView = null;
	private TextView ageView = null;
	private TextView sexView = null;
	private TextView timeView = null;
	private TextView contentView = null;
	private ImageView iconView = null;
	boolean isMine = false;

	private TextView placeView = null;
	private TextView dateView = null;

	private TextView userSexView = null;
	private TextView trystTitleView = null;
	private TextView applyNumView = null;
	/**
	 * This field is not read by any of the methods shown here.
	 */
	private String cachedText = null;
	private RelativeLayout publishInfoLayout = null;
	
	private ActiveGridView applyGrid = null;
	private TextView deleteView = null;
	/**
	 * Labels for the applicant popup opened by showPopupMenu, in list order; a click is handled by
	 * TeamDetailItemClickListener with the applicant's grid index.
	 */
	private String[] menuItems = {"查看详情", "确认参加"};
	PopupWindow popupWindow = null;
	private LinearLayout popupView = null;
	private ListView popupList = null;
	private LinearLayout containerLayout = null;
	TwoButtonDialog confirmDialog = null;
	LoadingDialog loadingDialog = null;

	/**
	 * Counts re-login attempts in postRequest; it is reset to 0 once a request runs while logged
	 * in.
	 */
	private int retryCount = 0;
	AsyncHttpClient httpClient = null;
	
	private TextView conditionView = null;
	private TextView conditionContentView = null;
	
	/**
	 * Handles the dialog's first button, which only closes the dialog; deleteListener handles the
	 * second button.
	 */
	private FirstActionListener confirmListener = new FirstActionListener() {
		public void onClick(View v) {
			confirmDialog.dismiss();
		}
	};
	
	SecondActionListener deleteListener = new TeamDetailConfirmListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_wx_minidate_detail_main);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		// Created empty before any request, so later parse methods fill this one shared object
		// rather than replacing it.
		tryst = new TrystInfo(); 
		readIntentExtras();
		initViews();
		initListeners();
		JSONObject params = new JSONObject();
		try {
			params.put("id", trystId);
			params.put("groupTrystId", groupTrystId);
			// The first load is deferred until the login check finishes; a JSONException can only
			// come from building params, in which case no load is started.
			app.checkLoginAsync(new TeamDetailLoadTask(this, params));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	Handler handler = new TeamDetailHandler(this);
	
	@Override
	public void onResume() {
		super.onResume();
		// A null connection listener is treated as a lost session: heartbeat stopped, disconnect
		// task run on the thread pool, notifications cleared, every activity finished and the app
		// restarted at BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager nManager = app.getNotificationManager();
			if (nManager != null)
				nManager.cancelAll();
			app.finishAllActivities();
			startActivity(new Intent(R_WxMiniTeamDetailActivity.this, BootActivity.class));
			finish();
		}
		// Paired with MobclickAgent.onPause in onPause so the analytics session brackets this
		// screen's visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		trystId = intent.getIntExtra("id", 0);
		groupTrystId = getIntent().getIntExtra("groupTrystId", 0);
		isMine = getIntent().getBooleanExtra("isMine", false);
		// When opened from a push notification, the unread count is reset and notification id 1 is
		// cancelled.
		if (getIntent().getExtras().getBoolean("push", false)) {
			app.setNoticeCount(0);
			app.getNotificationManager().cancel(1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the fields are refreshed here; views bound in initViews keep their state until
		// fillViews runs again.
		readIntentExtras();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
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
		trystTitleView = (TextView) findViewById(R.id.minidate_title);
		applyNumView = (TextView) findViewById(R.id.minidate_apply_num);
		publishInfoLayout = (RelativeLayout) findViewById(R.id.minidate_publish_info);
		applyGrid = (ActiveGridView) findViewById(R.id.minidate_apply_gv);
		deleteView = (TextView) findViewById(R.id.minidate_detail_button_header_delete);
		applyGrid.setOnItemClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.miniTeamScrollView);
		conditionView = (TextView) findViewById(R.id.minidate_preson_condition);
		conditionContentView = (TextView) findViewById(R.id.minidate_preson_content);
		applyGrid.setFocusable(false);
		// An owner sees the delete action instead of the join button.
		if (isMine) {
			deleteView.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
		}
		confirmDialog = new TwoButtonDialog(this);
		loadingDialog.setMessage("正在加载");
		// The loading dialog is shown here, before any data has arrived.
		loadingDialog.show();
		headerTitleView.setText("组队详情");
		conditionView.setVisibility(View.VISIBLE);
		conditionContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads only from tryst, so it must run after a parse method has filled it.
	 */
	final void fillViews() {
		dateView.setText(WXApplication.formatChatTime(tryst.getSaveTime(), 2));
		conditionContentView.setText(tryst.getWantedCount()+"");
		
		// A bound of 0 means no limit on that side. For example, 18 and 0 gives the
		// lower-bound-only label, 0 and 30 gives the upper-bound-only label, 18 and 30 gives
		// "18~30", and 0 and 0 gives the "no limit" text.
		if (tryst.getAgeLeast() == 0 && tryst.getAgeMost() == 0) {
			ageView.setText("不限");
		} else {
			if (tryst.getAgeMost() == 0) {
				ageView.setText("最小" + tryst.getAgeLeast() + "岁");
			} else {
				if (tryst.getAgeLeast() == 0) {
					ageView.setText("最大" + tryst.getAgeMost() + "岁");
				} else {
					ageView.setText(tryst.getAgeLeast() + "~" + tryst.getAgeMost());
				}
			}
		}
		timeView.setText(WXApplication.formatTimestamp(tryst.getDateTime()));
		contentView.setText(tryst.getContent());
		// A null or empty place shows the placeholder text instead.
		if (TextUtils.isEmpty(tryst.getPlace()) || tryst.getPlace().equals("")) {
			placeView.setText("待定");
		} else {
			placeView.setText(tryst.getPlace());
		}
		trystTitleView.setText(tryst.getTitle());
		applyNumView.setText(tryst.getApplyCount()+"");
		// Publisher details are shown only for someone else's tryst; for an owner the whole
		// publisher block is hidden.
		if (!isMine) {
			nicknameView.setText(tryst.getNickName());
			// The sex label sets the badge background; the text is then replaced by the
			// publisher's age.
			if (tryst.getUserSex().equals("男")) {
				userSexView.setText("男");
				userSexView.setBackgroundResource(R.drawable.contacts_sex_male);
				userSexView.setText(tryst.getUserAge() + "");
			} else {
				userSexView.setText("女");
				userSexView.setBackgroundResource(R.drawable.contacts_sex_female);
				userSexView.setText(tryst.getUserAge() + "");
			}
			loadIcon(tryst.getHeadPic());
		} else {
			publishInfoLayout.setVisibility(View.GONE);
		}
		sexView.setText(tryst.getSexLimit());
		applyGrid.setVisibility(View.VISIBLE);
		// The adapter is attached only for a non-empty list, so with no applicants the grid keeps
		// any adapter it already had.
		if(tryst.getApplyList()!=null && tryst.getApplyList().size()>0){
			applyGrid.setAdapter(new AlumniPhotoAdapter(this,tryst.getApplyList()));
		}
	}
	

	private void loadIcon(String url) {
		// The avatar click listener is attached here, so the publisher-block click in onClick only
		// has an effect once this has run.
		iconView.setOnClickListener(new TeamDetailContactClickListener(this));
		ImageLoader.getInstance().displayImage(url, iconView);
	}

	private void initListeners() {
		httpClient = new AsyncHttpClient();
		backButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		publishInfoLayout.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	/**
	 * Posts params as a JSON body to the server URL plus path. If the session is gone, it first
	 * reloads the preferences and asks for a login check that retries the same request.
	 */
	void postRequest(final JSONObject params, final String path) throws UnsupportedEncodingException {
		if (!app.isLoggedIn()) {
			// log in again and retry; give up after two attempts
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new TeamDetailReloadTask(this, params, path));
			return;
		}
		retryCount = 0;
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {

			String url = app.getServerUrl() + path;
			WXApplication.getInstance().addAuthHeaders(httpClient);
			// Throws UnsupportedEncodingException if the charset name is rejected, which is why
			// the method declares it.
			StringEntity entity = new StringEntity(params.toString(), "UTF8");
			// Sets a 10000 ms socket timeout on the shared client before each post.
			httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
			// TrystRequestHandler receives the path, so a response can be matched to the request
			// that produced it.
			httpClient.post(this, url, entity, "application/json", new TrystRequestHandler(this, path));

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.minidate_detail_button_header_back:
			finish();
			break;
		case R.id.minidate_detail_button_header_join:
			// From now on, replies in parseJoinResponse are treated as apply or cancel results and
			// no longer as detail loads.
			detailRequest = false;
			try {
				JSONObject params = new JSONObject();
				params.put("id", trystId);
				params.put("groupTrystId", groupTrystId);
				// joined decides the action: an applied viewer cancels, anyone else applies.
				if (joined) {
					app.checkLoginAsync(new CancelApplyCallback(this, params));
				} else {
					app.checkLoginAsync(new ApplyCallback(this, params));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.minidate_detail_button_header_delete:
			showConfirmDialog(confirmDialog, "是否删除本条团体组队", confirmListener, deleteListener);
			break;
		case R.id.minidate_publish_info:
			// Makes the whole publisher block act like a tap on the avatar, using the listener
			// attached in loadIcon.
			iconView.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Result codes: 1 fills tryst and posts message 101, -1 marks the tryst expired, and any other
	 * code shows a busy toast. Unlike parseJoinResponse, it also stores dealCount but reads no
	 * publisher userInfo.
	 */
	void parseDetail(JSONObject response) {
		try {
			int result = response.optInt("result");
			if (result == 1) {
				app.touchSession();
				JSONObject trystInfo = new JSONObject(response.opt("trystInfo").toString());
				String title = trystInfo.optString("title");
				String content = trystInfo.optString("content");
				String dateTime = trystInfo.optString("dateTime");
				int applyCount = trystInfo.optInt("applyCount");
				int ageLeast = trystInfo.optInt("ageLeast");
				String saveTime = trystInfo.optString("saveTime");
				int ageMost = trystInfo.optInt("ageMost");
				int flag = trystInfo.optInt("flag");
				String sex = trystInfo.optString("sex");
				String place = trystInfo.optString("place");
				int wantedCount = trystInfo.optInt("wantedCount");
				int dealCount = trystInfo.optInt("dealCount");
				
				tryst.setDealCount(dealCount);
				tryst.setWantedCount(wantedCount);
				tryst.setAgeLeast(ageLeast);
				tryst.setAgeMost(ageMost);
				tryst.setApplyCount(applyCount);
				tryst.setContent(content);
				tryst.setTitle(title);
				tryst.setDateTime(dateTime);
				tryst.setSaveTime(saveTime);
				tryst.setPlace(place);
				tryst.setFlag(flag);
				// The groupTrystId from the intent is copied into tryst here.
				tryst.setGroupTrystId(groupTrystId);
				// A missing sex field comes back from optString as an empty string, so it falls
				// into the last branch along with every code other than "0" and "1".
				if (sex.equals("0")) {
					tryst.setSexLimit("不限");
				} else if (sex.equals("1")) {
					tryst.setSexLimit("男");
				} else {
					tryst.setSexLimit("女");
				}

				ArrayList<TrystApplicant> applyList = new ArrayList<TrystApplicant>();
				JSONArray array = response.optJSONArray("applyList");
				// Each applicant with dealFlag 2 is marked confirmed; both the flag and the
				// confirmed state are stored.
				for (int i = 0; i < array.length(); i++) {
					TrystApplicant ta = new TrystApplicant();
					JSONObject object = new JSONObject(array.opt(i).toString());
					int userId = object.optInt("userId");
					String url = object.optString("headPic");
					int flagApply = object.optInt("dealFlag");
					if (flagApply == 2) {
						ta.setConfirmed(true);
					} else {
						ta.setConfirmed(false);
					}
					ta.setHeadPic(url);
					ta.setUserId(userId);
					ta.setAge(object.optInt("age"));
					ta.setSex(object.optString("sex"));
					ta.setSignature(object.optString("signature"));
					ta.setAge(object.optInt("age"));
					ta.setDealFlag(object.optInt("dealFlag"));
					applyList.add(ta);
				}
				tryst.setApplyList(applyList);
				// The list is fully built before message 101 is posted, so the handler never sees
				// a partly filled tryst.
				handler.obtainMessage(101).sendToTarget();
			} else if (result == -1) {
				showToast("活动已经失效", this);
				Intent intent = new Intent(this, R_WxMiniTeamActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", groupTrystId);
				intent.putExtras(bundle);
				// Result code 10 returns groupTrystId under "id" to the caller, and message 102
				// follows.
				setResult(10, intent);
				handler.obtainMessage(102).sendToTarget();
			} else if (result == -2) {
				showToast("网络繁忙，请重试", this);
			} else {
				showToast("网络繁忙，请重试", this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles both the detail load (while detailRequest is true) and apply or cancel replies. For
	 * a detail load it also fills the publisher fields and userId. In every success case the
	 * top-level flag then sets joined.
	 */
	final void parseJoinResponse(JSONObject response) {
		try {
			int result = response.optInt("result");
			if (result == 1) {
				app.touchSession();
				if (detailRequest) {
					JSONObject trystInfo = new JSONObject(response.opt("trystInfo").toString());
					String title = trystInfo.optString("title");
					String content = trystInfo.optString("content");
					String dateTime = trystInfo.optString("dateTime");
					int applyCount = trystInfo.optInt("applyCount");
					int ageLeast = trystInfo.optInt("ageLeast");
					String saveTime = trystInfo.optString("saveTime");
					int ageMost = trystInfo.optInt("ageMost");
					int flag = trystInfo.optInt("flag");
					String sex = trystInfo.optString("sex");
					String place = trystInfo.optString("place");
					int wantedCount = trystInfo.optInt("wantedCount");
					
					tryst.setWantedCount(wantedCount);
					tryst.setAgeLeast(ageLeast);
					tryst.setAgeMost(ageMost);
					tryst.setApplyCount(applyCount);
					tryst.setContent(content);
					tryst.setTitle(title);
					tryst.setDateTime(dateTime);
					tryst.setSaveTime(saveTime);
					tryst.setPlace(place);
					tryst.setFlag(flag);
					if (sex.equals("0")) {
						tryst.setSexLimit("不限");
					} else if (sex.equals("1")) {
						tryst.setSexLimit("男");
					} else {
						tryst.setSexLimit("女");
					}
					
					JSONObject userInfo = new JSONObject(response.opt("userInfo").toString());
					int userId = userInfo.optInt("userId");
					String icon = userInfo.optString("headPic");
					String nickname = userInfo.optString("nickName");
					String userSex = userInfo.optString("sex");
					int age = userInfo.optInt("age");
					tryst.setUserAge(age);
					tryst.setNickName(nickname);
					tryst.setHeadPic(icon);
					// Publisher sex "1" maps to the male label; any other value maps to the female
					// label.
					if (userSex.equals("1")) {
						tryst.setUserSex("男");
					} else {
						tryst.setUserSex("女");
					}

					ArrayList<TrystApplicant> applyList = new ArrayList<TrystApplicant>();
					JSONArray array = response.optJSONArray("applyList");
					for (int i = 0; i < array.length(); i++) {
						TrystApplicant ta = new TrystApplicant();
						JSONObject object = new JSONObject(array.opt(i).toString());
						int userIdApply = object.optInt("userId");
						String url = object.optString("headPic");
						int flagApply = object.optInt("dealFlag");
						if (flagApply == 2) {
							ta.setConfirmed(true);
						} else {
							ta.setConfirmed(false);
						}
						ta.setHeadPic(url);
						ta.setUserId(userIdApply);
						ta.setAge(object.optInt("age"));
						ta.setSex(object.optString("sex"));
						ta.setSignature(object.optString("signature"));
						ta.setAge(object.optInt("age"));
						ta.setDealFlag(object.optInt("dealFlag"));
						applyList.add(ta);
					}
					tryst.setApplyList(applyList);
					tryst.setUserId(userId);
				} else {
					// A success while joined is a cancel: joined is cleared and result code 12
					// returns groupTrystId. A success while not joined is an apply: joined is set
					// and no activity result is set.
					if (joined) {
						showToast("成功", this);
						joined = false;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id", groupTrystId);
						intent.putExtras(bundle);
						setResult(12, intent);
						handler.obtainMessage(102).sendToTarget();
					} else {
						joined = true;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id", groupTrystId);
						intent.putExtras(bundle);
						showToast("成功", this);
						handler.obtainMessage(102).sendToTarget();

					}
				}
				// This runs after either branch and has the final say. For example, an apply reply
				// with flag 2 leaves joined true, while any other flag sets it back to false.
				if (response.optInt("flag") == 2) {
					joined = true;
				} else {
					joined = false;
				}
				handler.obtainMessage(101).sendToTarget();
			} else if (result == -1) {
				// During an apply or cancel, -1 only shows a busy toast. During a detail load it
				// means the tryst expired, so result code 10 is set and message 102 is posted.
				if (!detailRequest) {
					showToast("网络繁忙，请重试", this);
				} else {
					showToast("活动已经失效", this);
					Intent intent = new Intent(this, R_WxMiniTeamActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", groupTrystId);
					intent.putExtras(bundle);
					setResult(10, intent);
					handler.obtainMessage(102).sendToTarget();
				}
			} else if (result == -2) {
				// -2 shows the already-applied toast only for apply or cancel replies; it is
				// ignored during a detail load.
				if (!detailRequest) {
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
	 * The parameter hides the trystId field and is sent as groupTrystId, while "id" carries the
	 * current user's id.
	 */
	void deleteTryst(int trystId) {
		String url = app.getServerUrl() + "/groupTrystAction.do?reqCode=deleteGroupTryst";
		JSONObject params = new JSONObject();
		try {
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				params.put("id", app.getUserId());
				params.put("groupTrystId", trystId);
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(params.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				// The delete reply goes to TeamJoinResponseHandler instead of TrystRequestHandler.
				httpClient.post(this, url, entity, "application/json", new TeamJoinResponseHandler(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showPopupMenu(View view, final int index) {
		// A new popup and list are inflated on every call, replacing the previous references.
		popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wx_mini_popwindow, null);
		popupList = (ListView) popupView.findViewById(R.id.lv_dialog);
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this, R.layout.wx_mini_popwindow_text,
				R.id.tv_text, menuItems);
		popupList.setAdapter(arrayadapter);

		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A fully transparent background together with focusable lets the popup close on a back
		// press or an outside touch.
		ColorDrawable dw = new ColorDrawable(0x00);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// The applicant's index and grid cell are passed to the item listener so the chosen menu
		// entry can act on that applicant.
		popupList.setOnItemClickListener(new TeamDetailItemClickListener(this, index, view));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// on an own tryst, the applicant menu is offered while fewer are confirmed than wanted
		if (isMine && tryst.getFlag()==1) {
			// Only applicants with dealFlag 1 get the menu, and only while places remain. For
			// example, wanted 5 and dealt 3 opens it, while wanted 3 and dealt 3 opens the contact
			// page instead.
			if (tryst.getApplyList().get(index).getDealFlag() == 1) {
				if (tryst.getWantedCount() > tryst.getDealCount()) {
					showPopupMenu(v, index);
				} else {
					Intent intent = new Intent(this, R_ContactsDetailActivity.class);
					intent.putExtra("target_id", tryst.getApplyList().get(index).getUserId());
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, R_ContactsDetailActivity.class);
				intent.putExtra("target_id", tryst.getApplyList().get(index).getUserId());
				startActivity(intent);
			}
		} else {
			// Viewers who are not the owner, and owners of a tryst whose flag is not 1, always go
			// to the tapped applicant's contact page.
			Intent intent = new Intent(this, R_ContactsDetailActivity.class);
			intent.putExtra("target_id", tryst.getApplyList().get(index).getUserId());
			startActivity(intent);
		}
	}
	
}
