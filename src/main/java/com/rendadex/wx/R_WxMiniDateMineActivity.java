/*
 * Shows the signed-in user's own short dates in two tabs, published and joined, over one
 * pull-to-refresh list whose adapter the tab buttons swap. onCreate must run findViews before
 * initAdapters, because the latter uses the application object and the views the former fetches.
 * requestTrysts posts a JSON page request to the endpoint chosen by the tab and records that tab
 * in the shared tab field. handleTrystList and handleJoinList turn a reply object into TrystInfo
 * rows on publishTrysts and joinTrysts. Loads start through asynchronous login checks, and
 * onActivityResult deletes rows by id when a child screen reports a removal.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.MineApplyAdapter;
import com.rendadex.adapter.MiniMineAdapter;
import com.rendadex.callback.ToggleListener;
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

/**
 * Acts as both the click listener and the refresh listener, so this one instance handles all input
 * on the screen.
 */
public class R_WxMiniDateMineActivity extends BaseActivity implements
		View.OnClickListener, OnRefreshListener {
	private Button backButton = null;
	private TextView publishButton = null;
	private TextView joinButton = null;
	private LayoutInflater inflater = null;
	/**
	 * Backing lists for the two tabs. The adapters are built with null items, and these lists are
	 * the ones handed to setItems in onActivityResult.
	 */
	ArrayList<TrystInfo> publishTrysts = null;
	ArrayList<TrystInfo> joinTrysts = null;
	WXApplication app = null;
	MiniMineAdapter publishAdapter = null;
	MineApplyAdapter joinAdapter = null;
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;

	/**
	 * Tab last set by a request or a button. It stays null until then, and onRefresh treats null
	 * like an empty list and only closes the spinner.
	 */
	Tab tab = null;
	/**
	 * Rows asked for per request. handleJoinList also compares a reply's length to it to decide
	 * whether to append a load-more placeholder.
	 */
	private int pageSize = 10;
	/**
	 * LOAD_MORE matches neither branch in requestTrysts, so a call with it reuses the stored
	 * requestUrl and leaves the tab field unchanged.
	 */
	enum Tab {
		MY_JOIN, MY_PUBLISH, LOAD_MORE
	};


	private AsyncHttpClient httpClient = null;

	Handler handler = new WxMiniDateMineHandler(this);
	private ToggleListener callback = new WxMiniDateOpenListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_minidate_mine_main);
		findViews();
		initAdapters();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener on the application, the session is torn down and the boot
		// screen is started in place of this one.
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

			Intent intent = new Intent(R_WxMiniDateMineActivity.this,
					BootActivity.class);
			startActivity(intent);
			finish();
		}
		// Paired with the onPause call below, and it still runs when the branch above has finished
		// the activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Creates the HTTP client and both adapters and wires the listeners. The publish adapter is
	 * shown first, then an asynchronous login check starts and the list is put into its refreshing
	 * state.
	 */
	private void initAdapters() {
		httpClient = new AsyncHttpClient();
		publishAdapter = new MiniMineAdapter(this, null, app, callback);
		joinAdapter = new MineApplyAdapter(this, null, app, callback);
		publishTrysts = new ArrayList<TrystInfo>();
		joinTrysts = new ArrayList<TrystInfo>();
		refreshListView.setOnRefreshListener(this);
		listView.setAdapter(this.publishAdapter);
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);

		app.checkLoginAsync(new WxMiniDatePublishCallback(R_WxMiniDateMineActivity.this));
		refreshListView.setRefreshing(true, false);
	}

	private void findViews() {
		app = (WXApplication) getApplication();
		backButton = (Button) findViewById(R.id.minidate_mine_button_header_back);
		publishButton = (TextView) findViewById(R.id.minidate_mine_publish_button);
		joinButton = (TextView) findViewById(R.id.minidate_mine_button_join);
		refreshListView = (PullToRefreshListView) findViewById(R.id.minidate_mine_xlistview);
		listView = refreshListView.getRefreshableView();
	}

	/**
	 * Endpoint of the latest request, kept as a field so that a LOAD_MORE call reuses it.
	 */
	String requestUrl = null;

	/**
	 * Without a login, only the saved preferences are reloaded and nothing is sent. When offline,
	 * a toast is shown instead. Otherwise the body is {id: userId, tinyTrystId: lastId, pageSize:
	 * 10}, and the reply goes to a WxMiniDateListHandler bound to this activity.
	 */
	void requestTrysts(Tab tab, int lastId) {
		if (!app.isLoggedIn()) {
			app.loadPreferences();
		} else {
			if (tab == Tab.MY_JOIN) {
				this.tab = Tab.MY_JOIN;
				requestUrl = app.getServerUrl()
						+ "/tinyTrystAction.do?reqCode=myTinyTrystApplyList";
			} else if (tab == Tab.MY_PUBLISH) {
				this.tab=Tab.MY_PUBLISH;
				requestUrl = app.getServerUrl()
						+ "/tinyTrystAction.do?reqCode=myTinyTrystList";
			}

			JSONObject params = new JSONObject();
			try {
				if (!app.isNetworkAvailable()) {
					showToast("网络出错，请检查网络连接！", this);
				} else {
					params.put("id", app.getUserId());
					params.put("tinyTrystId", lastId);
					params.put("pageSize",pageSize);
					// Auth headers and a 10000 ms socket timeout are applied to the shared client
					// on every call, before posting.
					WXApplication.getInstance().addAuthHeaders(httpClient);
					StringEntity entity = new StringEntity(params.toString(),
							"UTF8");
					httpClient.getHttpClient().getParams()
							.setParameter("http.socket.timeout", new Integer(10000));
					httpClient.post(R_WxMiniDateMineActivity.this, requestUrl, entity,
							"application/json", new WxMiniDateListHandler(this));
				}
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}
	
	/**
	 * Parses a published-list reply into publishTrysts. Result 1 refreshes the session and appends
	 * each trysts[i].trystInfo as a normal row of item type 1. Results -1, -2 and any other value,
	 * including a missing result that optInt reads as 0, only show a toast.
	 */
	void handleTrystList(JSONObject obj) {
		try {
			int result = obj.optInt("result");
			if (result == 1) {
				app.touchSession();
				// Rebuilding from toString accepts the value whether it was parsed as a JSONArray
				// or left as array text.
				JSONArray traysts = new JSONArray(obj.opt("trysts").toString());
				int len = traysts.length();
				if (len > 0) {
					// drop the trailing load-more placeholder before appending
					int lastIndex = this.publishTrysts.size();
					if (lastIndex > 0 && this.publishTrysts.get(lastIndex - 1).getItemType() == 2) {
						this.publishTrysts.remove(lastIndex - 1);
					}
				}
				// Rows are appended, so the list grows page by page, and nothing here clears
				// earlier pages.
				for (int i = 0; i < len; i++) {
					TrystInfo tryst = new TrystInfo();
					JSONObject json = traysts.optJSONObject(i);
					JSONObject trysInfo = new JSONObject(json.opt("trystInfo").toString());
					String title = trysInfo.optString("title");
					String trystConent = trysInfo.optString("content");
					String dateTime = trysInfo.optString("dateTime");
					int applyCount = trysInfo.optInt("applyCount");
					int ageLeast = trysInfo.optInt("ageLeast");
					String saveTime = trysInfo.optString("saveTime");
					int ageMost = trysInfo.optInt("ageMost");
					int thisFlag = trysInfo.optInt("flag");
					String place = trysInfo.optString("place");
					tryst.setAgeLeast(ageLeast);
					tryst.setAgeMost(ageMost);
					tryst.setApplyCount(applyCount);
					tryst.setContent(trystConent);
					tryst.setTitle(title);
					tryst.setDateTime(dateTime);
					tryst.setSaveTime(saveTime);
					tryst.setPlace(place);
					tryst.setFlag(thisFlag);
					tryst.setTrystId(trysInfo.optInt("tinyTrystId"));
					tryst.setItemType(1);
					this.publishTrysts.add(tryst);
				}
				
			} else if (result == -1) {
				showToast("活动已经失效", this);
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
	 * Parses replies the same way as handleTrystList but fills joinTrysts. It also records each
	 * entry's top-level applyFlag, and it adds a trailing placeholder row after a full page.
	 */
	final void handleJoinList(JSONObject obj) {
		try {
			int result = obj.optInt("result");
			if (result == 1) {
				app.touchSession();
				JSONArray traysts = new JSONArray(obj.opt("trysts").toString());
				int len = traysts.length();
				if (len > 0) {
					// drop the trailing load-more placeholder before appending
					int lastIndex = this.joinTrysts.size();
					if (lastIndex > 0 && this.joinTrysts.get(lastIndex - 1).getItemType() == 2) {
						this.joinTrysts.remove(lastIndex - 1);
					}
				}
				for (int i = 0; i < len; i++) {
					TrystInfo tryst = new TrystInfo();
					JSONObject json = traysts.optJSONObject(i);
					
					tryst.setApplyFlag(json.optInt("applyFlag"));
					
					JSONObject trysInfo = new JSONObject(json.opt("trystInfo").toString());
					
					String title = trysInfo.optString("title");
					String trystConent = trysInfo.optString("content");
					String dateTime = trysInfo.optString("dateTime");
					int applyCount = trysInfo.optInt("applyCount");
					int ageLeast = trysInfo.optInt("ageLeast");
					String saveTime = trysInfo.optString("saveTime");
					int ageMost = trysInfo.optInt("ageMost");
					int thisFlag = trysInfo.optInt("flag");
					trysInfo.optString("sex");
					String place = trysInfo.optString("place");
					tryst.setAgeLeast(ageLeast);
					tryst.setAgeMost(ageMost);
					tryst.setApplyCount(applyCount);
					tryst.setContent(trystConent);
					tryst.setTitle(title);
					tryst.setDateTime(dateTime);
					tryst.setSaveTime(saveTime);
					tryst.setPlace(place);
					tryst.setFlag(thisFlag);
					tryst.setTrystId(trysInfo.optInt("tinyTrystId"));
					tryst.setItemType(1);
					this.joinTrysts.add(tryst);
				}
				
				// a full page means more may follow: append a load-more placeholder
				if (len == this.pageSize) {
					// For example, with pageSize 10, a reply of 10 rows gives 10 items plus a
					// placeholder. A following reply of 4 rows first drops that placeholder and
					// then adds 4, ending with 14 items and no placeholder.
					TrystInfo tryst = new TrystInfo();
					tryst.setItemType(2);
					this.joinTrysts.add(tryst);
				}
				
			} else if (result == -1) {
				showToast("活动已经失效", this);
			} else if (result == -2) {
				showToast("网络繁忙，请重试", this);
			} else {
				showToast("网络繁忙，请重试", this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab button swaps the list's adapter and restyles both buttons so the chosen one is
		// blue with white text. A fetch starts only while that tab's list is empty, so returning
		// to a loaded tab reuses its rows.
		switch (v.getId()) {
		case R.id.minidate_mine_button_header_back:
			this.finish();
			break;
		case R.id.minidate_mine_publish_button:
			tab = Tab.MY_PUBLISH;
			listView.setAdapter(this.publishAdapter);
			if (this.publishTrysts.size() == 0) {
				app.checkLoginAsync(new WxMiniDatePublishRefreshCallback(this));
			}
			 publishButton.setBackgroundResource(R.drawable.mini_mine_left_blue);
			 publishButton.setTextColor(Color.parseColor("#ffffff"));
			 joinButton.setBackgroundResource(R.drawable.mini_mine_right_white);
			 joinButton.setTextColor(Color.parseColor("#10aee4"));
			break;
		case R.id.minidate_mine_button_join:
			tab = Tab.MY_JOIN;
			listView.setAdapter(this.joinAdapter);
			if (joinTrysts.size() == 0) {
				app.checkLoginAsync(new WxMiniDateJoinRefreshCallback(this));
			}
			publishButton.setBackgroundResource(R.drawable.mini_mine_left_white);
		    publishButton.setTextColor(Color.parseColor("#10aee4"));
			joinButton.setBackgroundResource(R.drawable.mini_mine_right_blue);
			joinButton.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		default:
			
			break;

		}
	}

	@Override
	public void onRefresh() {
		// Refresh follows the visible tab. When its list is empty the spinner is just closed.
		if (tab == Tab.MY_PUBLISH && this.publishTrysts.size() > 0) {
			app.checkLoginAsync(new MyPublishLoadCallback( this));
		} else if (tab == Tab.MY_JOIN && this.joinTrysts.size() > 0) {
			app.checkLoginAsync(new WxMiniDateJoinCallback( this));
		} else {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with result 12 removes a joined item by id, and result 10 removes a
		// published item after broadcasting message 28. Each removal happens only if the visible
		// tab matches, and only the last match with that id is removed.
		if (requestCode == 100 && resultCode == 12 && data != null) {
			// 通过Bundle对象获取数据
			Bundle extras = data.getExtras();
			// getInt returns 0 when the extra is absent, and then only a row with tryst id 0 would
			// match.
			int id = extras.getInt("id");
			Bundle result = new Bundle();
			result.putInt("id", id);
			if (tab == Tab.MY_JOIN) {
				for (int i = joinTrysts.size() - 1; i >= 0; i--) {
					if (joinTrysts.get(i).getTrystId() == id) {
						joinTrysts.remove(i);
						joinAdapter.setItems(joinTrysts);
						break;
					}
				}

			}
		} else if (requestCode == 100 && resultCode == 10 && data != null) {
			// 通过Bundle对象获取数据
			Bundle extras = data.getExtras();
			int id = extras.getInt("id");
			Bundle result = new Bundle();
			result.putInt("id", id);
			// The extras are sent to registered handlers with message code 28 whatever tab is
			// visible. Only the local removal below depends on the tab.
			app.sendMessageToHandlers(28,
					extras);
			if (tab == Tab.MY_PUBLISH) {
				for (int i = publishTrysts.size() - 1; i >= 0; i--) {
					if (publishTrysts.get(i).getTrystId() == id) {
						publishTrysts.remove(i);
						publishAdapter.setItems(publishTrysts);
						break;
					}
				}

			}
		}
	}

}
