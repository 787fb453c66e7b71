/*
 * Shows a pull-to-refresh list of tryst entries loaded from the server as JSON, with buttons to go
 * back, open the user's own list, or publish a new entry. Each load starts through
 * app.checkLoginAsync with a callback object. requestTrysts posts a paged JSON request, and
 * handleTrystsResponse turns the reply into TrystInfo objects through parseTrysts and parseTryst.
 * The activity and its inner adapter hold the same ArrayList, so what this code adds or removes is
 * what getView draws after updateDates. isLoadMore, set in onRefresh, decides whether a page is
 * appended or prepended.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.TrystInfo;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.listener.OnRefreshListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxMiniDateActivity extends BaseActivity implements View.OnClickListener,
		OnRefreshListener {

	private Button backButton = null, mineButton = null, publishButton = null;
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	WXApplication app = null;
	WxMiniDateAdapter adapter = null;
	private LayoutInflater inflater = null;
	/**
	 * The one list of entries, handed by reference to the adapter in onCreate; parsed pages, new
	 * intents and activity results all change it in place.
	 */
	ArrayList<TrystInfo> dates = null;
	private int page = 0;
	/**
	 * Starts true, so the first page loaded is appended; onRefresh sets it to false for pull-down
	 * and back to true for load-more.
	 */
	private boolean isLoadMore = true;
	LoadingDialog loadingDialog = null;
	/**
	 * Counts not-logged-in attempts in requestTrysts and is reset to 0 once the user is logged in.
	 */
	private int retryCount = 0;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String cachedUrl = null;
	/**
	 * Registered with the application in onCreate and unregistered in onDestroy, so it only gets
	 * messages while this activity exists.
	 */
	Handler handler = new MiniDateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_mini_date_main);
		inflater = LayoutInflater.from(WxMiniDateActivity.this);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		app.registerHandler(handler);
		dates = new ArrayList<TrystInfo>();
		// The adapter is built before the views exist, but it is only attached to the list at the
		// end of onCreate.
		adapter = new WxMiniDateAdapter(WxMiniDateActivity.this, dates);
		initViews();
		setupListeners();
		// Starts the first load; setupListeners has already shown the loading dialog.
		app.checkLoginAsync(new MiniDateLoadCallback(this));
		listView.setAdapter(adapter);
	}

	// 连接监听为空时，清理并返回启动页
	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener, the session is torn down in order: heartbeat stopped,
		// disconnect task sent to the thread pool if one exists, notifications cancelled, every
		// activity finished, then BootActivity started.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();

			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager mNotificationManager = app
					.getNotificationManager();
			if (null != mNotificationManager) {
				mNotificationManager.cancelAll();
			}
			app.finishAllActivities();
			Intent intent = new Intent(WxMiniDateActivity.this,
					BootActivity.class);
			startActivity(intent);
			finish();
		}
		// Still runs on the teardown path, after finish() has been called.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * url is a path relative to app.getServerUrl(); times is sent as tinyTrystId in the request
	 * body.
	 */
	void requestTrysts(String url, int times) {
		// The retry path returns once checkLoginAsync has been queued, so the reset below and the
		// request only run when the user is logged in.
		if (!app.isLoggedIn()) {
			// Each retry raises the count by one, so after two retries the next not-logged-in call
			// opens BootActivity instead of queuing another login check.
			if (retryCount == 2) {
				this.startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new MiniDatePageCallback(this, url, times));
			return;
		}
		retryCount = 0;
		url = app.getServerUrl() + url;
		JSONObject jsonObject = new JSONObject();
		try {
			// Without a network only a toast is shown, no request is sent, and the loading state
			// is left as it was.
			if (!app.isNetworkAvailable()) {
				showToast("\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01", WxMiniDateActivity.this);
			} else {
				// The body asks for a fixed page of 10 entries, keyed on the user id and the
				// tinyTrystId passed in as times.
				jsonObject.put("id", app.getUserId());
				jsonObject.put("tinyTrystId", times);
				jsonObject.put("pageSize", 10);
				StringEntity entity = new StringEntity(jsonObject.toString(),
						"UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// Read timeout of 10000 ms, or 10 seconds, set on the shared client before each
				// post.
				httpClient.getHttpClient().getParams()
						.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				httpClient.post(this, url, entity, "application/json",
						new MiniDateListResponseHandler(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void handleTrystsResponse(final JSONObject trystJsonObject) {

		try {
			// get throws a JSONException when "trysts" is absent, which is caught in this method.
			JSONArray trystsJsonArray = new JSONArray(trystJsonObject
					.get("trysts").toString());
			// Load-more appends the page at the end; pull-down refresh inserts the whole page at
			// index 0, keeping the page's own order above the older entries.
			if (isLoadMore) {
				dates.addAll(parseTrysts(trystsJsonArray));
			} else {
				dates.addAll(0, parseTrysts(trystsJsonArray));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Expects extras with a TrystInfo under "date"; it becomes the first row.
		TrystInfo trystInfo = (TrystInfo) intent.getExtras().getSerializable(
				"date");
		dates.add(0, trystInfo);
		adapter.updateDates(dates);
	}

	// 解析约会
	private ArrayList<TrystInfo> parseTrysts(JSONArray trysts) {
		// Each element is parsed on its own, so an element that throws is printed and skipped
		// while the others are still returned; an empty array gives an empty list.
		ArrayList<TrystInfo> trystInfos = new ArrayList<TrystInfo>();
		for (int i = 0; i < trysts.length(); i++) {
			try {
				JSONObject item = new JSONObject(trysts.opt(i).toString());
				trystInfos.add(parseTryst(item));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return trystInfos;

	}

	// 解析约会
	private TrystInfo parseTryst(final JSONObject item) throws JSONException {

		TrystInfo trystInfo = new TrystInfo();
		// Both "trystInfo" and "userInfo" must be present. A missing one makes get throw a
		// JSONException before the item is added.
		JSONObject trystInfoJsonObject = new JSONObject(item.get("trystInfo")
				.toString());
		// The opt getters fall back to "" for strings and 0 for ints, so missing fields inside
		// trystInfo or userInfo do not throw.
		String title = trystInfoJsonObject.optString("title");
		String content = trystInfoJsonObject.optString("content");
		String dateTime = trystInfoJsonObject.optString("dateTime");
		int applyCount = trystInfoJsonObject.optInt("applyCount");
		int ageLeast = trystInfoJsonObject.optInt("ageLeast");
		String saveTime = trystInfoJsonObject.optString("saveTime");
		int ageMost = trystInfoJsonObject.optInt("ageMost");
		String place = trystInfoJsonObject.optString("place");
		String sex = trystInfoJsonObject.optString("sex");
		int tinyTrystId = trystInfoJsonObject.optInt("tinyTrystId");
		trystInfo.setAgeLeast(ageLeast);
		trystInfo.setAgeMost(ageMost);
		trystInfo.setApplyCount(applyCount);
		trystInfo.setContent(content);
		trystInfo.setTitle(title);
		trystInfo.setPlace(place);
		trystInfo.setDateTime(dateTime);
		trystInfo.setSaveTime(saveTime);
		trystInfo.setTinyTrystId(tinyTrystId);

		// Only "0" and "1" have their own labels; any other value, including a missing sex that
		// comes back as "", gets the third label.
		if (sex.equals("0")) {
			trystInfo.setTrystSex("\u4e0d\u9650");
		} else if (sex.equals("1")) {
			trystInfo.setTrystSex("\u7537");
		} else {
			trystInfo.setTrystSex("\u5973");
		}
		JSONObject userInfoJsonObject = new JSONObject(item.get("userInfo")
				.toString());
		int userId = userInfoJsonObject.optInt("userId");
		String headPic = userInfoJsonObject.optString("headPic");
		String nickName = userInfoJsonObject.optString("nickName");
		String userSex = userInfoJsonObject.optString("sex");
		trystInfo.setAge(userInfoJsonObject.optInt("age"));
		trystInfo.setNickName(nickName);
		trystInfo.setUserId(userId);
		trystInfo.setHeadPic(headPic);
		// Only "1" maps to the first label, and the adapter compares against that same literal to
		// pick the male badge; every other value gets the second label.
		if (userSex.equals("1")) {
			trystInfo.setUserSex("\u7537");
		} else {
			trystInfo.setUserSex("\u5973");
		}
		return trystInfo;
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.minidate_button_header_back);
		mineButton = (Button) findViewById(R.id.minidate_button_header_mine);
		publishButton = (Button) findViewById(R.id.minidate_button_publish);
		refreshListView = (PullToRefreshListView) findViewById(R.id.minidate_xlistview);
		// The adapter is attached to this inner ListView, not to the pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		loadingDialog = new LoadingDialog(this);
	}

	private void setupListeners() {
		backButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(this);
		loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d");
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		switch (buttonId) {
		case R.id.minidate_button_header_back:
			finish();
			break;
		case R.id.minidate_button_header_mine:
			this.startActivityWithExtras(R_WxMiniDateMineActivity.class, null);
			break;
		case R.id.minidate_button_publish:
			Intent intent = new Intent(this, WxMiniDatePublishActivity.class);
			// Request code 10 pairs with onActivityResult, which takes result code 100 as a newly
			// published entry.
			startActivityForResult(intent, 10);
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {

		// An empty list just ends the refresh gesture, because no request is made.
		if (dates.size() <= 0) {
			refreshListView.onRefreshComplete();
		} else {
			// 刷新类型 1 为下拉刷新，其余为加载更多
			if (refreshListView.getRefreshType() == 1) {
				isLoadMore = false;
				if (dates != null) {
					app.checkLoginAsync(new MiniDateRefreshCallback(this));
				}

			} else {
				isLoadMore = true;
				app.checkLoginAsync(new MiniDateLoadMoreCallback(this));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A published entry is put at the top, and the list is scrolled to position 0 so it can be
		// seen.
		if (requestCode == 10 && resultCode == 100) {
			if (data != null) {
				TrystInfo trystInfo = (TrystInfo) data.getExtras()
						.getSerializable("date");
				dates.add(0, trystInfo);
				adapter.updateDates(dates);
				listView.requestFocusFromTouch();
				listView.setSelection(0);
			}

		} else if (requestCode == 100 && resultCode == 10) {
			if (data != null) {
				// The list is scanned from the end, and only the last entry whose tinyTrystId
				// matches the returned id is removed; with no match the list stays unchanged.
				int tyrstId = data.getExtras().getInt("id");
				for (int i = dates.size() - 1; i >= 0; i--) {
					int id = dates.get(i).getTinyTrystId();
					if (tyrstId == id) {
						dates.remove(i);
						adapter.updateDates(dates);
						break;
					}
				}
			}

		}

	}

	// 适配器
	public class WxMiniDateAdapter extends BaseAdapter {
		/**
		 * Points to the enclosing activity for code that receives the adapter, such as the item
		 * click listener.
		 */
		final WxMiniDateActivity activity = WxMiniDateActivity.this;

		private Context context = null;
		ArrayList<TrystInfo> dates = null;
		private TrystInfo currentDate = null;

		public WxMiniDateAdapter(Context context, ArrayList<TrystInfo> dates) {
			this.context = context;
			this.dates = dates;
			// Sets the enclosing activity's inflater field, which getView uses to inflate rows.
			inflater = LayoutInflater.from(context);
			currentDate = new TrystInfo();
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wx_mini_listview_item,
						null);
				holder = new ViewHolder();
				holder.nickname = (TextView) convertView
						.findViewById(R.id.mini_listitem_user_nickname);
				holder.title = (TextView) convertView
						.findViewById(R.id.mini_listitem_title);
				holder.publishTime = (TextView) convertView
						.findViewById(R.id.mini_listitem_publish_time);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.mini_listitem_user_icon);
				holder.loadMore = (Button) convertView
						.findViewById(R.id.mini_load_more);
				holder.sex = (TextView) convertView
						.findViewById(R.id.mini_listitem_user_sex);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.mini_container);
				holder.time = (TextView) convertView
						.findViewById(R.id.mini_listitem_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.mini_listitem_content);
				holder.where = (TextView) convertView
						.findViewById(R.id.mini_listitem_where);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is reset on each call, because a recycled row still shows the previous
			// entry's values.
			holder.loadMore.setVisibility(View.GONE);
			currentDate = dates.get(position);
			holder.nickname.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.nickname.setText(currentDate.getNickName());
			holder.title.setText(currentDate.getTitle());
			holder.publishTime.setText(WXApplication.formatChatTime(
					currentDate.getSaveTime(), 2));
			// An empty or null place is shown with a fixed placeholder label instead of blank
			// text.
			if (TextUtils.isEmpty(currentDate.getPlace())
					|| currentDate.getPlace().equals("")) {
				holder.where.setText("\u5f85\u5b9a");
			} else {
				holder.where.setText(currentDate.getPlace());
			}

			// 时间
			holder.time.setText(WXApplication.formatTimestamp(currentDate.getDateTime()));
			// 内容
			holder.content.setText(currentDate.getContent());
			// 设置用户头像
			loadAvatar(currentDate.getHeadPic(), holder);
			// 用户性别和年龄
			if (currentDate.getUserSex().equals("\u7537")) {
				// Badge colour comes from userSex, and the text inside it is the user's age.
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			holder.sex.setText(currentDate.getAge() + "");

			// A new listener is attached on each bind, so a recycled row always carries its
			// current position.
			convertView.setOnClickListener(new MiniDateItemClickListener(this,
					position));

			return convertView;
		}

		// 设置头像
		private void loadAvatar(final String headPic, final ViewHolder holder) {
			ImageLoader.getInstance().displayImage(headPic, holder.avatar);
		}

		public void updateDates(ArrayList<TrystInfo> dateList) {
			if (currentDate == null) {
				currentDate = new TrystInfo();
			}
			this.dates = dateList;
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Caches a row's child views so a recycled row can be refilled without searching the layout
	 * again.
	 */
	private static class ViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView title;
		TextView publishTime;
		Button loadMore;
		TextView sex;
		LinearLayout container;
		TextView time;
		TextView where;
		TextView content;
	}

	// activity销毁时，移除handler
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler from the application and clears the shared OtherPhotoStore singleton
		// when the activity is destroyed.
		app.unregisterHandler(handler);
		OtherPhotoStore.getInstance().clear();

	}
}
