/*
 * Shows a pull-to-refresh list of posts from one of three feeds (everyone's, friends', or one
 * user's), and sends comments, replies, praises and deletions to the server as JSON POST bodies.
 * Most network work starts through application.checkLoginAsync with a helper object built around
 * this activity. Those helpers and the response handlers get this activity as a constructor
 * argument, and the fields and methods left package-visible are the state they can reach. Two
 * cache lists hold the posts of each tab so a tab switch can refill the list without a request.
 * The shared handler is registered in onCreate and unregistered in onDestroy, and a TextWatcher
 * caps the input box at 100 characters.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AlumniAdapter;
import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.model.AlumniPost;
import com.rendadex.model.Critique;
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

public class AlumniActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		OnRefreshListener {

	/**
	 * Picks the endpoint family in loadFeeds: OTHER uses listAlumniCircleNews, FRIEND uses
	 * listMyRosterAlumniCircleNews, and SOME_ONE uses listUserAlumniCircleNews, each with an
	 * "AddNew" variant.
	 */
	enum FeedSource {
		OTHER, FRIEND, SOME_ONE
	};

	/**
	 * Decides which login callback the send button starts; while this is still null, pressing send
	 * hides the panel but starts nothing.
	 */
	enum CommentMode {
		REPLY, DISCUSS
	};

	/**
	 * In loadFeeds only PULLTOLOADMORE changes the URL; every other mode gets the "AddNew"
	 * endpoint of its feed.
	 */
	enum LoadMode {
		FIRSTIME, PULLTOREFERH, PULLTOLOADMORE, REFRESH
	};

	WXApplication application = null;
	ArrayList<AlumniPost> feeds = null;
	ArrayList<AlumniPost> pendingFeeds = null;
	PullToRefreshListView feedListView = null;
	private ListView listView = null;
	AlumniAdapter feedAdapter = null;
	private Button backButton = null;
	private Button publishButton = null;
	private final int messageCodeOne = 1015;
	private final int messageCodeTwo = 1016;
	private final int messageCodeThree = 1017;
	private final int messageCodeFour = 1019;
	private final int messageCodeFive = 1020;
	/**
	 * Set to FIRSTIME in onCreate before the first async load is started.
	 */
	LoadMode loadMode = null;
	/**
	 * Taken from feedListView on a friend-tab click and handed straight to
	 * listView.smoothScrollBy.
	 */
	int savedScrollX = 0;
	int savedScrollY = 0;
	// The container of text input and expression icons
	LinearLayout expressionContainer = null;
	EditText inputEdit = null;
	// 发送按钮
	private Button sendButton = null;
	// 表情按钮
	Button expressionButton = null;
	/**
	 * Index into feeds whose feelingSayId sendComment posts the comment under.
	 */
	int selectedIndex = 0;
	/**
	 * praiseFeed reads the post id from this index rather than from its position argument, so it
	 * must be set before praiseFeed is called.
	 */
	int praiseIndex = 0;
	int critiqueIndex = 0;
	int deleteIndex = 0;
	/**
	 * Sent by sendReply as feelingCritiqueId; like replyTargetUserId below, it is not checked
	 * before sending.
	 */
	int replyCritiqueId = 0;
	int replyTargetUserId = 0;
	TextView labelOne = null;
	TextView labelTwo = null;
	private Intent launchIntent2 = null;
	CommentMode commentMode = null;
	// The pager of expressions
	ViewPager expressionPager = null;
	// The flag indicating whether the expression pager is shown or not
	boolean expressionShown = false;
	// The expression pages adapter
	private GridPagerAdapter expressionAdapter = null;
	/**
	 * Set in onCreate and changed only by the two tab clicks; it chooses the endpoint, the cache
	 * used by updateFeed and where onActivityResult puts a new post.
	 */
	FeedSource feedSource = null;
	// The tab title of other feeds
	private TextView otherTab = null;
	// The tab title of friend feeds
	private TextView friendTab = null;
	int pageIndex = 0;
	// The id of the user whose feeds are shown
	int someOneId = 0;
	/**
	 * When the list is refilled from a cache, its posts are copied into feeds with addAll, and the
	 * cache lists themselves are never handed to the adapter.
	 */
	ArrayList<AlumniPost> otherFeedsCache = null;
	ArrayList<AlumniPost> friendFeedsCache = null;
	LoadingDialog loadingDialog = null;
	TwoButtonDialog popupMenu = null;
	int counter = 0;
	// The refresh button
	private Button refreshButton = null;
	// The title of some-one feeds
	private TextView someOneTitle = null;
	/**
	 * Shared login-retry counter for loadFeeds, loadNewsInfo, sendComment, praiseFeed, sendReply
	 * and deleteFeed. Each of them increments it after reloading preferences and gives up at 2,
	 * and a successful login check resets it to 0.
	 */
	int retryCount = 0;
	/**
	 * One client serves every request; each request adds the auth headers again and sets a 10000
	 * ms socket timeout before posting.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String pendingText = null;
	// Alumni new message icon
	ImageView newMessageIcon = null;
	boolean friendTabSelected = false;
	// 需要修剪的文本长度
	private int trimLength = 0;
	// 文本是否越限
	private boolean overLimit = false;
	//正在更新的心情ID
	int updatingFeelingId = 0;

	/**
	 * The same callback goes to the post adapter and to the expression pager adapter in
	 * setupAdapters.
	 */
	private ChatActionListener feedCallback = new AlumniActionHandler(this);

	FirstActionListener dialogListener = new AlumniDialogDismissListener(this);

	SecondActionListener updateListener = new AlumniRefreshClickListener(this);

	/**
	 * Registered with the application in onCreate, so messages can reach it from outside this
	 * activity until onDestroy unregisters it.
	 */
	Handler handler = new AlumniMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alumni_activity);
		application = (WXApplication) getApplication();
		application.addActivity(this);
		application.registerHandler(handler);
		launchIntent2 = getIntent();
		Bundle bundle = launchIntent2.getExtras();
		// initViews must run before bindListeners and before the visibility calls below, since it
		// assigns every view field they use.
		initViews();
		bindListeners();
		if (application.getNewAlumniMsg()) {
			newMessageIcon.setVisibility(View.VISIBLE);
		} else {
			newMessageIcon.setVisibility(View.INVISIBLE);
		}
		loadMode = LoadMode.FIRSTIME;
		// A "some_one_id" extra switches to the single-user feed: tabs, refresh and publish
		// buttons are hidden and a fixed title is shown.
		if (bundle != null && bundle.containsKey("some_one_id")) {
			someOneId = bundle.getInt("some_one_id");
			newMessageIcon.setVisibility(View.GONE);
			feedSource = FeedSource.SOME_ONE;
			otherTab.setVisibility(View.GONE);
			friendTab.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			publishButton.setVisibility(View.GONE);
			someOneTitle.setVisibility(View.VISIBLE);
			someOneTitle.setText("个人动态");
			newMessageIcon.setVisibility(View.GONE);
			feedListView.setPullEnabled(true, false);
			try {
				application.checkLoginAsync(new AlumniFirstLoadCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without that extra the everyone's-posts feed is loaded.
			feedSource = FeedSource.OTHER;
			try {
				application.checkLoginAsync(new AlumniLoadCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing connection listener is handled as a lost session. The heartbeat stops, the
		// disconnect task (if any) runs on the thread pool, notifications are cleared, every
		// activity is finished and the user is sent to BootActivity.
		if (application.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager manager = application.getNotificationManager();
			if (manager != null) {
				manager.cancelAll();
			}
			application.finishAllActivities();
			startActivity(new Intent(AlumniActivity.this, BootActivity.class));
			finish();
		}
		// Analytics timing is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void bindListeners() {
		publishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		feedListView.setOnRefreshListener(this);
		feedListView.setOnScrollListener(this);
		sendButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		otherTab.setOnClickListener(this);
		friendTab.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// Listen the text change of the input field
		inputEdit.addTextChangedListener(this);
		inputEdit.setOnTouchListener(new AlumniTouchListener(this));
	}

	/**
	 * feedAdapter stays null until this runs. The adapter wraps the same feeds list, so later
	 * edits to feeds followed by setPosts reach the screen.
	 */
	final void setupAdapters() {
		feedAdapter = new AlumniAdapter(feeds, this, application, feedCallback);
		listView.setAdapter(feedAdapter);
		expressionAdapter = new GridPagerAdapter(
				com.rendadex.util.Emoji.createPages(this), feedCallback);
		expressionPager.setAdapter(expressionAdapter);
	}

	private void initViews() {
		newMessageIcon = (ImageView) findViewById(R.id.alumni_new_message);
		someOneTitle = (TextView) findViewById(R.id.alumni_some_one_title);
		refreshButton = (Button) findViewById(R.id.alumni_refresh);
		publishButton = (Button) findViewById(R.id.alumni_button_header_publish);
		backButton = (Button) findViewById(R.id.alumni_button_header_back);
		// The list and both caches are created here, so they exist before any load, tab switch or
		// adapter setup touches them.
		feeds = new ArrayList<AlumniPost>();
		otherFeedsCache = new ArrayList<AlumniPost>();
		friendFeedsCache = new ArrayList<AlumniPost>();
		feedListView = (PullToRefreshListView) findViewById(R.id.alumni_lv);
		listView = feedListView.getRefreshableView();
		expressionContainer = (LinearLayout) findViewById(R.id.alumni_container);
		inputEdit = (EditText) findViewById(R.id.alumni_input);
		sendButton = (Button) findViewById(R.id.alumni_send);
		expressionButton = (Button) findViewById(R.id.alumni_expression);
		expressionPager = (ViewPager) findViewById(R.id.alumni_expression_vp);
		otherTab = (TextView) findViewById(R.id.alumni_title_other);
		friendTab = (TextView) findViewById(R.id.alumni_title_friend);
		popupMenu = new TwoButtonDialog(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在加载数据");
		// The loading dialog is shown at once, while the first load is still being started.
		loadingDialog.show();
	}

	@Override
	public void onRefresh() {
		// Refresh type 1 takes the pull-down branch; any other value is taken as load-more.
		if (feedListView.getRefreshType() == 1) {
			// With no posts there is nothing to anchor a refresh on, so message 1011 is posted to
			// the handler instead of a request.
			if (feeds != null && feeds.size() > 0) {
				try {
					if (feedSource == FeedSource.SOME_ONE) {
						application
								.checkLoginAsync(new AlumniRefreshCallback(this));
					} else {
						application
								.checkLoginAsync(new AlumniRefreshCallbackWithId(
										this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
								Message message = Message.obtain();
								message.what = 1011;
								handler.sendMessage(message);
			}
		} else {
			// feeds.size() - 1 >= 0 is the same test as size() > 0; an empty list again posts
			// message 1011.
			if (feeds != null && feeds.size() - 1 >= 0) {
				try {
					if (feedSource == FeedSource.SOME_ONE) {
						application
								.checkLoginAsync(new AlumniLoadMoreCallback(
										this));
					} else {
						application
								.checkLoginAsync(new AlumniLoadMoreAction(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Message message = Message.obtain();
				message.what = 1011;
				handler.sendMessage(message);
			}
		}

	}

	/***
	 * Load alumni circle feeds from the server
	 * 
	 * @throws JSONException
	 */
	void loadFeeds(int id, int feelingId, LoadMode loadMode,
			FeedSource feedSource) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Tries to restore login from saved preferences up to two times, then sends the user to
		// BootActivity. This frame returns after the recursive call, so only one request is sent.
		if (!application.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			application.loadPreferences();
			retryCount++;
			loadFeeds(id, feelingId, loadMode, feedSource);
			return;
		}
		retryCount = 0;
		// Example: FRIEND with PULLTOLOADMORE gives listMyRosterAlumniCircleNews, while FRIEND
		// with REFRESH or FIRSTIME gives listMyRosterAlumniCircleNewsAddNew.
		String urlString = feedSource == FeedSource.OTHER ? (loadMode == LoadMode.PULLTOLOADMORE ? application
				.getServerUrl() + "/alumniCircleAction.do?reqCode=listAlumniCircleNews"
				: application.getServerUrl() + "/alumniCircleAction.do?reqCode=listAlumniCircleNewsAddNew")
				: (feedSource == FeedSource.FRIEND ? (loadMode == LoadMode.PULLTOLOADMORE ? application
						.getServerUrl()
						+ "/alumniCircleAction.do?reqCode=listMyRosterAlumniCircleNews"
						: application.getServerUrl()
								+ "/alumniCircleAction.do?reqCode=listMyRosterAlumniCircleNewsAddNew")
						: (loadMode == LoadMode.PULLTOLOADMORE ? application
								.getServerUrl()
								+ "/alumniCircleAction.do?reqCode=listUserAlumniCircleNews"
								: application.getServerUrl()
										+ "/alumniCircleAction.do?reqCode=listUserAlumniCircleNewsAddNew"));
		try {
			// Without a network only a toast is shown and no request is made.
			if (!application.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				jsonObject.put("id", application.getUserId());
				// targetId and feelingSayId come from the caller, and a page is fixed at 10 posts.
				jsonObject.put("targetId", id);
				jsonObject.put("feelingSayId", feelingId);
				jsonObject.put("pageSize", 10);
				StringEntity entity;
				entity = new StringEntity(jsonObject.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				// The response handler is given the loadMode and feedSource of this call, so it
				// knows what was asked even if the tab changes before the reply.
				httpClient.post(this, urlString, entity,
						"application/json", new AlumniResponseHandler(this,
								loadMode, feedSource));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	ArrayList<AlumniPost> parseFeeds(JSONObject object) {
		ArrayList<AlumniPost> list = null;
		int result = object.optInt("result");
		if (result == 1) {
			application.touchSession();
			list = new ArrayList<AlumniPost>();
			JSONArray newsArray;
			try {
				newsArray = new JSONArray(object.opt("news").toString());
				for (int i = 0; i < newsArray.length(); i++) {
					AlumniPost post = new AlumniPost();
					// Each entry holds the post fields directly and the poster's fields under
					// "userInfo".
					JSONObject feelingSay = new JSONObject(newsArray.opt(i)
							.toString());
					JSONObject userInfo = feelingSay.optJSONObject("userInfo");
					post.setPraiseFlag(feelingSay.optInt("praiseFlag"));
					post.setNickName(userInfo.optString("nickName"));
					post.setHeadPic(userInfo.optString("headPic"));
					post.setSex(userInfo.optString("sex"));
					post.setContent(feelingSay.optString("content"));
					post.setUpdateTime(feelingSay.optString("updateTime"));
					post.setSaveTime(feelingSay.optString("saveTime"));
					post.setUserId(userInfo.optInt("userId"));
					post.setAge(userInfo.optInt("age"));
					post.setFeelingSayId(feelingSay.optInt("feelingSayId"));
					post.setCount(feelingSay.optInt("count"));
					JSONArray array = new JSONArray(feelingSay.opt("imgs").toString());
					// Images, praises and critiques are set only when their arrays are non-empty,
					// so a post without them keeps whatever AlumniPost holds by default.
					if(array != null && array.length() > 0) {
						String[] images = new String[array.length()];
						for(int j = 0; j < array.length(); j++) {
							images[j] = array.opt(j).toString();
						}
						post.setImages(images);
					}
					array = new JSONArray(feelingSay.opt("praises").toString());
					if(array != null && array.length() > 0) {
						String[] praises = new String[array.length()];
						for(int j = 0; j < array.length(); j++) {
							praises[j] = array.opt(j).toString();
						}
						post.setPraises(praises);
					}
					array = new JSONArray(feelingSay.opt("critiques").toString());
					if(array != null && array.length() > 0) {
						ArrayList<Critique> critiques = new ArrayList<Critique>();
						for(int j = 0; j < array.length(); j++) {
							Critique critique = new Critique();
							JSONObject jo = new JSONObject(array.opt(j).toString());
							critique.setId(jo.optInt("id"));
							critique.setContent(jo.optString("content"));
							// A null fromUserInfo or toUserInfo becomes an empty object, so optInt
							// gives 0 and optString gives "" for that side of the critique.
							JSONObject fromUserInfo = jo.isNull("fromUserInfo") ? new JSONObject()
									: new JSONObject(jo.optString("fromUserInfo"));
							critique.setFromUserId(fromUserInfo.optInt("userId"));
							critique.setFromNickName(fromUserInfo.optString("nickName"));
							JSONObject toUserInfo = jo.isNull("toUserInfo") ? new JSONObject()
									: new JSONObject(jo.optString("toUserInfo"));
							critique.setToUserId(toUserInfo.optInt("userId"));
							critique.setToNickName(toUserInfo.optString("nickName"));
							critiques.add(critique);
						}
						post.setCritiques(critiques);
					}
					// Ownership is worked out from the logged-in user id and the poster id.
					post.markOwnership(application.getUserId(), userInfo.optInt("userId"));
					list.add(post);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Fetches the full details of the post at position through moreNewsInfo and hands position to
	 * the response handler. Nothing is sent when feeds is empty.
	 */
	void loadNewsInfo(int position) {
		// Same retry as loadFeeds: after two failed preference reloads the user is sent to
		// BootActivity.
		if (!application.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			application.loadPreferences();
			retryCount++;
			loadNewsInfo(position);
			return;
		}
		retryCount = 0;
		String urlString = application.getServerUrl()
				+ "/alumniCircleAction.do?reqCode=moreNewsInfo";
		JSONObject jsonObject = new JSONObject();
		if (feeds != null && feeds.size() > 0) {
			try {
				if (!application.isNetworkAvailable()) {
					showToast("网络出错，请检查网络连接！", this);
				} else {
					jsonObject.put("feelingSayId", feeds.get(position).getFeelingSayId());
					StringEntity entity = new StringEntity(
							jsonObject.toString(), "UTF8");
					WXApplication.getInstance().addAuthHeaders(httpClient);
					httpClient.getHttpClient().getParams()
							.setParameter("http.socket.timeout", new Integer(10000));
					httpClient.post(this, urlString, entity,
							"application/json", new CritiqueListResponseHandler(this, position));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Post a comment on the selected feed
	 */
	final void sendComment() {
		// Unlike loadFeeds, two failed retries here return silently without leaving the screen.
		if (!application.isLoggedIn()) {
			if (retryCount == 2) {
				return;
			}
			application.loadPreferences();
			retryCount++;
			sendComment();
			return;
		}
		retryCount = 0;
		if (!application.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			String text = null;
			if (inputEdit != null) {
				text = inputEdit.getText().toString();
			}
			// An empty or missing input gives a toast. Otherwise message 2011 is posted before the
			// request, and the comment is attached to feeds[selectedIndex].
			if (feeds != null && feeds.size() > 0 && !TextUtils.isEmpty(text)) {
				handler.obtainMessage(2011).sendToTarget();
				String urlString = application.getServerUrl()
						+ "/feelingSayAction.do?reqCode=critique";
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", application.getUserId());
					jsonObject.put("feelingSayId", feeds.get(selectedIndex).getFeelingSayId());
					jsonObject.put("content", text);
					StringEntity entity = new StringEntity(
							jsonObject.toString(), "UTF8");
					WXApplication.getInstance().addAuthHeaders(httpClient);
					httpClient.getHttpClient().getParams()
							.setParameter("http.socket.timeout", new Integer(10000));
					httpClient.post(this, urlString, entity,
							"application/json", new AlumniSelectHandler(this));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				showToast("请输入内容", this);
			}
		}
	}

	/***
	 * Update certain alumni feed item
	 * 
	 * @param object
	 * @param position
	 * @throws JSONException
	 */
	void updateFeed(JSONObject object, int position)
			throws JSONException {
		// Finds which copy of the post the reply belongs to. It is current when feeds[position]
		// has updatingFeelingId. Otherwise it is cached when the same index in the active tab's
		// cache has that id.
		boolean isCached = false;
		boolean isCurrent = false;
		if(position < feeds.size() && updatingFeelingId == feeds.get(position).getFeelingSayId()) {
			isCurrent = true;
		} else {
			isCurrent = false;
		}
		// Only one of the two flags can be true, and when both are false nothing below is written.
		if (!isCurrent) {
			if (feedSource == FeedSource.FRIEND) {
				if (friendFeedsCache != null && friendFeedsCache.size() > position) {
					if (friendFeedsCache.get(position).getFeelingSayId() == updatingFeelingId) {
						isCached = true;
					}
				}
			} else {
				if (otherFeedsCache != null && otherFeedsCache.size() > position) {
					if (otherFeedsCache.get(position).getFeelingSayId() == updatingFeelingId) {
						isCached = true;
					}
				}
			}
		}
		JSONObject feelingSay = object.optJSONObject("feelingSay");
		JSONObject userInfo = feelingSay.optJSONObject("userInfo");
		// These plain fields are written into feeds only when the row there is the updated post.
		if (isCurrent) {
			feeds.get(position).setPraiseFlag(feelingSay.optInt("praiseFlag"));
			feeds.get(position).setHeadPic(userInfo.optString("headPic"));
			feeds.get(position).setNickName(userInfo.optString("nickName"));
			feeds.get(position).setSex(userInfo.optString("sex"));
			feeds.get(position).setContent(feelingSay.optString("content"));
			feeds.get(position).setUpdateTime(feelingSay.optString("updateTime"));
			feeds.get(position).setUserId(userInfo.optInt("userId"));
			feeds.get(position).setAge(userInfo.optInt("age"));
			feeds.get(position).setFeelingSayId(feelingSay.optInt("feelingSayId"));
			feeds.get(position).setCount(feelingSay.optInt("count"));
		}
		JSONArray array = new JSONArray(feelingSay.opt("imgs").toString());
		// An empty array in the reply leaves the stored images unchanged rather than clearing
		// them; praises and critiques below behave the same way.
		if(array != null && array.length() > 0) {
			String[] images = new String[array.length()];
			for(int j = 0; j < array.length(); j++) {
				images[j] = array.opt(j).toString();
			}
			if (isCached) {
				try {
					if (feedSource == FeedSource.FRIEND) {
						friendFeedsCache.get(position).setImages(images);
					} else {
						otherFeedsCache.get(position).setImages(images);
					}
				} catch (Exception e) {
				}
			} else if (isCurrent) {
				feeds.get(position).setImages(images);
			}
		}
		array = new JSONArray(feelingSay.opt("praises").toString());
		if(array != null && array.length() > 0) {
			String[] praises = new String[array.length()];
			for(int j = 0; j < array.length(); j++) {
				praises[j] = array.opt(j).toString();
			}
			if (isCached) {
				try {
					if (feedSource == FeedSource.FRIEND) {
						friendFeedsCache.get(position).setPraises(
								praises);
					} else {
						otherFeedsCache.get(position).setPraises(
								praises);
					}
				} catch (Exception e) {
				}
			} else if (isCurrent) {
				feeds.get(position).setPraises(praises);
			}
		}
		array = new JSONArray(feelingSay.opt("critiques").toString());
		if(array != null && array.length() > 0) {
			ArrayList<Critique> critiques = new ArrayList<Critique>();
			for(int j = 0; j < array.length(); j++) {
				Critique critique = new Critique();
				JSONObject jo = new JSONObject(array.opt(j).toString());
				critique.setId(jo.optInt("id"));
				critique.setContent(jo.optString("content"));
				JSONObject fromUserInfo = jo.isNull("fromUserInfo") ? new JSONObject()
						: new JSONObject(jo.optString("fromUserInfo"));
				critique.setFromUserId(fromUserInfo.optInt("userId"));
				critique.setFromNickName(fromUserInfo.optString("nickName"));
				JSONObject toUserInfo = jo.isNull("toUserInfo") ? new JSONObject()
						: new JSONObject(jo.optString("toUserInfo"));
				critique.setToUserId(toUserInfo.optInt("userId"));
				critique.setToNickName(toUserInfo.optString("nickName"));
				critiques.add(critique);
			}
			if (isCached) {
				try {
					if (feedSource == FeedSource.FRIEND) {
						friendFeedsCache.get(position).setCritiques(
								critiques);
					} else {
						otherFeedsCache.get(position).setCritiques(
								critiques);
					}
				} catch (Exception e) {
				}
			} else if (isCurrent) {
				feeds.get(position).setCritiques(critiques);
			}
		}
		if (isCached) {
			try {
				if (feedSource == FeedSource.FRIEND) {
					friendFeedsCache.get(position).markOwnership(application.getUserId(),
							userInfo.optInt("userId"));
				} else {
					otherFeedsCache.get(position).markOwnership(application.getUserId(),
							userInfo.optInt("userId"));
				}
			} catch (Exception e) {
			}
		} else if (isCurrent) {
			feeds.get(position).markOwnership(application.getUserId(),
					userInfo.optInt("userId"));
		}
		// The adapter is refreshed only when a visible row changed; cache updates appear the next
		// time that cache is copied into feeds.
		if(isCurrent) {
			feedAdapter.setPosts(feeds);
		}
	}

	/**
	 * Send a praise for the feed at the praise index
	 * 
	 * @param position
	 * @param praiseView
	 * @param countView
	 * @param container
	 */
	void praiseFeed(int position, TextView praiseView,
			TextView countView, LinearLayout container) {
		// An empty list gives a "busy" toast and nothing is sent.
		if (feeds != null && feeds.size() > 0) {
			if (!application.isLoggedIn()) {
				if (retryCount == 2) {
					return;
				}
				application.loadPreferences();
				// The retry happens asynchronously through AlumniItemUpdater, and this call
				// sends nothing itself.
				retryCount++;
				application.checkLoginAsync(new AlumniItemUpdater(this, position, praiseView,
						countView, container));
				return;
			}
			// The network is checked only after login succeeds, and retryCount is reset only once
			// the network is available.
			if(!application.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				retryCount = 0;
				String urlString = application.getServerUrl()
						+ "/feelingSayAction.do?reqCode=subPraise";
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", application.getUserId());
					jsonObject.put("feelingSayId", feeds.get(praiseIndex).getFeelingSayId());
					StringEntity entity = new StringEntity(
							jsonObject.toString(), "UTF8");
					WXApplication.getInstance().addAuthHeaders(httpClient);
					httpClient.getHttpClient().getParams()
							.setParameter("http.socket.timeout", new Integer(10000));
					// The praise, count and container views go to the response handler together
					// with position.
					httpClient.post(this, urlString, entity,
							"application/json", new AlumniPraiseResponseHandler(this,
									position, countView, container, praiseView));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			showToast("网络繁忙，请重试", this);
		}
	}

	/***
	 * Send reply message to some one's comment
	 */
	final void sendReply() {
		// Same checks as sendComment, but the reply targets replyCritiqueId and replyTargetUserId.
		// The feeds test only guards the call, because no post id is sent.
		if (!application.isLoggedIn()) {
			if (retryCount == 2) {
				return;
			}
			application.loadPreferences();
			retryCount++;
			sendReply();
			return;
		}
		retryCount = 0;
		if (!application.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			String text = null;
			if (inputEdit != null) {
				text = inputEdit.getText().toString();
			}
			if (feeds != null && feeds.size() > 0 && !TextUtils.isEmpty(text)) {
				handler.obtainMessage(2011).sendToTarget();
				String urlString = application.getServerUrl()
						+ "/feelingSayAction.do?reqCode=reply";
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", application.getUserId());
					jsonObject.put("feelingCritiqueId", replyCritiqueId);
					jsonObject.put("targetUserId", replyTargetUserId);
					jsonObject.put("content", text);
					StringEntity entity = new StringEntity(
							jsonObject.toString(), "UTF8");
					WXApplication.getInstance().addAuthHeaders(httpClient);
					httpClient.getHttpClient().getParams()
							.setParameter("http.socket.timeout", new Integer(10000));
					httpClient.post(this, urlString, entity,
							"application/json", new AlumniPostResponseHandler(
									this));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				showToast("请输入内容", this);
			}
		}
	}

	/***
	 * Delete the specified alumni feed item
	 * 
	 * @param position
	 */
	final void deleteFeed(int position) {
		// Here the network is checked before login, so an offline device gets a toast without any
		// login retry.
		if (!application.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			if (!application.isLoggedIn()) {
				if (retryCount == 2) {
					return;
				}
				application.loadPreferences();
				retryCount++;
				// The async login retry takes over; this call sends no delete request itself.
				application.checkLoginAsync(new AlumniPageLoader(this, position));
				return;
			}
			retryCount = 0;
			String urlString = application.getServerUrl()
					+ "/feelingSayAction.do?reqCode=deleteFeelingSay";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", application.getUserId());
				jsonObject.put("feelingSayId", feeds.get(position).getFeelingSayId());
				StringEntity entity = new StringEntity(jsonObject.toString(),
						"UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				// The handler receives position, which is the index the post id was read from.
				httpClient.post(this, urlString, entity, "application/json",
						new AlumniDeleteResponseHandler(this, position));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alumni_button_header_back:
			finish();
			break;
		case R.id.alumni_title_other:
			// Nothing else happens when this tab is already active.
			friendTabSelected = false;
			if (feedSource != FeedSource.OTHER) {
				// An open input panel is closed, and the expression button icon is reset.
				if (expressionContainer.isShown()) {
					expressionShown = false;
					hideKeyboard(this);
					expressionPager.setVisibility(View.GONE);
					expressionContainer.setVisibility(View.GONE);
					expressionButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.chat_expression_selector));
				}
				feedSource = FeedSource.OTHER;
				// The visible posts are saved into otherFeedsCache before the list is refilled
				// from friendFeedsCache. When that cache is empty, an async load is started
				// instead.
				if (otherFeedsCache != null && feeds != null && feeds.size() > 0) {
					otherFeedsCache.clear();
					otherFeedsCache.addAll(feeds);
				}
				if (friendFeedsCache != null && friendFeedsCache.size() > 0) {
					feeds.clear();
					feeds.addAll(friendFeedsCache);
					feedAdapter.setPosts(feeds);
					listView.requestFocusFromTouch();
					listView.setSelection(0);
				} else {
					try {
						application
								.checkLoginAsync(new AlumniFirstLoadCallback2(
										this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				otherTab.setBackgroundResource(R.drawable.mini_mine_left_blue);
				otherTab.setTextColor(Color.parseColor("#ffffff"));
				friendTab
						.setBackgroundResource(R.drawable.mini_mine_right_white);
				friendTab.setTextColor(Color.parseColor("#10aee4"));
			}
			break;
		case R.id.alumni_title_friend:
			// The current scroll offsets are taken from the outer view and then passed to
			// listView.smoothScrollBy.
			savedScrollX = feedListView.getScrollX();
			savedScrollY = feedListView.getScrollY();
			listView.smoothScrollBy(savedScrollX, savedScrollY);
			friendTabSelected = true;
			newMessageIcon.setVisibility(View.INVISIBLE);
			if (feedSource != FeedSource.FRIEND) {
				feedSource = FeedSource.FRIEND;
				if (expressionContainer.isShown()) {
					expressionShown = false;
					hideKeyboard(this);
					expressionPager.setVisibility(View.GONE);
					expressionContainer.setVisibility(View.GONE);
					expressionButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.chat_expression_selector));
				}
				// The visible posts are saved into friendFeedsCache before the list is refilled
				// from otherFeedsCache.
				if (friendFeedsCache != null && feeds != null
						&& feeds.size() > 0) {
					friendFeedsCache.clear();
					friendFeedsCache.addAll(feeds);
				}
				// A pending new-message flag forces a fresh load even when a cache exists, and the
				// flag is cleared before that load starts.
				if (otherFeedsCache != null && otherFeedsCache.size() > 0 && !application.getNewAlumniMsg()) {
					feeds.clear();
					feeds.addAll(otherFeedsCache);
					feedAdapter.setPosts(feeds);
					listView.requestFocusFromTouch();
					listView.setSelection(0);
				} else {
					application.setNewAlumniMsg(false);
					try {
						application
								.checkLoginAsync(new AlumniReloadFirstCallback(
										this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				otherTab
						.setBackgroundResource(R.drawable.mini_mine_left_white);
				otherTab.setTextColor(Color.parseColor("#10aee4"));
				friendTab.setBackgroundResource(R.drawable.mini_mine_right_blue);
				friendTab.setTextColor(Color.parseColor("#ffffff"));
			}
			break;
		case R.id.alumni_refresh:
			try {
				application
						.checkLoginAsync(new AlumniRefreshLoadCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.alumni_button_header_publish:
			// Request code 10 is the one onActivityResult checks for a newly published post.
			startActivityForResult(new Intent(this, AlumnipublishActivity.class), 10);
			break;
		case R.id.alumni_expression:
			// Opening the expression pager hides the soft keyboard. Closing it shows the keyboard
			// again and swaps the button icon back.
			if (!expressionShown) {
				hideKeyboard(this);
				expressionPager.setVisibility(View.VISIBLE);
				expressionButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.chat_keyboard_selector));
				expressionShown = true;
			} else {
				expressionShown = false;
				expressionPager.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEdit, 0);
				Resources res = getResources();
				expressionButton.setBackgroundDrawable(res
						.getDrawable(R.drawable.chat_expression_selector));
			}
			break;
		case R.id.alumni_send:
			hideKeyboard(this);
			expressionPager.setVisibility(View.GONE);
			Resources res = getResources();
			expressionButton.setBackgroundDrawable(res
					.getDrawable(R.drawable.chat_expression_selector));
			// CommentMode picks the callback that will post a comment or a reply.
			if (commentMode == CommentMode.DISCUSS) {
				application.checkLoginAsync(new AlumniRefreshCallback2(this));
			} else if (commentMode == CommentMode.REPLY) {
				application.checkLoginAsync(new AlumniReloadCallback(this));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerHandler in onCreate so the application stops delivering to this
		// destroyed activity.
		application.unregisterHandler(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long paramLong) {
		hideKeyboard(this);
		if (expressionContainer.isShown()) {
			expressionContainer.setVisibility(View.GONE);
			expressionPager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Any scroll state change closes an open input panel, as tapping a list item does.
		if (expressionContainer.isShown()) {
			expressionShown = false;
			hideKeyboard(this);
			expressionPager.setVisibility(View.GONE);
			expressionContainer.setVisibility(View.GONE);
			expressionButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.chat_expression_selector));
		}

	}

	/***
	 * Keep at most three entries in the list of the feed at the given position
	 * 
	 * @param position
	 */
	final void trimPraises(int position) {
		// Keeps the first three entries by removing from the end backward, so the indices still to
		// be removed stay valid. Example: size 5 removes indices 4 and then 3.
		if(feeds != null && feeds.size() >= position){
			if (feeds.get(position).getPraiseList() != null) {
				int size = feeds.get(position).getPraiseList().size();
				if (size > 3) {
					for (int i = size - 1; i > 2; i--) {
						feeds.get(position).getPraiseList().remove(i);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 100 carrying an "alumni" post is handled.
		if (requestCode == 10 && resultCode == 100 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				AlumniPost post = (AlumniPost) bundle.getSerializable("alumni");
				if (post != null) {
					// When the friend source is active the post goes to the top of the visible
					// list. Otherwise it is added to otherFeedsCache, but only if that cache
					// already has posts.
					if(feedSource == FeedSource.FRIEND){
						feeds.add(0, post);
						feedAdapter.setPosts(feeds);
						listView.requestFocusFromTouch();
						listView.setSelection(0);
					} else if (otherFeedsCache != null && otherFeedsCache.size() > 0) {
						otherFeedsCache.add(0, post);
					}
					// The simulated friend-tab click then runs the friend-tab branch of onClick.
					// If the friend source was not active, that switches to it and refills from
					// otherFeedsCache, unless a new-message flag forces a reload.
					friendTab.performClick();
				}
			}
		}
	}

	/**
	 * Works with beforeTextChanged: the whole inserted run is removed from the end of the text,
	 * not just the excess. Example: 98 characters plus a 5-character paste gives 103, so 5 are
	 * deleted and 98 remain.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		// 获得文本长度
		int stringLength = arg0.length();
		// 如果文本越限
		if (overLimit) {
			// 从文本末尾删除超出的字符
			arg0.delete(stringLength - trimLength, stringLength);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// 输入后总长度超过100时记录需要删除的字符数
		if (arg0.length() + arg3 > 100) {
			trimLength = arg3;
			overLimit = true;
		} else {
			trimLength = 0;
			overLimit = false;
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
