/*
 * Builds and publishes a group meetup ("tryst") from a form of title, place, content, head count,
 * age range, sex and date-time. Click handling in the activity opens wheel or list pickers and, on
 * completion, validates the fields, shows the loading dialog and starts a login check whose
 * callback leads into submitTryst, which posts the form as JSON. The inner watchers cap each text
 * field's length and show a remaining-count label only while that field has focus. Several
 * package-visible fields (the picker views, timeDialog, popupWindow, the age counters) are left
 * open so the helper listener classes can read and write them.
 */
package com.rendadex.wx;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.model.TrystInfo;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class R_WxMiniTeamPublishActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Lowest year on the year wheel; a wheel index is the year minus this value.
	 */
	static int minYear = 1990;
	private static int maxYear = 2100;
	Dialog timeDialog;
	private Button headerBackButton = null;
	private Button headerCompleteButton = null;
	private EditText titleEdit = null;
	private TextView titleSizeView = null;
	private TextView contentSizeView = null;
	private TextView placeSizeView = null;
	private EditText contentEdit = null;
	TextView sexView = null;
	TextView ageView = null;
	TextView mountView = null;
	TextView timeView = null;
	WXApplication app = null;
	PopupWindow popupWindow = null;
	private LinearLayout popupLayout = null;
	private ListView popupListView = null;
	private String[] sexItems = null;
	private String[] ageItems = null;
	private String[] mountItems = null;
	private int ageIndex = 0;
	private int mountIndex = 0;
	private int sexIndex = 0;
	private String title2 = "";
	private String content = "";
	private int wantedCount = 0;
	private String age = "";
	private String sex = "";
	private String dateTime = "";
	private TextView placeEdit = null;
	int firstCounter = 0;
	int secondCounter = 0;
	private LinearLayout contentContainer = null;
	LoadingDialog loadingDialog = null;
	/**
	 * The next three fields are shared by all three TextLimitWatcher instances: beforeTextChanged
	 * records an over-limit edit here and afterTextChanged of the same edit undoes it.
	 */
	private int overflowCount = 0;
	private int overflowStart = 0;
	private boolean overLimit = false;
	private int remaining = 0;
	/**
	 * Number of relogin attempts started by submitTryst since the last time a send was reached.
	 */
	private int retryCount = 0;
	private AsyncHttpClient httpClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.r_wx_miniteam_publish_main);
		this.app = (WXApplication) this.getApplication();
		this.app.addActivity(this);
		this.initViews();
		this.bindListeners();
		sexItems = this.getResources().getStringArray(R.array.sex);
		mountItems = this.getResources().getStringArray(R.array.mount);
		ageItems = this.getResources().getStringArray(R.array.age);
		// The loading dialog is created in initViews, so its message can only be set after that
		// call.
		this.loadingDialog.setMessage("\u6b63\u5728\u53d1\u5e03");
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener registered on the application, this screen cannot keep
		// running: the heartbeat and connection are stopped, notifications cleared, every activity
		// closed and the app restarted at BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			// Cancel notifications.
			NotificationManager nm = this.app.getNotificationManager();
			if (nm != null) {
				nm.cancelAll();
			}
			// Restart from the boot screen.
			this.app.finishAllActivities();

			startActivity(new Intent(this, BootActivity.class));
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
		this.loadingDialog = new LoadingDialog(this);
		this.contentContainer = (LinearLayout) this
				.findViewById(R.id.wx_miniteam_publish_container);
		this.headerBackButton = (Button) this
				.findViewById(R.id.minidate_publish_button_header_back);
		this.headerCompleteButton = (Button) this
				.findViewById(R.id.minidate_publish_button_header_complete);
		this.titleEdit = (EditText) this
				.findViewById(R.id.minidate_publish_edittext_title);
		contentEdit = (EditText) this
				.findViewById(R.id.minidate_publish_edittext_content_content);
		contentSizeView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_content_content_size);
		titleSizeView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_title_size);
		placeSizeView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_place_content_size);
		ageView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_age_content);
		timeView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_time_content);
		mountView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_mount_content);
		sexView = (TextView) this
				.findViewById(R.id.minidate_publish_edittext_sex_content);

		placeEdit = (EditText) findViewById(R.id.minidate_publish_edittext_place_content);
		this.httpClient = new AsyncHttpClient();
	}

	private void bindListeners() {
		this.headerBackButton.setOnClickListener(this);
		this.headerCompleteButton.setOnClickListener(this);
		this.ageView.setOnClickListener(this);
		this.timeView.setOnClickListener(this);
		this.mountView.setOnClickListener(this);
		this.sexView.setOnClickListener(this);
		this.titleEdit.setOnFocusChangeListener(new FocusVisibilityListener(1));
		this.placeEdit.setOnFocusChangeListener(new FocusVisibilityListener(2));
		this.contentEdit
				.setOnFocusChangeListener(new FocusVisibilityListener(3));
		titleEdit.addTextChangedListener(new TextLimitWatcher(1));
		placeEdit.addTextChangedListener(new TextLimitWatcher(2));
		contentEdit.addTextChangedListener(new TextLimitWatcher(3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minidate_publish_button_header_back:
			finish();
			break;
		case R.id.minidate_publish_button_header_complete:
			title2 = titleEdit.getText().toString();
			content = contentEdit.getText().toString();
			String wantedCountStr = mountView.getText().toString();
			if (!TextUtils.isEmpty(wantedCountStr)) {
				// An empty count field leaves wantedCount at its previous value, 0 on first use,
				// which the check below rejects.
				wantedCount = Integer.valueOf(wantedCountStr);
			}
			age = ageView.getText().toString();
			sex = sexView.getText().toString();
			dateTime = timeView.getText().toString();
			// Fields are checked in form order and only the first missing one is reported.
			if (title2.equals("")) {
				this.showToast("\u8bf7\u8f93\u5165\u6807\u9898", this);
			} else if (content.equals("")) {
				this.showToast("\u8bf7\u8f93\u5165\u5185\u5bb9", this);
			} else if (wantedCount == 0) {
				this.showToast("\u8bf7\u8f93\u5165\u4eba\u6570", this);
			} else if (age.equals("")) {
				this.showToast("\u8bf7\u8f93\u5165\u5e74\u9f84", this);
			} else if (sex.equals("")) {
				this.showToast("\u8bf7\u8f93\u5165\u6027\u522b", this);
			} else if (dateTime.equals("")) {
				this.showToast("\u8bf7\u8f93\u5165\u65f6\u95f4", this);
			} else {
				// Each recognized sex label is turned into the server code "0", "2" or "1"; any
				// other text is sent unchanged.
				if (sex.equals("\u4e0d\u9650")) {
					sex = "0";
				} else if (sex.equals("\u5973")) {
					sex = "2";
				} else if (sex.equals("\u7537")) {
					sex = "1";
				}
				if (this.loadingDialog != null
						&& !this.loadingDialog.isShowing()) {
					this.loadingDialog.show();
				}
				// Publishing does not start here: the login check's callback is what later reaches
				// submitTryst, with the loading dialog already showing.
				app.checkLogin(new PublishCallback(this));
			}
			break;
		case R.id.minidate_publish_edittext_time_content:
			showDateTimePicker();
			break;
		case R.id.minidate_publish_edittext_age_content:
			// The type number passed here (1 age, 2 count, 3 sex) tells PopupItemClickListener
			// which field the chosen item fills.
			showPopupList(this.ageItems, 1);
			break;
		case R.id.minidate_publish_edittext_sex_content:
			showPopupList(this.sexItems, 3);
			break;
		case R.id.minidate_publish_edittext_mount_content:
			showPopupList(this.mountItems, 2);
			break;
		}
	}

	private void showDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so the wheel index equals the month while the 1..12 adapter
		// displays month + 1; e.g. index 2 shows 3.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);

		String[] largerMouths = { "1", "3", "5", "7", "8", "10", "12" };
		String[] littleMouths = { "4", "6", "9", "11" };
		final List<String> largerMouthList = Arrays.asList(largerMouths);
		final List<String> littleMouthList = Arrays.asList(littleMouths);

		timeDialog = new Dialog(this);
		timeDialog.setTitle("\u8bf7\u9009\u62e9\u65e5\u671f\u4e0e\u65f6\u95f4");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		wv_year.setCyclic(true);
		wv_year.setLabel("\u5e74");
		// The wheel is index-based: for 2024 the index is 2024 - 1990 = 34.
		wv_year.setCurrentItem(year - minYear);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("\u6708");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (largerMouthList.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (littleMouthList.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("\u65e5");
		// Days start at 1, so day 15 is index 14.
		wv_day.setCurrentItem(day - 1);

		final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hour);

		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(min);

		// 添加"年"监听
		YearWheelListener wheelListener_year = new YearWheelListener(this,
				largerMouthList, wv_month, wv_day, littleMouthList);
		// 添加"月"监听
		MonthWheelListener wheelListener_month = new MonthWheelListener(
				this, largerMouthList, wv_day, littleMouthList, wv_year);

		// Only year and month wheels get listeners, since only they change how many days the day
		// wheel needs.
		wv_year.addChangedListener(wheelListener_year);
		wv_month.addChangedListener(wheelListener_month);

		// Converts 16 dp to pixels for this screen so the wheel text has the same physical size on
		// any density.
		int textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());
		wv_day.textSize = textSize;
		wv_hours.textSize = textSize;
		wv_mins.textSize = textSize;
		wv_month.textSize = textSize;
		wv_year.textSize = textSize;

		Button btn_sure = (Button) view
				.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view
				.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new DateTimeConfirmListener(this, wv_year,
				wv_month, wv_day, wv_hours, wv_mins));
		// 取消
		btn_cancel.setOnClickListener(new DialogCancelListener(this));

		timeDialog.setContentView(view);
		timeDialog.show();
	}

	public void showPopupList(String[] items, int type) {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If nothing has focus, getCurrentFocus returns null and this throws; the catch lets
			// the list open anyway.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.wx_mini_popwindow, null);
		this.popupListView = (ListView) this.popupLayout
				.findViewById(R.id.lv_dialog);
		this.popupListView.setItemsCanFocus(false);
		this.popupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.popupListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.wx_mini_popwindow_text, R.id.tv_text, items));
		// The sex list is sized to its items; age and count lists are capped at 200 dp tall and
		// scroll.
		if (type == 3) {
			popupWindow = new PopupWindow(this.popupLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			int popupHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources()
							.getDisplayMetrics());
			popupWindow = new PopupWindow(this.popupLayout,
					LayoutParams.MATCH_PARENT, popupHeight);
		}
		// A PopupWindow needs a background drawable for outside touches to dismiss it; a fully
		// transparent one keeps the layout's own look.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.popupWindow.setBackgroundDrawable(dw);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.update();
		this.popupWindow.showAtLocation(this.contentContainer,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupListView.setOnItemClickListener(new PopupItemClickListener(this,
				type, items));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.loadingDialog != null && this.loadingDialog.isShowing()
				&& !this.isFinishing()) {
			this.loadingDialog.dismiss();
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Reached from the login-check callback. While not logged in, it loads stored preferences and
	 * starts another login check; once two attempts have been started, the next call sends the
	 * user to BootActivity instead. When logged in and the network is up, it posts the form fields
	 * as JSON with auth headers and a 10 s socket timeout, leaving the response to
	 * PublishResponseHandler2.
	 */
	final void submitTryst() {
		// Relogin if necessary
		if (!this.app.isLoggedIn()) {
			if (this.retryCount == 2) {
				this.startActivityWithExtras(BootActivity.class, null);
				return;
			} else {
				app.loadPreferences();
				this.retryCount++;
				app.checkLogin(new ReloginCallback(this));
				return;
			}
		}
		// The counter is reset once execution reaches the send path. A relogin attempt started
		// above returns first, so the counter is kept for it.
		this.retryCount = 0;
		String urlPost = this.app.getServerUrl()
				+ "/groupTrystAction.do?reqCode=saveGroupTryst";
		JSONObject json = new JSONObject();
		try {
			// With no network the loading dialog is closed here, since no response handler will
			// run to close it.
			if (!this.app.isNetworkAvailable()) {
				if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
					this.loadingDialog.dismiss();
				}
				this.showToast("\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01", this);
			} else {
				json.put("id", this.app.getUserId());
				json.put("title", this.title2);
				json.put("content", this.content);
				json.put("dateTime", this.dateTime);
				json.put("sex", this.sex);
				// The age range comes from firstCounter and secondCounter, not from the age label
				// text read in onClick.
				json.put("ageLeast", this.firstCounter);
				json.put("ageMost", this.secondCounter);
				json.put("wantedCount", this.wantedCount);
				json.put("place", placeEdit.getText().toString());

				WXApplication.getInstance().addAuthHeaders(this.httpClient);
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				this.httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				this.httpClient.post(this, urlPost, entity,
						"application/json", new PublishResponseHandler2(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a server reply into a TrystInfo. The reply must hold a "tryst" object with "trystInfo"
	 * and "userInfo" entries; each is read back through its string form, and missing scalar keys
	 * fall back to optInt/optString defaults (0 or empty).
	 */
	TrystInfo parseTryst(JSONObject json) throws JSONException {
		JSONObject tryst = json.optJSONObject("tryst");
		TrystInfo trystInfo = new TrystInfo();
		JSONObject trystInfoJSON = new JSONObject(
				tryst.opt("trystInfo").toString());
		String title = trystInfoJSON.optString("title");
		String trystContent = trystInfoJSON.optString("content");
		String trystDateTime = trystInfoJSON.optString("dateTime");
		int applyCount = trystInfoJSON.optInt("applyCount");
		int ageLeast = trystInfoJSON.optInt("ageLeast");
		String saveTime = trystInfoJSON.optString("saveTime");
		int ageMost = trystInfoJSON.optInt("ageMost");
		String place = trystInfoJSON.optString("place");
		String trystSex = trystInfoJSON.optString("sex");
		int groupTrystId = trystInfoJSON.optInt("groupTrystId");

		trystInfo.setAgeLeast(ageLeast);
		trystInfo.setAgeMost(ageMost);
		trystInfo.setApplyCount(applyCount);
		trystInfo.setContent(trystContent);
		trystInfo.setTitle(title);
		trystInfo.setPlace(place);
		trystInfo.setDateTime(trystDateTime);
		trystInfo.setSaveTime(saveTime);
		trystInfo.setGroupTrystId(groupTrystId);
		// Sex codes map back to labels: "0" and "1" to their own labels and any other value,
		// including empty, to the third label; the user's own sex has only two outcomes.
		if (trystSex.equals("0")) {
			trystInfo.setSex("\u4e0d\u9650");
		} else if (trystSex.equals("1")) {
			trystInfo.setSex("\u7537");
		} else {
			trystInfo.setSex("\u5973");
		}

		JSONObject userInfo = new JSONObject(tryst.opt("userInfo").toString());
		int userId = userInfo.optInt("userId");
		String headPic = userInfo.optString("headPic");
		String nickName = userInfo.optString("nickName");
		String userSex = userInfo.optString("sex");
		int age = userInfo.optInt("age");
		trystInfo.setAge(age);
		trystInfo.setNickName(nickName);
		trystInfo.setUserId(userId);
		trystInfo.setHeadPic(headPic);
		if (userSex.equals("1")) {
			trystInfo.setUserSex("\u7537");
		} else {
			trystInfo.setUserSex("\u5973");
		}

		return trystInfo;
	}

	/**
	 * One instance per text field; type 1, 2 and 3 choose the title, place or content counter
	 * label to show on focus and hide on blur.
	 */
	class FocusVisibilityListener implements View.OnFocusChangeListener {
		int type;

		public FocusVisibilityListener(int type) {
			this.type = type;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (this.type) {
			case 1:
				if (hasFocus) {
					titleSizeView.setVisibility(TextView.VISIBLE);
				} else {
					titleSizeView.setVisibility(TextView.GONE);
				}
				break;
			case 2:
				if (hasFocus) {
					placeSizeView.setVisibility(TextView.VISIBLE);
				} else {
					placeSizeView.setVisibility(TextView.GONE);
				}
				break;
			case 3:
				if (hasFocus) {
					contentSizeView.setVisibility(TextView.VISIBLE);
				} else {
					contentSizeView.setVisibility(TextView.GONE);
				}
				break;
			}

		}
	}

	/**
	 * Limits a field to 25 characters (title and place, types 1 and 2) or 100 (content, type 3) by
	 * undoing any edit that would pass the limit, and writes a count into that field's label.
	 */
	class TextLimitWatcher implements TextWatcher {
		int maxLength;
		int type;

		public TextLimitWatcher(int type) {
			this.type = type;
			switch (type) {
			case 1:
				this.maxLength = 25;
				break;
			case 2:
				this.maxLength = 25;
				break;
			case 3:
				this.maxLength = 100;
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example with limit 25: text of 24 chars and a 3-char paste at 24 gives 24 - 0 + 3 =
			// 27 > 25, so chars 24..27 are deleted here. That delete re-enters beforeTextChanged
			// with 27 - 3 + 0 = 24, which clears overLimit, so the undo does not repeat.
			if (overLimit) {
				// Deletes the characters just added, where they were inserted.
				s.delete(overflowStart, overflowStart + overflowCount);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Length after the edit is current length minus replaced chars plus inserted chars.
			if (s.length() - count + after > this.maxLength) {
				overflowCount = after;
				overflowStart = start;
				overLimit = true;
			} else {
				overflowCount = 0;
				overLimit = false;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Count shown is the limit minus the inserted length and its start offset, both taken
			// from this edit only.
			remaining = this.maxLength - count - start;
			switch (this.type) {
			case 1:
				titleSizeView.setText(remaining + "");
				break;
			case 2:
				placeSizeView.setText(remaining + "");
				break;
			case 3:
				contentSizeView.setText(remaining + "");
				break;
			}
		}

	}

}
