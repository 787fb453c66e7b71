/*
 * Runs a paged search for users matching a list of tag ids and shows the results in a
 * pull-to-refresh list. onCreate reads the ids from the "result" extra and starts a login check.
 * The static bridges requestSearch and applySearchResponse let the callback and response classes
 * reach the instance methods. searchUsers POSTs a JSON body with the user id, the tag ids, the
 * page and a page size of 10, and the reply is either parsed into a fresh users list or appended
 * to it. Pulling the list asks for the next page while currentPage is below totalPages.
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
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.model.User;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.listener.OnRefreshListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxFastFriendsResultActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener{

	// 返回按钮
	private Button backButton = null;
	private LayoutInflater inflater14 = null;
	WXApplication app = null;
	// 从上一个activity传过来的标签
	ArrayList<Integer> resultTags = null;

	// 存放好友的适配器
	ResultAdapter adapter = null;
	// 存放当前刷新得到的用户列表
	ArrayList<User> users = null;

	PullToRefreshListView refreshableList = null;
	
	private ListView listView = null;
	
	private Button footerButton = null;

	/**
	 * onCreate sets currentPage to 1 and onRefresh advances it. totalPages starts at 0, and while
	 * it stays at or below currentPage, onRefresh takes its else branch.
	 */
	int currentPage = 0;
	int totalPages = 0;

	// 加载时调用
	LoadingDialog loadingDialog = null;

	/**
	 * Counts consecutive login retries in searchUsers; it is reset to 0 once a search finds the
	 * user logged in.
	 */
	private int retryCount = 0;

	/**
	 * One client is shared by every page request, so the auth headers and socket timeout in
	 * searchUsers are applied to the same client on each call.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private String pendingUrl = null;
	
	public Handler handler = new FastFriendsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_fast_firends_result_main);
		inflater14 = LayoutInflater.from(this);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		currentPage = 1;

		initViews();
		bindListeners();
		
		users = new ArrayList<User>();
		// The adapter keeps a reference to this list object. Assigning a new list to the users
		// field later does not change what the adapter shows unless that list is passed to
		// updateData.
		adapter = new ResultAdapter(this, users);
		listView.setAdapter(adapter);
		
		Intent intent=getIntent();
		resultTags = intent.getIntegerArrayListExtra("result");
		

		/**
		 * 先检查连接状态，再刷新界面
		 */
		app.checkLoginAsync(new FastFriendsRefreshCallback(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.getConnectionListener() == null) {
			// 停止心跳包并断开连接
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			// 关闭并清除notification
			NotificationManager mManager = app.getNotificationManager();
			if (mManager != null) {
				mManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(WxFastFriendsResultActivity.this,
					BootActivity.class));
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
		this.backButton = (Button) this
				.findViewById(R.id.fast_friends_button_search_result_header_back);
		this.refreshableList = (com.rendadex.refreshview.PullToRefreshListView) this
				.findViewById(R.id.fast_friends_listview_search_result);
		
		// This is the list inside the pull-to-refresh wrapper, and the adapter is set on it rather
		// than on the wrapper.
		this.listView = this.refreshableList.getRefreshableView();

	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.refreshableList.setOnRefreshListener(this);
		this.refreshableList.setPullEnabled(true, false);

	}

	// 供回调类发起搜索
	static void requestSearch(WxFastFriendsResultActivity activity, ArrayList list, int page) {
		// The raw list is handed on unchecked to the typed parameter.
		activity.searchUsers(list, page);
	}

	void searchUsers(ArrayList<Integer> firstLabels, final int page) {
		// 从网络获取数据
		if (!app.isLoggedIn()) {
			// Trace: the first failure moves retryCount from 0 to 1 and the second from 1 to 2.
			// The third call sees 2 and opens BootActivity instead of retrying, which leaves
			// retryCount at 2.
			if (retryCount==2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount += 1;
			// The callback carries the same tags and page, so the search can be repeated after the
			// login check.
			app.checkLoginAsync(new FastFriendsListRefreshCallback(
					WxFastFriendsResultActivity.this, firstLabels, page));
			return;
		}
		retryCount = 0;

		// 加载界面控制代码
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(WxFastFriendsResultActivity.this);
			loadingDialog.setMessage("正在获取信息...");
			loadingDialog.show();
		} else if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("正在获取信息...");
			loadingDialog.show();
		}

		// The endpoint is appended to the configured server URL; String.valueOf turns a null base
		// into the text "null".
		String url = new StringBuilder(String.valueOf(app.getServerUrl())).append("/nearbyPeopleAction.do?reqCode=searchForLable").toString();
		
		JSONObject params = new JSONObject();

		try {
			// Without a network, the dialog is closed and no request goes out.
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！",WxFastFriendsResultActivity.this);
				loadingDialog.dismiss();
			}else{
				// 获取自己的id
				JSONArray JSONlabelarray = new JSONArray();
				for (int i = 0; i < firstLabels.size(); i++) {
					JSONlabelarray.put(firstLabels.get(i));
				}
				params.put("userId", app.getUserId());
				params.put("lableId", JSONlabelarray);
				params.put("whatPage", page);
				params.put("pageSize", 10); // 每页显示10条记录
				// The body is the JSON text, for example
				// {"userId":…,"lableId":[1,5],"whatPage":1,"pageSize":10}. The charset is given by
				// name, which is why UnsupportedEncodingException is caught below.
				StringEntity entity = new StringEntity(params.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// Socket reads time out after 10000 ms.
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				// The handler receives the page number so that the reply can be applied either as
				// a first page or as an appended page.
				httpClient.post(this, url, entity, "application/json",
						new FastFriendsPageResponseHandler(this, page));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 供回调类处理搜索结果
	static void applySearchResponse(WxFastFriendsResultActivity activity, JSONObject response, int pageNumber) {
		activity.handleSearchResponse(response, pageNumber);
	}

	void handleSearchResponse(JSONObject response, int pageNumber) {

		try {

			// The "usersArray" field is parsed from its string form. If it is absent, optString
			// returns "" and parsing throws a JSONException.
			JSONArray usersArray = new JSONArray(response.optString("usersArray"));

			// Page 1 replaces the list with a fresh one, and any later page appends to it; for
			// example, page 2 after a 10-user page 1 gives 20 users if the server sends 10 more.
			if (pageNumber == 1) {

				users = parseUserList(usersArray);
			} else {
				users.addAll(parseUserList(usersArray));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private ArrayList<User> parseUserList(JSONArray array) {
		ArrayList<User> list = new ArrayList<User>();
		for (int i = 0; i < array.length(); i++) {
			try {
				User user = new User();
				// Each element is parsed again from its text. An element that is not a JSON object
				// throws here and is skipped, and the rest of the page is kept.
				JSONObject jso = new JSONObject(array.opt(i)
						.toString());
				// Missing fields default to 0 for numbers and to an empty string for text.
				int userId = jso.optInt("userId");
				String headpic = jso.optString("headPic");
				String name = jso.optString("nickName");
				String sex = jso.optString("sex");
				int age = jso.optInt("age");
				String signature = jso.optString("signature");
				user.setUserId(userId);
				user.setHeadPic(headpic);
				user.setNickName(name);
				user.setSex(sex);
				user.setAge(age);
				user.setSignature(signature);
				user.setSelected(false);
				list.add(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fast_friends_button_search_result_header_back:
			this.finish();
			break;
		default:
			break;
		}

	}
	
	public class ResultAdapter extends BaseAdapter {
		final WxFastFriendsResultActivity activity = WxFastFriendsResultActivity.this;

		private Context context = null;
		private ArrayList<User> users = null;
		private User currentUser = null;

		public ResultAdapter(Context context, ArrayList<User> users) {
			this.context = context;
			this.users = users;
			WxFastFriendsResultActivity.this.inflater14 = LayoutInflater.from(context);
			this.currentUser = new User();
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself rather than the User, so callers must index users
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder item;
			// Each row is inflated once and its child views are cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = WxFastFriendsResultActivity.this.inflater14.inflate(R.layout.contacts_listview_item, null);
				item = new ViewHolder();
				item.nicknameView = (TextView) convertView.findViewById(R.id.contacts_listitem_user_nickname);
				item.ageView = (TextView) convertView.findViewById(R.id.contacts_listitem_user_age);
				item.sexView = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_sex);
				item.signatureView = (TextView) convertView.findViewById(R.id.contacts_listitem_user_signature);
				item.avatarView = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_icon);
				convertView.setTag(item);
			} else {
				item = (ViewHolder) convertView.getTag();
			}
			
			currentUser = users.get(position);

			item.nicknameView.setText(currentUser.getNickName());
			item.ageView.setText(String.valueOf(currentUser.getAge()));
			item.signatureView.setText(currentUser.getSignature());
			// Only the string "1" selects the male icon; every other value, including an empty sex
			// field, shows the female icon.
			if (currentUser.getSex().equals("1")) {
				item.sexView.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				item.sexView
						.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			if (currentUser.isSelected()) {
				convertView.setBackgroundResource(R.drawable.contact_delete_select);
			} else {
				// Resource 0 clears the background, which a recycled row may still carry from a
				// selected user.
				convertView.setBackgroundResource(0);
			}
			// While logged out, the row gets no avatar load and no click listener; the preferences
			// are reloaded instead.
			if(!app.isLoggedIn()){
				app.loadPreferences();
			}else{
				ImageLoader.getInstance().displayImage(currentUser.getHeadPic(), item.avatarView);
				convertView.setOnClickListener(new ContactItemClickListener(this,position));
			}
			
			return convertView;
		}
		
		public void updateData(ArrayList<User> userList) {
			if(currentUser == null){
				currentUser = new User();
			}
			// Points the adapter at the given list and redraws it; the activity's users field is
			// not changed here.
			this.users = userList;
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	
	private static class ViewHolder{
		ImageView avatarView;
		TextView nicknameView;
		TextView ageView;
		ImageView sexView;
		TextView signatureView;
	}
	
	@Override
	public void onRefresh() {
		// With currentPage 1 and totalPages 3, a pull moves to page 2 and starts a login check
		// before reloading. Once the last page is reached, message 102 goes to the handler
		// instead.
		if(currentPage < totalPages){
			currentPage ++;
			//当前页小于总页，构建继续搜索逻辑
			app.checkLoginAsync(new FastFriendsReloadCallback(this));
		}else{
			handler.obtainMessage(102)
					.sendToTarget();
		}
		
	}
}
