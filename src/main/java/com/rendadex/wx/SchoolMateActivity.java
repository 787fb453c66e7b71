/*
 * Shows a pull-to-refresh list of nearby users, fetched from the server's nearbyPeopleAction
 * endpoint. onCreate wires the views, shows a loading dialog and starts an asynchronous login
 * check with a callback that holds this activity. Pull-down and pull-up refreshes go through the
 * same login check with different callbacks. requestNearbyList empties the shared people list and
 * calls sendRequest, which posts JSON and hands the reply to a response handler; addNearPeoples
 * parses a reply into Contact objects appended to people. The inner adapter renders that same
 * list, and the filter dialog is seeded from sexFilter and isDistanceQuery, the two values that
 * choose the query requestNearbyList sends.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.Contact;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.SelectOptionDialog;
import com.rendadex.refreshview.PullRefreshView;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolMateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshView.OnRefreshListener {

	WXApplication app = null;
	private TextView backView = null;
	private TextView moreView = null;
	
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	
	private LayoutInflater inflater11 = null;

	boolean isLoadingMore = true;
	
	private Location lastLocation = null;
	
	private double userLongitude = 0.0;
	private double userLatitude = 0.0;
	
	NearbyPeopleAdapter nearbyAdapter = null;
	/**
	 * The single list of loaded contacts. The adapter is built over this same object, so the clear
	 * in requestNearbyList and the append in addNearPeoples change what the list view shows once
	 * notifyDataSetChanged runs.
	 */
	ArrayList<Contact> people = null;
	
	boolean hasMore = true;
	
	private Contact placeholderPerson = null;
	
	int pageIndex = 1;
	/**
	 * Chooses the endpoint in requestNearbyList: false sends initQueryList and true sends
	 * distanceQueryList.
	 */
	boolean isDistanceQuery = false;
	/**
	 * Gender filter sent as the "sex" parameter. It starts at "0" and also seeds the filter
	 * dialog.
	 */
	String sexFilter = "0";
	
	int pageOffset = 0;
	/**
	 * Ids of loaded contacts. Outside a pull-down refresh, sendRequest fills it from people and
	 * sends it as "userIds".
	 */
	JSONArray userIds = null;
	
	String keyword = "";
	boolean filterDirty = false;
	SelectOptionDialog filterDialog = null;
	
	/**
	 * Set by a pull-down refresh; it makes sendRequest reset userIds instead of sending the loaded
	 * ids.
	 */
	boolean isRefreshing = false;
	
	LoadingDialog loadingDialog = null;
	
	private String locationUrl = null;
	private JSONObject locationParams = null;
	private AsyncHttpClient httpClient = null;
	
	/**
	 * Registered with the application in onCreate and unregistered in onDestroy, so the two calls
	 * must stay paired.
	 */
	Handler handler = new SchoolMateHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolmate_activity);
		// Created before the adapter and before any request, so sendRequest and addNearPeoples
		// never see a null list.
		people = new ArrayList<Contact>();
		
		app = (WXApplication)getApplication();
		app.addActivity(this);
		app.registerHandler(this.handler);
		
		userIds = new JSONArray();
		
		initViews();
		setListeners();
		
		// Builds a location report body for the updateMyLocation endpoint: the user id plus the
		// application's current longitude and latitude.
		locationParams = new JSONObject();
		locationUrl = app.getServerUrl()+"/nearbyPeopleAction.do?reqCode=updateMyLocation";

		try {
			locationParams.put("userId", app.getUserId());
			locationParams.put("longitude", app.getLongitude());
			locationParams.put("latitude", app.getLatitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reuses an existing dialog and calls show only when it is not already visible.
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(SchoolMateActivity.this);
			loadingDialog.setMessage("正在获取信息...");
			loadingDialog.show();
		} else if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("正在获取信息...");
			loadingDialog.show();
		}
		
		// The login check runs asynchronously, and the adapter below is attached right after this
		// call returns.
		app.checkLoginAsync(new SchoolMateRefreshCallback(this));

		nearbyAdapter = new NearbyPeopleAdapter(SchoolMateActivity.this, people);
		listView.setAdapter(nearbyAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null connection listener tears the session down. Heartbeats stop, the XMPP disconnect
		// task is queued on the shared thread pool, notifications are cleared, every tracked
		// activity is closed and the app restarts at BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			
			NotificationManager notificationManager = app.getNotificationManager();
			if (null != notificationManager) {
				notificationManager.cancelAll();
			}

			app.finishAllActivities();

			Intent intent = new Intent(SchoolMateActivity.this, BootActivity.class);
			startActivity(intent);
			finish();
		}
		// Reached in both branches, so the analytics resume call stays paired with the one in
		// onPause even when the screen is leaving.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setListeners() {
		
		// 设置上下拉刷新，并设置上下拉监听器
		refreshListView.setPullEnabled(true, true);
		
		backView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		
		// 设置刷新事件
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.schoolmate_back: {
				finish();
				break;
			}
			case R.id.schoolmate_more: {
				
				// The dialog is created once and reused. Each opening seeds it with the current
				// filters and attaches fresh cancel and confirm listeners.
				if (null == filterDialog) {
					filterDialog = new SelectOptionDialog(SchoolMateActivity.this);
				}
				
				filterDialog.setGenderFilter(sexFilter);
				filterDialog.setDistanceSelected(isDistanceQuery);
				filterDialog.setCancelListener(new SchoolMateDismissClickListener(this));
				filterDialog.setConfirmListener(new SchoolMateSearchClickListener(this));
				
				filterDialog.setCanceledOnTouchOutside(true);
				if (!filterDialog.isShowing()) {
					filterDialog.show();
				}
				break;
			}
		}
	}

	private void initViews() {

		backView = (TextView)findViewById(R.id.schoolmate_back);
		moreView = (TextView)findViewById(R.id.schoolmate_more);
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.schoolmate_lv);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);


		httpClient = new AsyncHttpClient();
	}
	
	@Override
	public void onRefresh() {
		
		// 如果是下拉刷新
		if (refreshListView.getRefreshType() == 1) {
			// Pull-down: marks a refresh so that sendRequest resets userIds, then re-checks login
			// with the query callback.
			isLoadingMore = false;
			isRefreshing = true;
			app.checkLoginAsync(new SchoolMateQueryCallback(this));
		} else {
			// Pull-up: leaves isRefreshing unchanged and re-checks login with the retry callback.
			isLoadingMore = true;
			app.checkLoginAsync(new SchoolMateRetryCallback(this));
		}
	}
	
	/**
	 * Builds the first-page query from the user id, a page size of 20, the gender filter and the
	 * application's coordinates, and sends it to the endpoint that isDistanceQuery picks.
	 */
	final void requestNearbyList() {
		isLoadingMore = false;
		
		JSONObject params = new JSONObject();
    	String url = "";
    	
    	if (!isDistanceQuery) {
    		url = app.getServerUrl()+"/nearbyPeopleAction.do?reqCode=initQueryList";
    	} else {
    		url = app.getServerUrl()+"/nearbyPeopleAction.do?reqCode=distanceQueryList";
    	}
    	
    	try {
			params.put("userId", app.getUserId());
			
			params.put("pageSize", 20);
			params.put("sex", sexFilter);
			params.put("longitude", app.getLongitude());
			params.put("latitude", app.getLatitude());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// people is emptied before sendRequest, so its id loop runs zero times and this request
    	// carries no "userIds" field; userIds also starts over as an empty array.
    	userIds = null;
    	people.clear();
    	userIds = new JSONArray();
    	
    	sendRequest(url, params);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.unregisterHandler(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Posts params as a UTF-8 JSON body to url, and SchoolMateListResponseHandler receives the
	 * reply.
	 */
	void sendRequest(String url, JSONObject params) {
		
		// Outside a pull-down refresh, the id of each contact in people is appended to userIds,
		// and the array is stored in params under "userIds".
		if (!isRefreshing) {
			for (int i = 0; i < people.size(); i++) {
				userIds.put(people.get(i).getUserId());
				
				try {
					params.put("userIds", userIds);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			userIds = null;
			userIds = new JSONArray();
		}
		
		// 若网络不可用，则提示用户
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
			// With no network nothing is sent. The loading dialog is closed only if it is showing
			// and the activity is not finishing.
			if (null != loadingDialog && loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.dismiss();
			}
		} else {
			try {
				// Auth headers are applied to the shared client before every post.
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// 填充请求体
				StringEntity entity = new StringEntity(params.toString(),
						"UTF8");
				httpClient.post(SchoolMateActivity.this, url, entity, "application/json",
						new SchoolMateListResponseHandler(this));
			} catch (Exception e) {
				
			} 
		}
	}
	
	/**
	 * Reads the reply's nearPeoplesArray, re-parses it from its string form and appends the parsed
	 * contacts to people. On a JSONException the error is logged and nothing is added.
	 */
	void addNearPeoples(JSONObject object) {
    	JSONArray contactsTemp = null;
		try {
			contactsTemp = new JSONArray(
					object.opt("nearPeoplesArray").toString());
			
			people.addAll(parseNearPeoples(contactsTemp));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Turns each array entry into a Contact, and a JSONException on one entry skips only that
	 * entry. Missing numbers read as 0 and missing strings as empty through optInt and optString.
	 */
	private ArrayList<Contact> parseNearPeoples(JSONArray array) {

		ArrayList<Contact> list = new ArrayList<Contact>();
		
		for (int i = 0; i < array.length(); i++) {
			try {
				Contact contact = new Contact();

				JSONObject jsonContact = new JSONObject(array.opt(i).toString());
				int userId = jsonContact.optInt("userId");
				int age = jsonContact.optInt("age");
				String nickName = jsonContact.optString("nickName");
				String signature = jsonContact.optString("signature");
				String sex = jsonContact.optString("sex");
				String time = jsonContact.optString("updateTime");
				// updateTime is reformatted by formatChatTime with mode 2 before it is stored.
				time = WXApplication.formatChatTime(time, 2);
				
				Double distance = jsonContact.optDouble("distance");
				double data = 0;
				String distanceStr = "";
				// A distance below 1 is shown in metres with unit 1. For example, 0.25 formats as
				// "0.250", parses back to 0.25, and multiplied by 1000 gives 250.0, which is
				// truncated to the string "250".
				if (distance < 1.0) {
					// Formatted with a point as the decimal separator, which parseDouble reads in
					// every locale.
					DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
					distanceStr = df.format(distance);
					data = Double.parseDouble(distanceStr);
					data = data * 1000.0;
					distanceStr = String.valueOf((int)data);
					contact.setDistanceUnit(1);
				} else if (distance < 10.0) {
					// A distance from 1 up to below 10 keeps one decimal with unit 2, so 3.14159
					// becomes "3.1".
					DecimalFormat df = new DecimalFormat("0.0");
					distanceStr = df.format(distance);
					contact.setDistanceUnit(2);
				} else {
					// Distances of 10 and above are rounded to a whole number with unit 2, so 12.6
					// becomes "13". A missing distance also lands here, because NaN fails both
					// comparisons.
					DecimalFormat df = new DecimalFormat("0");
					distanceStr = df.format(distance);
					contact.setDistanceUnit(2);
				}
				
				String headPic = jsonContact.optString("headPic");

				contact.setUserId(userId);
				contact.setAge(age);
				contact.setSignature(signature);
				contact.setUpdateTime(time);
				contact.setNickName(nickName);
				contact.setSex(sex);
				contact.setDistance(distanceStr);
				contact.setHeadPic(headPic);
				
				list.add(contact);
				
			} catch (JSONException eat) {
				eat.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Caches a row's child views in the row's tag, so the views are looked up only when a row is
	 * first inflated.
	 */
	private static class ViewHolder {

		TextView nicknameView;
		ImageView sexView;
		TextView distanceView;
		TextView ageView;
		TextView signatureView;
		ImageView avatarView;
	}

	/**
	 * 附近的人列表适配器
	 */
	public class NearbyPeopleAdapter extends BaseAdapter {
		final SchoolMateActivity activity = SchoolMateActivity.this;

		private Context context = null;
    	/**
    	 * Held by reference: this is the activity's people list unless setData replaces it.
    	 */
    	ArrayList<Contact> items = null;
    	
		/**
		 * Also sets the outer inflater11 that getView uses, so rows can only be built after this
		 * constructor has run.
		 */
		public NearbyPeopleAdapter(Context context,
				ArrayList<Contact> items) {
			this.context = context;
			this.items = items;
			inflater11 = LayoutInflater.from(context);
			placeholderPerson = new Contact();
		}

		@Override
		public int getCount() {
			return this.items.size();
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				convertView = inflater11.inflate(R.layout.schoolmate_listview_item,
						null);
				holder = new ViewHolder();
				
				holder.nicknameView = (TextView)convertView.findViewById(R.id.schoolmate_listitem_user_nickname);
				holder.sexView = (ImageView)convertView.findViewById(R.id.schoolmate_listitem_user_sex);
				holder.distanceView = (TextView)convertView.findViewById(R.id.schoolmate_listitem_distancetime);
				holder.ageView = (TextView)convertView.findViewById(R.id.schoolmate_listitem_user_age);
				holder.signatureView = (TextView)convertView.findViewById(R.id.schoolmate_listitem_user_signature);
				holder.avatarView = (ImageView)convertView.findViewById(R.id.schoolmate_listitem_user_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.nicknameView.setText(items.get(position).getNickName());
			// Sex "1" shows the male icon, and any other value, including an empty one, shows the
			// female icon.
			if (items.get(position).getSex().equals("1")) {
				holder.sexView.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				holder.sexView.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			holder.ageView.setText(String.valueOf(items.get(position).getAge()));
			holder.signatureView.setText(items.get(position).getSignature());
			// Unit 1 labels the distance in metres and any other unit in kilometres, for example
			// "250m | " followed by the update time.
			if (items.get(position).getDistanceUnit() == 1) {
				holder.distanceView.setText(items.get(position).getDistance()+"m | "+items.get(position).getUpdateTime());
			} else {
				holder.distanceView.setText(items.get(position).getDistance()+"km | "+items.get(position).getUpdateTime());
			}
			ImageLoader.getInstance().displayImage(items.get(position).getHeadPic(), holder.avatarView);

			// A new listener carrying this position is set on every bind, so a recycled row
			// reports its current position.
			convertView.setOnClickListener(new SchoolMateItemClickListener(this, position));
			
			return convertView;
		}

		/**
		 * Swaps the backing list and redraws. Afterwards the adapter shares the activity's people
		 * list only if that same list was passed in.
		 */
		public void setData(ArrayList<Contact> items) {
			if (null == placeholderPerson) {
				placeholderPerson = new Contact();
			}
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
