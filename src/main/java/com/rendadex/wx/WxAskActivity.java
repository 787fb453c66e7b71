/*
 * Shows a pull-to-refresh list of questions. onCreate registers the handler with the application,
 * binds AskListAdapter to a list it shares, shows a loading dialog and starts the first load
 * through FirstPageLoader after a login check. onRefresh chooses LastAnswerIdLoader for pull-down
 * or LastItemLoader for load-more. loadQuestions posts the request, WxAskQuestionsResponseHandler
 * gets the reply, and parseQuestion turns one JSON item into a Question2. onActivityResult adds a
 * newly published question at the top or removes a solved one.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AskListAdapter;
import com.rendadex.model.Question2;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.callback.TextCallback;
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

public class WxAskActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	AskListAdapter adapter = null;
	WXApplication app = null;
	/**
	 * Backing list shared with the adapter. Items are inserted or removed in place and then passed
	 * to setAsks again.
	 */
	ArrayList<Question2> questions = null;
	/**
	 * Current load mode. loadQuestions picks its URL from this field, not from its parameter.
	 */
	LoadType loadType = null;
	int pageIndex = 0;
	int questionCount = 0;
	Intent intent = null;

	private Button backButton = null;
	private Button mineButton = null;
	private TextView publishButton = null;

	LoadingDialog loadingDialog = null;
	TextView tipView = null;

	/**
	 * Login retries made by loadQuestions; reset to 0 once the user is logged in.
	 */
	private int retryCount = 0;
	int pageNum = 0;

	/**
	 * One client is reused for every request; auth headers and the timeout are set on it before
	 * each post.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String requestTag = null;

	Handler handler = new WxAskHandler(this);

	ChatActionListener adapterItemListener = new WxAskPhotoListener(this);

	TextCallback adapterActionListener = new WxAskItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_ask_main);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		// Registered here and unregistered in onDestroy.
		app.registerHandler(handler);
		initViews();
		setListeners();

		// Set before the login check. FIRSTIME is not LOADMORE, so the first request uses the
		// refresh URL.
		loadType = LoadType.FIRSTIME;
		app.checkLoginAsync(new FirstPageLoader(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			// execute the task
			if (XmppManager.getInstance().getDisconnectTask() != null)
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getDisconnectTask());
			// then cancel notification
			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null)
				notificationManager.cancelAll();
			// must finish all activities
			app.finishAllActivities();
			// start boot activity
			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setListeners() {
		refreshListView.setOnRefreshListener(this);
		backButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);

	}

	private void initViews() {
		publishButton = (TextView) this.findViewById(R.id.ask_publish);
		backButton = (Button) this.findViewById(R.id.ask_back);
		mineButton = (Button) this.findViewById(R.id.ask_mine);
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.ask_lv);
		// The adapter is attached to the ListView inside the pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();

		questions = new ArrayList<Question2>();

		adapter = new AskListAdapter(this, questions, app,
				adapterActionListener,
				adapterItemListener);
		listView.setAdapter(adapter);

		// Shown before any request is made; in this file it is dismissed only on the offline path
		// of loadQuestions.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在加载");
		loadingDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int index = 0;
		// Request code 10 with result 100 carries the new question under "ask". It is inserted at
		// index 0, and the list takes focus and selects row 0 so the new question is visible.
		if (requestCode == 10 && resultCode == 100 && data != null) { // 此时代表：提问成功
			Question2 ask = (Question2) data.getExtras().getSerializable("ask");
			questions.add(0, ask);
			adapter.setAsks(questions);
			listView.requestFocusFromTouch();
			listView.setSelection(0);
		}
		// Request code 100 with result 10 carries "questionId". The first question with that id is
		// removed and the loop stops; if no question matches, nothing changes.
		if (requestCode == 100 && resultCode == 10 && data != null) { // 此时代表：已解决
			int id = data.getExtras().getInt("questionId");
			if (requestCode == 100 && resultCode == 10) {
				for (index = 0; index < questions.size(); index++) {
					if (id == questions.get(index).getQuestionId()) {
						questions.remove(index);
						adapter.setAsks(questions);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_back:
			this.finish();
			break;
		case R.id.ask_mine: {
			startActivityWithExtras(WxAskMineActivity.class, null);
		}
			break;
		case R.id.ask_publish: {
			// Request code 10 matches the branch in onActivityResult that inserts a new question.
			startActivityForResult(new Intent(this, WxAskPublishActivity.class), 10);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// With an empty list nothing is requested; only the refresh indicator is closed.
		if (questions == null || questions.size() <= 0) {
			refreshListView.onRefreshComplete();
			return;
		}
		// Refresh type 1 means pull-down; any other type is treated as load-more.
		if (refreshListView.getRefreshType() == 1) { // 下拉刷新
			loadType = LoadType.REFERSH;
			app.checkLoginAsync(new LastAnswerIdLoader(this));
		} else { // 此时为加载更多
			loadType = LoadType.LOADMORE;
			app.checkLoginAsync(new LastItemLoader(this));
		}
	}

	/**
	 * 向服务器请求提问列表
	 * 
	 * @param loadType
	 * @param questionId
	 */
	void loadQuestions(LoadType loadType, int questionId) {
		// Retries run through ModeLoader with the same loadType and questionId. Trace: the first
		// call raises retryCount from 0 to 1, the second from 1 to 2, and a third call finds 2 and
		// opens BootActivity instead.
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			// The request is sent from the retried login instead of here.
			app.checkLoginAsync(new ModeLoader(this, loadType, questionId));
			return;
		}
		// A logged-in call clears the retry count, so later failures get two retries again.
		retryCount = 0;
		String url = "";
		// LOADMORE uses queryQuestionList; REFERSH and FIRSTIME use queryQuestionListRefresh.
		if (this.loadType == LoadType.LOADMORE)
			url = app.getServerUrl() + "/questionAction.do?reqCode=queryQuestionList";
		else
			url = app.getServerUrl()
					+ "/questionAction.do?reqCode=queryQuestionListRefresh";
		JSONObject json = new JSONObject();
		try {
			json.put("id", app.getUserId()); // 我的id
			json.put("questionId", questionId); // 当前页面第一个或者最后一个提问还是id
			// Each page asks for at most 10 questions.
			json.put("pageSize", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The network is checked after the JSON is built. When offline, both the loading dialog
		// and the refresh indicator are closed so the list does not stay in a loading state.
		if (!app.isNetworkAvailable()) {
			this.showToast("网络出错，请检查网络连接！", this);
			loadingDialog.dismiss();
			refreshListView.onRefreshComplete();
			return;
		}
		try {
			StringEntity tempEntity = new StringEntity(json.toString(), "UTF8");
			WXApplication.getInstance().addAuthHeaders(httpClient);
			// 10-second socket timeout on the underlying client; it also holds for later requests.
			httpClient
					.getHttpClient()
					.getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT,
							new Integer(10 * 1000));
			httpClient.post(this, url, tempEntity,
					"application/json",
					new WxAskQuestionsResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将json文件转化为Question2对象
	 * 
	 * @param sub
	 * @return
	 */
	Question2 parseQuestion(JSONObject sub) {
		// Missing scalar keys become an empty string or 0 through optString and optInt. "imgs" and
		// "userInfo" must be present, because their results are dereferenced without a check.
		Question2 question = new Question2();
		question.setContent(sub.optString("content"));
		question.setTitle(sub.optString("title"));
		question.setSaveTime(sub.optString("saveTime"));
		question.setFlag(sub.optInt("flag"));
		question.setQuestionId(sub.optInt("questionId"));
		question.setAnswerCount(sub.optInt("answerCount"));
		// 图片
		JSONArray array = null;
		array = sub.optJSONArray("imgs");
		int imgCount = array.length();
		// hasImages is true only when at least one URL exists. For example, 3 entries give an
		// array of 3 strings in server order.
		if (imgCount > 0) {
			String[] imageUrls = new String[imgCount];
			question.setHasImages(true);
			for (int j = 0; j < imgCount; j++) {
				imageUrls[j] = array.optString(j);
			}
			question.setImages(imageUrls);
		} else
			question.setHasImages(false);

		// 用户信息
		JSONObject sub_sub = sub.optJSONObject("userInfo");
		question.setHeadPic(sub_sub.optString("headPic"));
		question.setNickName(sub_sub.optString("nickName"));
		question.setSex(sub_sub.optString("sex"));
		question.setSchool(sub_sub.optString("school"));
		question.setSignature(sub_sub.optString("signature"));
		question.setUserId(sub_sub.optInt("userId"));
		question.setAge(sub_sub.optInt("age"));
		return question;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerHandler call in onCreate, so the application stops holding this
		// activity's handler.
		app.unregisterHandler(handler);
	}

	/**
	 * Names the three request modes; only LOADMORE changes the URL in loadQuestions.
	 */
	enum LoadType {
		REFERSH, LOADMORE, FIRSTIME;
	}

}
