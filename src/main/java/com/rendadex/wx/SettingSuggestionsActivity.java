/*
 * Collects a suggestion typed by the user and sends it to a server as JSON. The back button closes
 * the screen. The complete button hands a SuggestionSubmitAction to the application's asynchronous
 * login check. postSuggestion sends the body with auth headers and a 10-second socket timeout, and
 * SuggestionFeedbackHandler handles the reply.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class SettingSuggestionsActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton = null;
	private Button completeButton = null;
	EditText suggestionText = null;
	WXApplication app = null;
	private AsyncHttpClient httpClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_suggestions_main);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		initViews();
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener on the application, the screen does not stay. The heartbeat
		// stops, the disconnect task runs on the thread pool if one exists, notifications are
		// cleared, every tracked activity is finished and BootActivity is started.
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

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.setting_suggestion_header_back);
		completeButton = (Button) this.findViewById(R.id.setting_suggestion_header_complete);
		suggestionText = (EditText) this.findViewById(R.id.setting_suggestion_edittext);
		httpClient = new AsyncHttpClient();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_suggestion_header_back:
			this.finish();
			break;
		case R.id.setting_suggestion_header_complete:
			// Submission waits for the login check, and the action is given this activity.
			app.checkLoginAsync(new SuggestionSubmitAction(this));
			break;
		default:
			break;
		}
	}

	void postSuggestion(String url, JSONObject json) {
		Log.d("SettingSuggestionsActivity", "**json***" + json.toString());
		// When offline, only a toast is shown and no request is made.
		if (!app.isNetworkAvailable()) {
			this.showToast("网络出错，请检查网络连接！", this);
			return;
		}

		// 网络状态良好
		try {
			// Auth headers are added to the reused client on every call, before the post.
			WXApplication.getInstance().addAuthHeaders(httpClient);
			StringEntity tempEntity = new StringEntity(json.toString(), "UTF8");

			// The socket timeout is set on the underlying client's params, so it also holds for
			// later requests made by the same client.
			httpClient
					.getHttpClient()
					.getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
			// The reply is handled asynchronously by SuggestionFeedbackHandler, which receives
			// this activity.
			httpClient.post(this, url, tempEntity, "application/json",
					new SuggestionFeedbackHandler(this));
		} catch (Exception ex) {
		}
	}
}
