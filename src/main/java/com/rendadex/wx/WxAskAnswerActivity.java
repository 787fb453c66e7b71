/*
 * Lets the user write an answer to a question handed over by the detail screen and posts it to the
 * server. onCreate reads the Question from the launching intent, wires the input box, buttons and
 * emoji pager, and registers handler with the application; onDestroy undoes that registration. The
 * text watcher methods work together to cap the input at 100 characters: beforeTextChanged records
 * an insertion that would pass the cap and afterTextChanged removes it. Submission first goes
 * through checkLoginAsync with a WxAskSubmitter, and submitAnswer sends the JSON request whose
 * reply is handled by WxAskSubmitResponseHandler.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.Question;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.util.Emoji;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

public class WxAskAnswerActivity extends BaseActivity implements TextWatcher, View.OnClickListener,View.OnTouchListener {

	WXApplication app = null;
	private Intent intent = null;
	private int counter = 0;
	Question question = null;
	private ImageView expressionIcon = null;
	private LinearLayout expressionContainer = null;
	private Button backButton = null;
	EditText inputEditText = null;
	private int overflowCount = 0;
	private int overflowStart = 0;
	private boolean overflowing = false;
	private int remainingChars = 0;
	Button answerButton = null;
	private ViewPager expressionPager = null;
	private TextView countText = null;
	private GridPagerAdapter adapter = null;
	boolean listenerAttached = false;
	LoadingDialog loadingDialog = null;
	private int pageIndex = 0;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String lastContent = null;
	/**
	 * Receives taps from the emoji pages; setupExpressionPager hands it to GridPagerAdapter.
	 */
	private ChatActionListener expressionListener = new WxAskEmojiListener(this);
	/**
	 * Registered with the application in onCreate; onDestroy unregisters it unless
	 * listenerAttached is set.
	 */
	Handler handler = new WxAskAnswerHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_answer_activity);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		app.registerHandler(handler);
		intent = getIntent();
		// The Question arrives serialized under the key "answer", the key WxAskDetailAtivity uses
		// when it opens this screen.
		Question question = getQuestionExtra(intent);
		if(question != null) {
			this.question = question;
		} else {
			finish();
		}
		initViews();
		bindListeners();
		setupExpressionPager();
		afterInit();		
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener on the application the user is sent back to the start: the
		// heartbeat stops, a pending XMPP disconnect task runs on the shared pool, notifications
		// are cleared, finishAllActivities is called and BootActivity is launched.
		if(app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if(XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager tempManager = app.getNotificationManager();
			if(tempManager != null) {
				tempManager.cancelAll();
			}
			app.finishAllActivities();
			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();
		}
		// Paired with MobclickAgent.onPause in onPause so the analytics library can time the visit
		// to this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private Question getQuestionExtra(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// getExtras is dereferenced directly, so a non-null intent must carry extras.
			Question tempQuestion =  (Question) extras.getSerializable("answer");
			return tempQuestion;
		}
		return null;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
		inputEditText.setOnTouchListener(this);
		expressionIcon.setOnClickListener(this);
	}
	
	private void setupExpressionPager() {
		adapter = new GridPagerAdapter(Emoji.createPages(this), expressionListener);
		expressionPager.setAdapter(adapter);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(WxAskAnswerActivity.this);
		loadingDialog.setMessage("正在处理");
		inputEditText = (EditText)findViewById(R.id.alumni_input);
		answerButton = (Button)findViewById(R.id.ask_detail_answer);
		expressionIcon = (ImageView)findViewById(R.id.alumni_publish_expression);
		expressionContainer = (LinearLayout)findViewById(R.id.alumni_publish_expression_container);
		backButton = (Button)findViewById(R.id.ask_detail_back);
		expressionPager = (ViewPager)findViewById(R.id.alumni_publish_expression_vp);
		countText = (TextView)findViewById(R.id.alumni_publish_textisze);
	}

	private void afterInit() {
		
	}
	
	void submitAnswer(String content) {
		// When the application reports no login, only the stored preferences are reloaded and
		// nothing is sent for this call.
		if(!app.isLoggedIn()) {
			app.loadPreferences();
		} else {
			// The body is {id, questionId, content}, sent as a UTF-8 JSON POST with the
			// application's auth headers and a 10000 ms socket timeout; with no network only a
			// toast is shown.
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(app.getServerUrl()));
			urlBuilder.append("/questionAction.do?reqCode=answerQuestion");
			String url = urlBuilder.toString();	
			JSONObject param = new JSONObject();
			try {
				param.put("id", app.getUserId());
				param.put("questionId", question.getQuestionId());
				param.put("content", content);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				try {
					StringEntity se = new StringEntity(param.toString(),"UTF8");
					WXApplication.getInstance().addAuthHeaders(httpClient);
					httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
					httpClient.post(this, url, se, "application/json", new WxAskSubmitResponseHandler(this));
				} catch (Exception e) {	
					e.printStackTrace();
				}
			}
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.alumni_publish_expression:
			// Hides the soft keyboard, then shows the emoji panel in its place.
			hideKeyboard(this);
			expressionContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.ask_detail_back:
			finish();
			break;
		case R.id.ask_detail_answer:
			// Login is checked asynchronously first; WxAskSubmitter is the callback given to that
			// check.
			app.checkLoginAsync(new WxAskSubmitter(this));
			break;
		}
	}

	public void afterTextChanged(Editable s) {
		// The overflow is measured in beforeTextChanged. This removes the inserted characters from
		// where they were inserted. Example: 95 chars plus a 10-char paste becomes 105, and 105-10
		// leaves 95.
		if(overflowing) {
			int newLen = overflowStart + overflowCount;
			s.delete(overflowStart, newLen);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// len - count + after is the length the text will have after this edit; for 95 characters
		// and a 10-character paste at the end that is 95 - 0 + 10 = 105, over 100, so start 95 and
		// count 10 are kept for afterTextChanged.
		int len = s.length();
		if((len - count + after) > 100) {
			overflowCount = after;
			overflowStart = start;
			overflowing = true;
		} else {
			// Any edit that fits clears the flag; the delete made in afterTextChanged is such an
			// edit (10 removed, 0 added), so the flag is reset before that delete's own
			// afterTextChanged call.
			overflowCount = 0;
			overflowing = false;
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The remaining count is 100 minus the end of the changed range, start + count; typing one
		// character at position 9 shows 100 - 9 - 1 = 90.
		remainingChars = 100 - count - start;
		countText.setText(remainingChars + "");
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Touching the input hides the emoji panel; returning false lets the EditText still handle
		// the touch for focus and cursor.
		expressionContainer.setVisibility(View.GONE);
		return false;
	}

	@Override
	public void hideKeyboard(Activity activity) {
		try {
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the conditional unregister, message 1050 is still posted, since sendToTarget
		// delivers to the handler object directly.
		if(!listenerAttached) {
			app.unregisterHandler(handler);
		}
		handler.obtainMessage(1050).sendToTarget();
	}
	
}
