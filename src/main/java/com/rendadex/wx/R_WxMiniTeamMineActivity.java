/*
 * Shows two paged lists of group trysts for the logged-in user, one of trysts they published and
 * one of trysts they applied to, switched by two header tabs. initViews must run before initData,
 * which builds the adapters and lists and, once an async login check succeeds, calls requestTrysts
 * for the first published page. requestTrysts posts a JSON body (user id, offset id, page size)
 * and hands the reply to parsePublishedTrysts or parseJoinedTrysts. Those append rows to the
 * accumulated list, with a trailing type-2 placeholder when a page came back full, and then the
 * list is pushed to its adapter. onRefresh, onActivityResult and the handler all read and edit the
 * same two lists, keyed by the listType field that records the tab in view.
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.adapter.MiniMineListAdapter;
import com.rendadex.adapter.MiniTeamMineAdapter;
import com.rendadex.model.TrystInfo;
import com.rendadex.callback.IndexListener;
import com.rendadex.callback.ToggleListener;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.listener.OnRefreshListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class R_WxMiniTeamMineActivity extends BaseActivity implements
		View.OnClickListener, OnRefreshListener {
	/**
	 * header ui components
	 */
	private Button backButton = null;
	/**
	 * Used as tab toggles; onClick swaps the backgrounds and text colours of this and joinButton
	 * so exactly one looks selected.
	 */
	private TextView publishButton = null;
	private TextView joinButton = null;
	private LayoutInflater inflater10 = null;
	/**
	 * variables
	 */

	ArrayList<TrystInfo> publishedTrysts = null;
	/**
	 * Holds every page loaded so far. Real rows have itemType 1, and the list may end in one
	 * itemType 2 placeholder that marks that more pages can be fetched.
	 */
	ArrayList<TrystInfo> joinedTrysts = null;
	WXApplication app = null;
	/**
	 * Both adapters start with null items and only get data through setItems after a reply is
	 * parsed.
	 */
	MiniMineListAdapter publishAdapter = null;
	MiniTeamMineAdapter joinAdapter = null;
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;

	/**
	 * Tab currently in view. It is set by onClick and by requestTrysts, and read by onRefresh,
	 * onActivityResult and the success handler to decide which list to touch.
	 */
	MineListType listType = null;

	/**
	 * Sent to the server as the page size and compared with the number of rows returned to decide
	 * whether a placeholder is added.
	 */
	private int pageSize = 10;
	/**
	 * Counts login re-checks inside requestTrysts and is reset to 0 once the user is logged in.
	 * Reaching 2 sends the user to BootActivity instead of retrying.
	 */
	private int retryCount = 0;

	private AsyncHttpClient httpClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_minidate_mine_main);
		// Order matters: initData uses app, the buttons, refreshListView and listView, which
		// initViews assigns.
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A missing connection listener is treated as a lost session. The heartbeat stops, the
		// disconnect task runs on the thread pool, notifications are cleared, all activities
		// finish and BootActivity is started.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager nMgr = app.getNotificationManager();
			if (nMgr != null) {
				nMgr.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(R_WxMiniTeamMineActivity.this,
					BootActivity.class));
			finish();
		}

		// Analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unused")
	private void initData() {
		httpClient = new AsyncHttpClient();
		publishAdapter = new MiniMineListAdapter(R_WxMiniTeamMineActivity.this,
				null, app,listener);
		// The value the adapter passes as index is sent unchanged as the offset id (groupTrystId)
		// of the next published page.
		publishAdapter.loadMoreListener = new IndexListener() {
			@Override
			public void onIndex(int index) {
				requestTrysts(MineListType.MY_PUBLISH, index);
			}
		};
		joinAdapter = new MiniTeamMineAdapter(R_WxMiniTeamMineActivity.this,
				null, app,listener);
		publishedTrysts = new ArrayList<TrystInfo>();
		joinedTrysts = new ArrayList<TrystInfo>();

		refreshListView.setOnRefreshListener(this);
		refreshListView.setPullModes(true, false);

		listView.setAdapter(publishAdapter);

		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);

		// The published tab is the initial one, matching publishAdapter being attached above.
		listType = MineListType.MY_PUBLISH;

		// The first page is requested only after the login check succeeds; otherwise the user is
		// sent to BootActivity.
		app.checkLoginAsync(new CheckLoginCallback() {
			@Override
			public void onCheck(boolean succsess) {
				if (succsess) {
					requestTrysts(MineListType.MY_PUBLISH, 0);
				} else {
					startActivityWithExtras(BootActivity.class, null);
				}
			}
		});
	}

	private void initViews() {
		app = (WXApplication) getApplication();
		backButton = (Button) findViewById(R.id.minidate_mine_button_header_back);
		publishButton = (TextView) findViewById(R.id.minidate_mine_publish_button);
		joinButton = (TextView) findViewById(R.id.minidate_mine_button_join);
		refreshListView = (PullToRefreshListView) findViewById(R.id.minidate_mine_xlistview);
		listView = refreshListView.getRefreshableView();
	}

	/**
	 * offsetId is 0 for a first page, or the groupTrystId of the last loaded row for the next
	 * page. Login retry trace: with retryCount 0 and not logged in, preferences are reloaded, the
	 * count becomes 1 and a check runs. If that succeeds but the recursive call is still not
	 * logged in, the count becomes 2. A third call then goes straight to BootActivity.
	 */
	void requestTrysts(final MineListType listType, final int offsetId) {
		String url = null;
		if (app.isLoggedIn() == false) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			} else {
				app.loadPreferences();
			}
			retryCount++;
			app.checkLoginAsync(new CheckLoginCallback() {
				@Override
				public void onCheck(boolean succsess) {
					if (succsess) {
						requestTrysts(listType, offsetId);
					} else {
						R_WxMiniTeamMineActivity.this
								.startActivityWithExtras(BootActivity.class,
										null);
					}
				}
			});
			return;
		}
		// Clearing the counter lets later logouts get their full two retries again.
		retryCount = 0;
		// Record the tab being loaded so onRefresh and onActivityResult act on the same list.
		if (listType == MineListType.MY_JOIN) {
			this.listType = MineListType.MY_JOIN;
			url = app.getServerUrl()
					+ "/groupTrystAction.do?reqCode=myGroupTrystApplyList";
		} else if (listType == MineListType.MY_PUBLISH) {
			this.listType = MineListType.MY_PUBLISH;
			url = app.getServerUrl()
					+ "/groupTrystAction.do?reqCode=myGroupTrystList";
		}
		final JSONObject jsonObject = new JSONObject();
		try {
			// Without a network no request is sent, so both indicators are stopped here. Otherwise
			// the pull or load-more spinner would keep showing.
			if (!app.isNetworkAvailable()) {
				refreshListView.onRefreshComplete();
				refreshListView.onLoadMoreComplete();
				showToast("网络出错，请检查网络连接！", R_WxMiniTeamMineActivity.this);
			} else {
				jsonObject.put("id", app.getUserId());
				// The server pages by tryst id rather than by page number; 0 asks for the first
				// page.
				jsonObject.put("groupTrystId", offsetId);
				jsonObject.put("pageSize", pageSize);
				// Auth headers are set on the shared client before every post, so each request
				// carries the current credentials.
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(jsonObject.toString(),
						"UTF8");
				// Sets a 10000 ms socket read timeout on the underlying Apache client. After that
				// the request ends in onFailure.
				httpClient.getHttpClient()
						.getParams()
						.setParameter(CoreConnectionPNames.SO_TIMEOUT,
								new Integer(10000));
				httpClient.post(R_WxMiniTeamMineActivity.this, url, entity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// Branch on the requested type captured by this handler, not the
								// field. A tab switch before the reply arrives still fills the
								// list that was asked for, but its adapter is attached only while
								// that tab is shown.
								if (listType == MineListType.MY_JOIN) {
									parseJoinedTrysts(response);
									// setItems gets the whole accumulated list, not just the new
									// page, so rows from earlier pages stay visible.
									joinAdapter.setItems(joinedTrysts);
									refreshListView.onRefreshComplete();
									refreshListView.onLoadMoreComplete();
									if (R_WxMiniTeamMineActivity.this.listType == listType) {
										listView.setAdapter(joinAdapter);
									}
								} else if (listType == MineListType.MY_PUBLISH) {
									parsePublishedTrysts(response);
									publishAdapter.setItems(publishedTrysts);
									refreshListView.onRefreshComplete();
									refreshListView.onLoadMoreComplete();
									if (R_WxMiniTeamMineActivity.this.listType == listType) {
										listView.setAdapter(publishAdapter);
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								// On failure only the indicators are stopped and a toast is shown;
								// the lists are left as they were.
								refreshListView.onRefreshComplete();
								refreshListView.onLoadMoreComplete();
								showToast("网络异常，请检查网络连接!",
										R_WxMiniTeamMineActivity.this);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void parsePublishedTrysts(JSONObject jsonObj) {
		try {
			// optInt yields 0 when "result" is absent, which lands in the final else branch and
			// shows the busy toast.
			int result = jsonObj.optInt("result");
			if (result == 1) {
				app.touchSession();
				// The "trysts" value is turned into a string and parsed again as a JSONArray; a
				// malformed array raises the JSONException caught below.
				JSONArray jsonArray = new JSONArray(jsonObj.opt("trysts")
						.toString());
				int size = jsonArray.length();
				// The old placeholder is removed only when the new page has rows. For example, 10
				// rows plus a placeholder, followed by an empty reply, keeps all 11 items.
				if (size > 0) {
					// drop the trailing "load more" placeholder
					int count = publishedTrysts.size();
					if (count > 0) {
						TrystInfo trystInfo = publishedTrysts.get(count - 1);
						if (trystInfo.getItemType() == 2) {
							publishedTrysts.remove(count - 1);
						}
					}
				}
				for (int i = 0; i < size; i++) {
					TrystInfo trystInfo = new TrystInfo();
					JSONObject tryst = jsonArray.optJSONObject(i);
					// Each element wraps the tryst fields in a nested "trystInfo" value, which is
					// parsed again as its own object.
					String trystInfoStr = tryst.opt("trystInfo").toString();
					JSONObject obj = new JSONObject(trystInfoStr);
					String title = obj.optString("title");
					String content = obj.optString("content");
					String dateTime = obj.optString("dateTime");
					int applyCount = obj.optInt("applyCount");
					int ageLeast = obj.optInt("ageLeast");
					String saveTime = obj.optString("saveTime");
					int ageMost = obj.optInt("ageMost");
					int flag = obj.optInt("flag");
					String place = obj.optString("place");
					trystInfo.setAgeLeast(ageLeast);
					trystInfo.setAgeMost(ageMost);
					trystInfo.setApplyCount(applyCount);
					trystInfo.setContent(content);
					trystInfo.setTitle(title);
					trystInfo.setDateTime(dateTime);
					trystInfo.setSaveTime(saveTime);
					trystInfo.setPlace(place);
					trystInfo.setFlag(flag);
					int groupTrystId = obj.optInt("groupTrystId");
					trystInfo.setGroupTrystId(groupTrystId);
					// itemType 1 marks a real row; 2 marks the load-more placeholder that the
					// adapters and onRefresh look for.
					trystInfo.setItemType(1);
					publishedTrysts.add(trystInfo);
				}
				// A full page hints at more data. With pageSize 10, a reply of 10 rows adds a
				// placeholder (11 items on a first load), while 7 rows add none and end paging.
				if (size == pageSize) {
					TrystInfo loadMore = new TrystInfo();
					loadMore.setItemType(2);
					publishedTrysts.add(loadMore);
				}

			} else if (result == -1) {
				// A result of -1 gets its own message; -2 and every other non-1 code share the
				// busy message.
				showToast("活动已经失效", R_WxMiniTeamMineActivity.this);
			} else if (result == -2) {
				showToast("网络繁忙，请重试", R_WxMiniTeamMineActivity.this);
			} else {
				showToast("网络繁忙，请重试", R_WxMiniTeamMineActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as parsePublishedTrysts, including placeholder handling. The one addition is
	 * applyFlag, which is read from the outer element rather than the nested trystInfo object.
	 */
	final void parseJoinedTrysts(JSONObject jsonObj) {
		try {
			int result = jsonObj.optInt("result");
			if (result == 1) {
				app.touchSession();
				JSONArray jsonArray = new JSONArray(jsonObj.opt("trysts")
						.toString());

				int size = jsonArray.length();
				if (size > 0) {
					// drop the trailing "load more" placeholder
					int count = joinedTrysts.size();
					if (count > 0) {
						TrystInfo trystInfo = joinedTrysts.get(count - 1);
						if (trystInfo.getItemType() == 2) {
							joinedTrysts.remove(count - 1);
						}
					}
				}
				for (int i = 0; i < size; i++) {
					TrystInfo trystInfo = new TrystInfo();
					JSONObject tryst = jsonArray.optJSONObject(i);
					// applyFlag sits beside "trystInfo" in each element, not inside it.
					int applyFlag = tryst.optInt("applyFlag");
					trystInfo.setApplyFlag(applyFlag);
					String trystInfoStr = tryst.opt("trystInfo").toString();
					JSONObject obj = new JSONObject(trystInfoStr);
					String title = obj.optString("title");
					String content = obj.optString("content");
					String dateTime = obj.optString("dateTime");
					int applyCount = obj.optInt("applyCount");
					int ageLeast = obj.optInt("ageLeast");
					String saveTime = obj.optString("saveTime");
					int ageMost = obj.optInt("ageMost");
					// The "flag" field is stored through setFlag, the same way as in the published
					// parser.
					int warningTime = obj.optInt("flag");
					String sex = obj.optString("sex");
					String place = obj.optString("place");
					trystInfo.setAgeLeast(ageLeast);
					trystInfo.setAgeMost(ageMost);
					trystInfo.setApplyCount(applyCount);
					trystInfo.setContent(content);
					trystInfo.setTitle(title);
					trystInfo.setDateTime(dateTime);
					trystInfo.setSaveTime(saveTime);
					trystInfo.setPlace(place);
					trystInfo.setFlag(warningTime);
					int groupTrystId = obj.optInt("groupTrystId");
					trystInfo.setGroupTrystId(groupTrystId);
					trystInfo.setItemType(1);
					joinedTrysts.add(trystInfo);
				}
				if (size == pageSize) {
					TrystInfo loadMore = new TrystInfo();
					loadMore.setItemType(2);
					joinedTrysts.add(loadMore);
				}
			} else if (result == -1) {
				showToast("活动已经失效", R_WxMiniTeamMineActivity.this);
			} else if (result == -2) {
				showToast("网络繁忙，请重试", R_WxMiniTeamMineActivity.this);
			} else {
				showToast("网络繁忙，请重试", R_WxMiniTeamMineActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minidate_mine_button_header_back:
			finish();
			break;
		case R.id.minidate_mine_publish_button:
			// The field and adapter change first, so cached rows show at once. A network load
			// starts only when this list is still empty.
			listType=MineListType.MY_PUBLISH;
			listView.setAdapter(publishAdapter);
			if (publishedTrysts.size() == 0) {
				app.checkLoginAsync(new CheckLoginCallback() {
					@Override
					public void onCheck(boolean succsess) {
						if (succsess) {
							requestTrysts(MineListType.MY_PUBLISH, 0);
						} else {
							startActivityWithExtras(BootActivity.class, null);
						}

					}
				});
			}
			// Selected-tab styling: the filled background and white text go to the active button,
			// and the white background and blue text go to the other.
			publishButton.setBackgroundResource(R.drawable.mini_mine_left_blue);
			publishButton.setTextColor(Color.parseColor("#ffffff"));
			joinButton.setBackgroundResource(R.drawable.mini_mine_right_white);
			joinButton.setTextColor(Color.parseColor("#10aee4"));
			break;
		case R.id.minidate_mine_button_join:
			// Mirrors the publish case for the joined list and endpoint.
			listType=MineListType.MY_JOIN;
			listView.setAdapter(joinAdapter);
			if (joinedTrysts.size() == 0) {
				app.checkLoginAsync(new CheckLoginCallback() {
					@Override
					public void onCheck(boolean succsess) {
						if (succsess) {
							requestTrysts(MineListType.MY_JOIN, 0);
						} else {
							startActivityWithExtras(BootActivity.class, null);
						}
					}
				});
			}
			publishButton.setBackgroundResource(R.drawable.mini_mine_left_white);
			publishButton.setTextColor(Color.parseColor("#10aee4"));
			joinButton.setBackgroundResource(R.drawable.mini_mine_right_blue);
			joinButton.setTextColor(Color.parseColor("#ffffff"));
			break;
		}

	}

	/**
	 * Removes the type-2 placeholder, if the list ends with one, and asks for the next page. It
	 * passes the group tryst id of the last entry left as the offset.
	 */
	@Override
	public void onRefresh() {
		// Paging needs a last row to take an offset from. An empty list skips the request and only
		// ends the load-more indicator.
		if (listType == MineListType.MY_PUBLISH && publishedTrysts.size() > 0) {
			app.checkLoginAsync(new CheckLoginCallback() {
				@Override
				public void onCheck(boolean succsess) {
					if (succsess) {
						int size = publishedTrysts.size();
						// Example: 10 rows plus a placeholder (size 11). The placeholder at index
						// 10 is removed, the row at index 9 (size-2) supplies the offset id, and
						// the new page is appended after it.
						TrystInfo trystInfo = publishedTrysts.get(size - 1);
						if (trystInfo.getItemType() == 2) {
							publishedTrysts.remove(size - 1);
							trystInfo = publishedTrysts.get(size - 2);
						}
						int id = trystInfo.getGroupTrystId();
						requestTrysts(MineListType.MY_PUBLISH, id);
					} else {
						startActivityWithExtras(BootActivity.class, null);
					}
				}
			});
		} else if (listType == MineListType.MY_JOIN && joinedTrysts.size() > 0) {
			app.checkLoginAsync(new CheckLoginCallback() {
				@Override
				public void onCheck(boolean succsess) {
					if (succsess) {
						int size = joinedTrysts.size();
						// Same offset derivation as the published branch, applied to the joined
						// list.
						TrystInfo trystInfo = joinedTrysts.get(size - 1);
						if (trystInfo.getItemType() == 2) {
							joinedTrysts.remove(size - 1);
							trystInfo = joinedTrysts.get(size - 2);
						}
						int id = trystInfo.getGroupTrystId();
						requestTrysts(MineListType.MY_JOIN, id);
					} else {
						startActivityWithExtras(BootActivity.class, null);
					}
				}
			});

		} else {
			// Nothing loaded on this tab, so no request is made and the indicator is stopped.
			refreshListView.onLoadMoreComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 with result 12 removes the returned tryst from the joined list, but
		// only while the joined tab is shown. The search runs from the end and stops at the first
		// match.
		if (requestCode == 100 && resultCode == 12 && data != null) {
			Bundle extras = data.getExtras();
			int trystId = extras.getInt("id");
			Bundle bundle = new Bundle();
			bundle.putInt("id", trystId);
			if (listType == MineListType.MY_JOIN) {
				int size = joinedTrysts.size() - 1;
				for (int i = size; i >= 0; i--) {
					TrystInfo trystInfo = joinedTrysts.get(i);
					if (trystInfo.getGroupTrystId() == trystId) {
						joinedTrysts.remove(i);
						joinAdapter.setItems(joinedTrysts);
						break;
					}
				}
			}

		} else if (requestCode == 100 && resultCode == 10 && data != null) {
			Bundle extras = data.getExtras();
			int trystId = extras.getInt("id");
			Bundle bundle = new Bundle();
			bundle.putInt("id", trystId);

			if (listType == MineListType.MY_PUBLISH) {
				// Passes the result extras, which include "id", to sendMessageToHandlers with what
				// 27, the same code the handler below reacts to.
				WXApplication.getInstance().sendMessageToHandlers(27, extras);
				int size = publishedTrysts.size() - 1;
				for (int i = size; i >= 0; i--) {
					TrystInfo trystInfo = publishedTrysts.get(i);
					if (trystInfo.getGroupTrystId() == trystId) {
						publishedTrysts.remove(i);
						publishAdapter.setItems(publishedTrysts);
						break;
					}
				}
			}
		}
	}

	/**
	 * MY_JOIN and MY_PUBLISH choose both the endpoint in requestTrysts and which list a reply
	 * fills.
	 */
	enum MineListType {
		MY_JOIN, MY_PUBLISH, LOAD_MORE;
	}
	
	/**
	 * Called back by both adapters when a row is tapped.
	 */
	private ToggleListener listener=new TrystToggleListener(this);

	/**
	 * Message 27 carries a Bundle with "id". The newest matching published row is removed whatever
	 * tab is shown, and the adapter is refreshed even when nothing matched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 27:
				Bundle bundle = (Bundle) msg.obj;
				int trystId = bundle.getInt("id");
				// Scans backwards and removes only the first match, so a duplicate id further up
				// the list would stay.
				for (int i = publishedTrysts.size() - 1; i >= 0; i--) {
					TrystInfo trystInfo = publishedTrysts.get(i);
					if (trystInfo.getGroupTrystId() == trystId) {
						publishedTrysts.remove(i);
						break;
					}
				}
				publishAdapter.setItems(publishedTrysts);
				break;

			default:
				break;
			}
		}
	};
}
