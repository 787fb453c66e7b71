/*
 * Shows the signed-in user's own questions or own answers in two pull-to-refresh lists, one per
 * tab, with only one visible at a time. Loads are queued as callbacks through app.execute, and
 * loadAsks posts a JSON page request whose endpoint follows the shared mode field;
 * AskMineListHandler receives the response. mode decides which tab a pull refresh loads and which
 * endpoint loadAsks calls. Deletions reported by child screens are broadcast to registered
 * handlers and removed from the matching local list.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AskListAdapter;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.callback.TextCallback;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.Question2;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.listener.OnRefreshListener;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class WxAskMineActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener{
	
	enum MineTab {
		MY_ASK, MY_ANSWER
	}
	
	PullToRefreshListView askListView = null;
	private ListView askList = null;
	PullToRefreshListView answerListView = null;
	private ListView answerList = null;
	
	AskListAdapter askAdapter = null;
	AskListAdapter answerAdapter = null;
	
	WXApplication app = null;
	
	ArrayList<Question2> askQuestions = null;
	ArrayList<Question2> answerQuestions = null;
	
	/**
	 * Active tab; null until onCreate sets MY_ASK, and while null onRefresh does nothing.
	 */
	MineTab mode = null;
	int count = 0;
	
	int offset = 0;
	int savedScrollX = 0;
	int savedScrollY = 0;
	Intent intent = null;
	
	private Button backButton = null;
	private TextView askTab = null;
	private TextView answerTab = null;
	
	/**
	 * Counts consecutive loadAsks calls made while logged out; reset to 0 once a call finds the
	 * user logged in.
	 */
	private int retryCount = 0;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private String url = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wx_ask_mine_activity);	
		
		app = (WXApplication) getApplication();		
		// Registering lets app.sendMessageToHandlers reach this screen; onDestroy unregisters the
		// same handler.
		app.registerHandler(handler);
		app.addActivity(this);
		
		initViews();		
		setListeners();
		
		// Set before the first load is queued, because onRefresh and loadAsks both branch on mode.
		mode = MineTab.MY_ASK;
		
		app.execute(new AskMineRefreshCallback(WxAskMineActivity.this));
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so handler is already non-null when
	 * it is registered.
	 */
	Handler handler = new AskMineHandler(this);
	
	ChatActionListener actionListener = new AskMineItemListener(this);

	TextCallback textCallback = new AskMineItemClickListener(this);
	
	@Override
	public void onResume() {
		super.onResume();		
		// With no connection listener the session is torn down: heartbeat stopped, disconnect task
		// run on the pool, notifications cancelled, every activity finished and the boot screen
		// started.
		if(app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if(XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager mNotificationManager = app.getNotificationManager();
			if(mNotificationManager != null) {
				mNotificationManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(WxAskMineActivity.this, BootActivity.class));
			finish();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void setListeners() {
		
		answerListView.setOnRefreshListener(this);
		askListView.setOnRefreshListener(this);
		
		backButton.setOnClickListener(this);
		askTab.setOnClickListener(this);
		answerTab.setOnClickListener(this);
	}
	
	private void initViews(){
		backButton = (Button)findViewById(R.id.ask_back);
		askTab = (TextView)findViewById(R.id.mine_ask);
		answerTab = (TextView)findViewById(R.id.mine_answer);
		
		askListView = (PullToRefreshListView)findViewById(R.id.ask_lv);
		answerListView = (PullToRefreshListView)findViewById(R.id.answer_lv);
		askList = askListView.getRefreshableView();
		answerList = answerListView.getRefreshableView();
		
		askQuestions = new ArrayList<Question2>();
		answerQuestions = new ArrayList<Question2>();
		// Each adapter wraps its own list object, which onActivityResult later changes in place
		// before passing it back through setAsks.
		askAdapter = new AskListAdapter(this, askQuestions, app, textCallback, actionListener);
		answerAdapter = new AskListAdapter(this, answerQuestions, app, textCallback, actionListener);
		askList.setAdapter(askAdapter);
		answerList.setAdapter(answerAdapter);
		
		askListView.setPullEnabled(true, false);
		answerListView.setPullEnabled(true, false);
		
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if(data != null) {
			Bundle bundle = data.getExtras();
			int qaId = bundle.getInt("questionId");
			// Code 31 with the result bundle goes to all registered handlers first; then the first
			// question whose id matches is removed, and break ends the loop right after the
			// remove, so the shifted indices are never read.
			if(requestCode == 110 && resultCode == 10) { //删除提问
				app.sendMessageToHandlers(31, bundle);
				for(int i = 0; i < askQuestions.size(); i++) {
					if(qaId == askQuestions.get(i).getQuestionId()) {
						askQuestions.remove(i);
						askAdapter.setAsks(askQuestions);
						break;
					}
				}
			}else if(requestCode == 100 && resultCode == 10) { //删除答案
				app.sendMessageToHandlers(31, bundle);
				for(int i = 0; i < answerQuestions.size(); i++) {
					if(qaId == answerQuestions.get(i).getQuestionId()) {
						answerQuestions.remove(i);
						answerAdapter.setAsks(answerQuestions);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ask_back:
			finish();
			break;
		case R.id.mine_ask:
			// Tapping the tab that is already active does nothing; otherwise the mode changes, a
			// load is queued, the tab colours swap and only this tab's list is shown.
			if(mode != MineTab.MY_ASK) {
				mode = MineTab.MY_ASK;				
				app.execute(new AskMineLoadAskCallback(WxAskMineActivity.this));
				askTab.setBackgroundResource(R.drawable.mini_mine_left_blue);
				askTab.setTextColor(Color.parseColor("#ffffff"));
				answerTab.setBackgroundResource(R.drawable.mini_mine_right_white);
				answerTab.setTextColor(Color.parseColor("#10aee4"));
				
				answerListView.setVisibility(View.GONE);				
				askListView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.mine_answer:
			if(mode != MineTab.MY_ANSWER) {
				mode = MineTab.MY_ANSWER;				
				app.execute(new AskMineLoadAnswerCallback(WxAskMineActivity.this));
				askTab.setBackgroundResource(R.drawable.mini_mine_left_white);
				askTab.setTextColor(Color.parseColor("#10aee4"));
				answerTab.setBackgroundResource(R.drawable.mini_mine_right_blue);
				answerTab.setTextColor(Color.parseColor("#ffffff"));
				
				askListView.setVisibility(View.GONE);
				answerListView.setVisibility(View.VISIBLE);
				answerList.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull loads older entries for the visible tab only.
		if(mode == MineTab.MY_ASK) {
			if(askQuestions != null) {
				app.execute(new AskMineLoadOlderAskCallback(WxAskMineActivity.this));
			}
		}else if(mode == MineTab.MY_ANSWER) {
			if(answerQuestions != null) {
				app.execute(new AskMineLoadOlderAnswerCallback(WxAskMineActivity.this));
			}
		}
	}
	
	/**
	 * pId is sent as questionId, the paging cursor. The endpoint is chosen from this.mode, not
	 * pTab; pTab is only handed on to the reload callback.
	 */
	void loadAsks(MineTab pTab, int pId){	
				
		if(!app.isLoggedIn()){
			
			// Trace: first logged-out call sees 0 and reloads preferences, second sees 1, third
			// sees 2 and opens BootActivity without queuing another retry, leaving the count at 2.
			if(retryCount==2){
				this.startActivityWithExtras(BootActivity.class, null);
				
				return;
			}
			
			app.loadPreferences();
			
			retryCount++;
			app.execute(new AskMineReloadCallback(WxAskMineActivity.this, pTab, pId));
			return;
		}
		// Reached only when logged in, so a later logout again gets two reload attempts.
		retryCount = 0;
		
		String requestUrl;
		if(this.mode == MineTab.MY_ASK){
			requestUrl = app.getServerUrl()+"/questionAction.do?reqCode=myQuestionList";
		}else{
			requestUrl = app.getServerUrl()+"/questionAction.do?reqCode=myAnswerList";
		}
		
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("id", app.getUserId());
			jObj.put("questionId", pId);
			// Each request asks for at most 10 entries.
			jObj.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// When offline only a toast is shown and no request is sent.
		if(!app.isNetworkAvailable()){
			showToast("网络出错，请检查网络连接！", this);
		}else{
			try {				
				StringEntity entity = new StringEntity(jObj.toString(), "UTF8");	
				// The single httpClient is reused, so auth headers are applied again and the
				// socket timeout is set to 10000 ms before every post.
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
				httpClient.post(this, requestUrl, entity, "application/json", new AskMineListHandler(WxAskMineActivity.this));	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.unregisterHandler(handler);
		// Empties the shared OtherPhotoStore singleton when this screen is destroyed.
		OtherPhotoStore.getInstance().clear();		
	}
}
