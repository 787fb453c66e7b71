/*
 * Lists group trysts from the server in a pull-to-refresh list, with header buttons leading to the
 * user's own list and to a publish screen. onCreate registers the handler with the application,
 * builds the adapter over the same trysts list the activity fills, shows a loading dialog and
 * starts an asynchronous login check. requestTeams posts a page request to the server URL plus a
 * given path. handleTeamList parses a reply into the shared list, at the end or the front as
 * appendToEnd decides, and onRefresh sets that flag. onActivityResult inserts a newly published
 * entry at the top or deletes one by id, and onDestroy unregisters the handler and clears the
 * image memory cache.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.model.TrystInfo;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.RefreshViewBase.OnRefreshListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class R_WxMiniTeamActivity extends BaseActivity implements
		View.OnClickListener, OnRefreshListener {
	private Button backButton = null;
	private Button mineButton = null;
	private Button publishButton = null;
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	WXApplication app = null;
	TeamAdapter adapter = null;
	private LayoutInflater inflater = null;
	/**
	 * Shared with the adapter, which holds this same list reference, so changes made here show
	 * once the adapter is notified.
	 */
	ArrayList<TrystInfo> trysts = null;
	private int page = 0;
	/**
	 * Decides where handleTeamList puts the next parsed page. True appends it for load-more, and
	 * false prepends it for a pull-down refresh. onRefresh sets it before the asynchronous request
	 * starts.
	 */
	boolean appendToEnd = true;
	private TextView titleView = null;
	LoadingDialog loadingDialog = null;

	Handler handler = new TeamMessageHandler(this);
	private AsyncHttpClient httpClient = null;

	/**
	 * Counts consecutive preference reloads in requestTeams while logged out, and is reset to 0
	 * once a request goes ahead.
	 */
	private int retryCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_mini_date_main);
		// Rows are inflated with this activity-level inflater, which the TeamAdapter constructor
		// assigns again.
		this.inflater = LayoutInflater.from(this);
		app = (WXApplication) getApplication();
		// Balanced by unregisterHandler in onDestroy.
		app.registerHandler(handler);
		trysts = new ArrayList<TrystInfo>();
		adapter = new TeamAdapter(this, trysts);
		findViews();
		initViews();
		app.checkLoginAsync(new TeamQueryCallback(this));
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without a connection listener, the app session is closed and the boot screen is
		// restarted. The analytics resume below still runs after finish.
		if (app.getConnectionListener() == null) {
			/* Stop heartbeat */
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}

			/* Cancel all notifications */
			NotificationManager nm = app.getNotificationManager();
			if (nm != null) {
				nm.cancelAll();
			}

			/* Finish all activities in stack */
			app.finishAllActivities();

			Intent intent = new Intent(this,
					BootActivity.class);
			startActivity(intent);
			finish();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * requestCode is a URL path appended to the server address, not an activity request code. For
	 * example, with retryCount 0 and no login, preferences are reloaded and the method recurses
	 * with 1, then with 2. At 2 the boot screen starts and the request is dropped, and the counter
	 * is left at 2 on that path. A logged-in call resets the counter and posts {id, groupTrystId:
	 * lastId, pageSize: 10}.
	 */
	void requestTeams(String requestCode,int lastId) {
		if (!app.isLoggedIn()) {
			// after two failed reloads of the saved login, go back to the boot screen
			if (this.retryCount == 2) {
				this.startActivityWithExtras(BootActivity.class,null);
				return;
			} 
			app.loadPreferences();
			this.retryCount++;
			requestTeams( requestCode, lastId);
			return;
		} 
		this.retryCount = 0;
		String requestUrl = app.getServerUrl() + requestCode;
		JSONObject params = new JSONObject();
		try {
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				params.put("id", app.getUserId());
				params.put("groupTrystId", lastId);
				params.put("pageSize",10);
				// Auth headers and a 10000 ms socket timeout are applied to the shared client
				// before each post.
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(params.toString(),
						"UTF8");
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				// The response handler keeps requestCode, so the reply can be tied to the path
				// that was asked for.
				httpClient.post(this, requestUrl, entity,
						"application/json", new TeamListResponseHandler(this,
								requestCode));
			}
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Inserts the parsed page into the shared list. With appendToEnd false, addAll at index 0
	 * keeps the page's own order ahead of the existing rows. The adapter is not notified here.
	 */
	void handleTeamList(JSONObject obj) {
		try {
			JSONArray trystsArray = new JSONArray(obj.opt("trysts")
					.toString());
			if(appendToEnd)
				this.trysts.addAll(parseTrystArray(trystsArray));
			else
				this.trysts.addAll(0,parseTrystArray(trystsArray));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Each element is parsed again from its text. An element that fails with JSONException is
	 * skipped after printing, so one bad entry does not drop the rest of the page.
	 */
	private ArrayList<TrystInfo> parseTrystArray(JSONArray trystsArray) {
		ArrayList<TrystInfo> trysts = new ArrayList<TrystInfo>();
		for (int i = 0; i < trystsArray.length(); i++) {
			try {
				JSONObject json = new JSONObject(trystsArray.opt(i)
						.toString());
				TrystInfo tryst = parseTryst(json);
				trysts.add(tryst);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return trysts;
	}

	/**
	 * Reads trystInfo for the event fields and userInfo for the poster. The tryst's sex code maps
	 * 0 to the unrestricted label, 1 to the male label and any other value, missing included, to
	 * the female label. The poster's sex maps 1 to male and everything else to female.
	 */
	private TrystInfo parseTryst(JSONObject obj) throws JSONException {
		TrystInfo team = new TrystInfo();
		
		JSONObject json = new JSONObject(obj.opt("trystInfo").toString());// 组局信息
		String title = json.optString("title");
		String trystConent = json.optString("content");
		String dateTime = json.optString("dateTime");
		int applyCount = json.optInt("applyCount");
		int ageLeast = json.optInt("ageLeast");
		String place = json.optString("place");
		String saveTime = json.optString("saveTime");
		int ageMost = json.optInt("ageMost");
		String sex = json.optString("sex");
		int groupTrystId = json.optInt("groupTrystId");

		team.setAgeLeast(ageLeast);
		team.setAgeMost(ageMost);
		team.setApplyCount(applyCount);
		team.setContent(trystConent);
		team.setPlace(place);
		team.setTitle(title);
		team.setDateTime(dateTime);
		team.setSaveTime(saveTime);
		// groupTrystId becomes the tryst id, which onActivityResult later matches to remove a row.
		team.setTrystId(groupTrystId);
		if (sex.equals("0"))
			team.setSexLimit("不限");
		else if(sex.equals("1"))
			team.setSexLimit("男");
		else
			team.setSexLimit("女");

		JSONObject userJson = new JSONObject(obj.opt("userInfo")
				.toString());// 用户信息
		int userId = userJson.optInt("userId");
		String userIcon = userJson.optString("headPic");
		String nickName = userJson.optString("nickName");
		String userSex = userJson.optString("sex");
		int age = userJson.optInt("age");
		
		team.setAge(age);
		team.setNickName(nickName);
		team.setUserId(userId);
		team.setHeadPic(userIcon);
		if (userSex.equals("1"))
			team.setUserSex("男");
		else
			team.setUserSex("女");
		return team;
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.minidate_button_header_back);
		mineButton = (Button) findViewById(R.id.minidate_button_header_mine);
		publishButton = (Button) findViewById(R.id.minidate_button_publish);
		refreshListView = (PullToRefreshListView) findViewById(R.id.minidate_xlistview);
		listView = refreshListView.getRefreshableView();
		titleView=(TextView) findViewById(R.id.minidate_textview_title);
		loadingDialog = new LoadingDialog(this);
	}

	private void initViews() {
		this.httpClient = new AsyncHttpClient();
		backButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(this);
		this.titleView.setText("团体组队");
		this.loadingDialog.setMessage("正在加载");
		this.loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minidate_button_header_back:
			this.finish();
			break;
		case R.id.minidate_button_header_mine:
			startActivityWithExtras( R_WxMiniTeamMineActivity.class,
					null);
			break;
		case R.id.minidate_button_publish:
			startActivityForResult(new Intent(
							R_WxMiniTeamActivity.this,
							R_WxMiniTeamPublishActivity.class), 10);
			break;
		}
	}

	/**
	 * Adapter over the activity's trysts list. getItem returns null and getItemId returns 0, so
	 * row actions go through listener objects that receive the adapter and the position.
	 */
	public class TeamAdapter extends BaseAdapter {
		final R_WxMiniTeamActivity activity = R_WxMiniTeamActivity.this;
		private Context context = null;
		ArrayList<TrystInfo> trysts = null;
		/**
		 * Row being bound. getView overwrites it for each position, so it holds meaning only
		 * during one getView call.
		 */
		private TrystInfo current = null;

		public TeamAdapter(Context context,
				ArrayList<TrystInfo> trysts) {
			this.context = context;
			this.trysts = trysts;
			// Assigns the enclosing activity's inflater field, which getView uses.
			inflater = LayoutInflater.from(context);
			current = new TrystInfo();
		}

		@Override
		public int getCount() {
			return this.trysts.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout and caches its children in a ViewHolder set as the
			// tag. A recycled row reuses that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wx_mini_listview_item,
						null);
				holder = new ViewHolder();
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.mini_listitem_user_nickname);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.mini_listitem_title);
				holder.publishTimeView = (TextView) convertView
						.findViewById(R.id.mini_listitem_publish_time);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.mini_listitem_user_icon);
				holder.loadMoreButton = (Button) convertView
						.findViewById(R.id.mini_load_more);
				holder.sexView = (TextView) convertView
						.findViewById(R.id.mini_listitem_user_sex);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.mini_container);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.mini_listitem_time);
				
				holder.contentView = (TextView) convertView
						.findViewById(R.id.mini_listitem_content);
				holder.placeView = (TextView)convertView.findViewById(R.id.mini_listitem_where);
				
				convertView.setTag(holder);
				
				
			}else {
				// 通过tag找到缓存的布局
				holder = (ViewHolder) convertView.getTag();
			}

			// A position equal to the list size is drawn as a load-more row, with its content
			// hidden and its button wired to a TeamPageClickListener.
			if (position == trysts.size()) {
				holder.container.setVisibility(View.GONE);
				holder.loadMoreButton.setVisibility(View.VISIBLE);
				holder.nicknameView.setVisibility(View.INVISIBLE);
				holder.titleView.setVisibility(View.INVISIBLE);
				holder.publishTimeView.setVisibility(View.INVISIBLE);
				holder.iconView.setVisibility(View.INVISIBLE);
				
				holder.loadMoreButton.setOnClickListener(new TeamPageClickListener(this, position));
				
				return convertView;
			}

				// A recycled row may have been a load-more row, so the button is hidden and the
				// content views are made visible again before they are filled.
				holder.loadMoreButton.setVisibility(View.GONE);
				this.current = this.trysts
						.get(position);
				
				holder.nicknameView.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.publishTimeView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);
				
				holder.nicknameView.setText(this.current.getNickName());
				holder.titleView.setText(this.current.getTitle());
				holder.publishTimeView.setText(WXApplication.formatChatTime(
						this.current.getSaveTime(), 2));

				holder.timeView.setText(WXApplication.formatTimestamp(this.current.getDateTime()));
				holder.contentView.setText(this.current.getContent());
				holder.placeView.setText(this.current.getPlace());
				
			loadAvatar(this.current.getHeadPic(), holder);
				 
			// The sex badge background follows the label set by parseTryst, and the badge text is
			// the poster's age.
			if (this.current.getUserSex().equals("男"))
				holder.sexView.setBackgroundResource(R.drawable.contacts_sex_male);
			else
				holder.sexView.setBackgroundResource(R.drawable.contacts_sex_female);
			
				 holder.sexView.setText(new StringBuilder().append(
				 current.getAge()).toString());
				
				// Listeners are recreated on each bind with the current position, so a recycled
				// row does not keep an older position.
				holder.iconView.setOnClickListener(new TeamMemberClickListener(this, position));
				
				convertView.setOnClickListener(new TeamItemClickListener(this, position));
			
			return convertView;
		}
		

		private void loadAvatar(String uri, ViewHolder holder) {
			ImageLoader.getInstance().displayImage(uri, holder.iconView);
		}

		/**
		 * Swaps the list reference and redraws. The activity passes its own list back in after
		 * edits, so the reference stays shared.
		 */
		public void setTrysts(ArrayList<TrystInfo> trysts) {
			if (current == null) {
				current = new TrystInfo();
			}
			this.trysts=trysts;
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView iconView;
		TextView nicknameView;
		TextView titleView;
		TextView publishTimeView;
		TextView timeView;
		Button loadMoreButton;
		TextView sexView;
		LinearLayout container;
		TextView contentView;
		TextView placeView;
	}

	@Override
	public void onRefresh() {
		// An empty list only closes the spinner. Refresh type 1 sets appendToEnd to false so the
		// reply is prepended, and any other type appends a further page. The flag is set before
		// the login check so that handleTeamList sees it when the reply arrives.
		if (this.trysts.size()<=0) {
			refreshListView.onRefreshComplete();
		} else{ if (refreshListView.getRefreshType()==1) {
				appendToEnd = false;
				if (this.trysts != null) {
					app.checkLoginAsync(new TeamRefreshCallback(this));
				}
			} else {
				appendToEnd = true;
				app.checkLoginAsync(new TeamLoadMoreCallback(this));
			}
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 is the publish screen started in onClick, and result 100 carries the new
		// TrystInfo under the key date. It goes to the top of the list and the list is moved to
		// it. Result 10 for request 100 removes the last row with the returned id.
		if (requestCode == 10 && resultCode == 100 && data != null) {
			// 通过Bundle对象获取数据
			Bundle extras = data.getExtras();
			TrystInfo tryst = (TrystInfo) extras.getSerializable("date");
			this.trysts.add(0, tryst);
			this.adapter.setTrysts(this.trysts);
			listView.requestFocusFromTouch();
			listView.setSelection(0);
		} else if (requestCode == 100 && resultCode == 10 && data != null) {
			// 通过Bundle对象获取数据
			Bundle extras = data.getExtras();
			int id = extras.getInt("id");
			for (int i = this.trysts.size() - 1; i >= 0; i--) {
				if (this.trysts.get(i).getTrystId() == id) {
					this.trysts.remove(i);
					this.adapter.setTrysts(this.trysts);
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances registerHandler in onCreate, then drops the image loader's memory cache as the
		// screen is destroyed.
		app.unregisterHandler(handler);
		ImageLoader.getInstance().clearMemoryCache();
	}


}
