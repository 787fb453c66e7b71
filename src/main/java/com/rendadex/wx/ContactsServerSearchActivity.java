/*
 * Lists users found on the server for a search by ID or nickname. onCreate reads the "info" extra
 * and, when it is non-empty, starts an asynchronous login check with a
 * ServerSearchRefreshCallback. searchUser re-checks login while logged out, then posts the current
 * user ID and the query as JSON to the searchFriend endpoint, with a ServerSearchResponseHandler
 * taking the reply. handleSearchResponse turns the reply's "users" array into Contact objects
 * through parseUserList, and SearchResultAdapter draws contacts into recycled rows cached in
 * ViewHolder. onResume sends the user back to BootActivity whenever the application's connection
 * listener is gone.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.Contact;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsServerSearchActivity extends BaseActivity implements View.OnClickListener {
	// 头部view
	private Button backButton = null;
	
	// body部分
	private LayoutInflater inflater5 = null;
	WXApplication app = null;
	String searchInfo = "";
	SearchResultAdapter adapter = null;
	/**
	 * Starts as the same list instance handed to the adapter, so the two share data until
	 * handleSearchResponse assigns a new list.
	 */
	ArrayList<Contact> users = null;
	private ListView resultList = null;

	/**
	 * Counts login re-checks made while logged out; searchUser stops retrying once it reaches 2
	 * and resets it to 0 after a logged-in call.
	 */
	private int searchRetryCount = 0; // 查询重试次数
	
	/**
	 * One client is reused for every search, so the auth headers and the socket timeout set in
	 * searchUser are applied to it again on each request.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private String searchKey = null;
	
	/**
	 *  接收各线程消息的Handler
	 */
	public Handler handler = new SearchHandler(this); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contacts_search_result_main);
		
		inflater5 = LayoutInflater.from(this);
		app = (WXApplication)getApplication();
		app.addActivity(this);
		
		findViews();
		
		bindClickListeners();
		
		// 设置listview
		users = new ArrayList<Contact>();
		// The adapter is given the activity's own empty list, so getCount is 0 until data arrives.
		adapter = new SearchResultAdapter(this, users);
		resultList.setAdapter(adapter);
		bindListListener();
		
		// 传入的搜索信息
		searchInfo = getIntent().getStringExtra("info");
		// A null or empty query never reaches the server; it only shows the not-found toast.
		if (searchInfo != null && !searchInfo.equals("")) {
			// 校验登陆状态
			app.checkLoginAsync(new ServerSearchRefreshCallback(this));
		} else {
			showToast("没有搜索到指定用户", this);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		/**
		 * 如果connection已经销毁，跳转到boot界面
		 */
		if (app.getConnectionListener() == null) {
			// A null connection listener means the connection is gone: stop the heartbeat, run any
			// disconnect task on the pool, clear notifications, close every tracked activity and
			// restart at BootActivity.
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(this, BootActivity.class));
			this.finish();
		}

		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}
	
	private void bindListListener() {
		resultList.setOnItemClickListener(new ServerSearchItemClickListener(this));
	}
	
	/**
	 * 通过id或昵称查找用户
	 * @param idOrNick
	 */
	void searchUser(String idOrNick) {
		// 发送查询请求
		if (!app.isLoggedIn()) {
			// Bounds the re-login loop: each logged-out call adds one and asks checkLoginAsync
			// again, so after two attempts (count 0 to 1, then 1 to 2) later calls return with no
			// request and no message.
			if (searchRetryCount == 2) return;
			
			app.loadPreferences();
			searchRetryCount++;
			app.checkLoginAsync(new ServerSearchQueryCallback(this, idOrNick));
			return;
		}
		// Reached only when logged in, so the retry count is reset and the request below goes out.
		searchRetryCount = 0;
		
		// The request code travels in the query string, while the parameters travel in the JSON
		// body.
		String url = app.getServerUrl() + "/userRosterAction.do?reqCode=searchFriend";
		JSONObject object = new JSONObject();
		try {
			object.put("id", app.getUserId());
			object.put("idOrNick", idOrNick);
			// The network check runs after the JSON is built, so an offline device gets a toast
			// and no request is queued.
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
				return;
			} else {
				// The body is encoded with the "UTF8" charset name; an unsupported name would land
				// in the UnsupportedEncodingException branch below.
				StringEntity entity = new StringEntity(object.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// Sets a 10000 ms socket timeout on the underlying HttpClient parameters for this
				// client.
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout",
						new Integer(10000));
				httpClient.post(this, url, entity, "application/json", new ServerSearchResponseHandler(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理查询回调信息
	 * 设置用户数据
	 * @param object
	 */
	void handleSearchResponse(JSONObject object) {
		try {
			// The "users" value is turned back into text and parsed as a JSONArray. Only the
			// activity's field is replaced; the adapter's list changes only through updateUsers.
			users = parseUserList(new JSONArray(object.opt("users").toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析用户信息，并返回
	 * @param array
	 * @return - ArrayList<Contact>
	 */
	private ArrayList<Contact> parseUserList(JSONArray array) {
		ArrayList<Contact> users = new ArrayList<Contact>();
		// A JSONException on one element skips just that element, so the result can be shorter
		// than the array.
		for (int k = 0; k < array.length(); k++) {
			try {
				Contact user = new Contact();
				// Each element is re-parsed from its string form, so an element that is not a JSON
				// object throws and is skipped.
				JSONObject tempObj = new JSONObject(array.opt(k).toString());
				// The opt getters never throw: a missing int field becomes 0 and a missing string
				// field becomes "".
				int userId = tempObj.optInt("userId");
				String headPic = tempObj.optString("headPic");
				String nickName = tempObj.optString("nickName");
				String sex = tempObj.optString("sex");
				int age = tempObj.optInt("age");
				String signature = tempObj.optString("signature");
				
				user.setUserId(userId);
				user.setHeadPic(headPic);
				user.setNickName(nickName);
				user.setSex(sex);
				user.setAge(age);
				user.setSignature(signature);
				// Search results always start unselected, so getView draws them without the
				// highlight.
				user.setSelected(false);
				users.add(user);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return users;
	}
	
	private void findViews() {
		backButton = (Button)findViewById(R.id.contacts_button__search_result_header_back);
		resultList = (ListView)findViewById(R.id.contacts_listview_search_result_contacts);
	}
	
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_button__search_result_header_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	public class SearchResultAdapter extends BaseAdapter {
		
		private Context context = null;
		private ArrayList<Contact> users = null;
		private Contact tempUser = null;
		
		public SearchResultAdapter(Context context, ArrayList<Contact> users) {
			this.context = context;
			this.users = users;
			// Writes the outer activity's inflater5 field, which getView uses to inflate new rows.
			inflater5 = LayoutInflater.from(context);
			tempUser = new Contact();
		}
		
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates only when the ListView has no recycled row; otherwise it reuses the child
			// views cached in the tag.
			if (convertView == null) {
				convertView = inflater5.inflate(R.layout.contacts_listview_item, null);
				holder = new ViewHolder();
				holder.nickname = (TextView)convertView.findViewById(R.id.contacts_listitem_user_nickname);
				holder.age = (TextView)convertView.findViewById(R.id.contacts_listitem_user_age);
				holder.sex = (ImageView)convertView.findViewById(R.id.contacts_listitem_user_sex);
				holder.signature = (TextView)convertView.findViewById(R.id.contacts_listitem_user_signature);
				holder.icon = (ImageView)convertView.findViewById(R.id.contacts_listitem_user_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			tempUser = users.get(position);
			holder.nickname.setText(tempUser.getNickName());
			holder.age.setText(String.valueOf(tempUser.getAge()));
			holder.signature.setText(tempUser.getSignature());
			// Only the value "1" gets the male icon; any other value, including "" from a missing
			// field, gets the female icon.
			if (tempUser.getSex().equals("1")) {
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			
			// Both branches set the background, because a recycled row could still carry the
			// highlight from a previous contact.
			if(tempUser.isSelected()) {
				convertView.setBackgroundResource(R.drawable.contact_delete_select);
			} else {
				convertView.setBackgroundResource(0);
			}
			
			// The head picture string is passed directly to the image loader as the image address
			// for the row's icon view.
			ImageLoader.getInstance().displayImage(tempUser.getHeadPic(), holder.icon);
			return convertView;
		}
		
		/**
		 * 更新adapter中的数据，并通知adapter数据源发生了改变
		 * @param users
		 */
		public void updateUsers(ArrayList<Contact> users) {
			
			if(tempUser == null) {
				tempUser = new Contact();
			}
			// Replaces the adapter's list reference; the new list is not merged with the old one,
			// and notifyDataSetChanged redraws the rows.
			this.users = users;
			notifyDataSetChanged();
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}
	
	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView nickname;
		TextView age;
		ImageView sex;
		TextView signature;
		ImageView icon;
	}

}
