/*
 * Runs a group chat in the application's single chat room over XMPP. onCreate registers the
 * handler, reads the optional some_one_id and nickname extras, and, if the connection is up, shows
 * a loading dialog and joins the room through MultiUserChat using the user's uuid, posting message
 * 101 to the handler after the join or on any failure. The send button echoes the text into the
 * local list first, then sends a groupchat Message whose extension element carries the send time
 * and the sender's profile. The back button and the back key both leave the room when online and
 * joined, unregister the handler and finish. onResume reconnects on later resumes and falls back
 * to BootActivity when the connection listener is gone.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendadex.adapter.ChatAdapter;
import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.ChatMessage;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.util.Emoji;
import com.rendadex.util.LoginThread;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.util.XmlPacketExtension;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class CrowdDteailActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton = null;
	private PullToRefreshListView refreshListView = null;
	ListView messageList = null;
	Button expressionButton = null;
	EditText inputEdit = null;
	private Button sendButton = null;
	private Button recordButton = null;
	ViewPager expressionPager = null;
	ArrayList<ChatMessage> messages = null;
	ChatAdapter messageAdapter = null;
	private Intent intent = null;
	private String someOneId = "";
	private String nickname = null;
	WXApplication app = null;
	private LinearLayout container = null;
	private TextView whoText = null;
	MultiUserChat groupChat = null;
	private boolean joinFlag = false;
	private String roomJid = "";
	boolean expressionShown = false;
	LoadingDialog loadingDialog = null;
	private GridPagerAdapter emojiAdapter = null;
	private ImageView backgroundView = null;
	private boolean resumed = false;
	private int pendingCount = 0;
	private boolean pendingFlag = false;

	/**
	 * Receives selections from the emoji pager set up in setupViews.
	 */
	private ChatActionListener expressionListener = new CrowdExpressionListener(
			this);

	/**
	 * Registered with the application in onCreate and unregistered on back, on the back key and in
	 * onDestroy. It also receives message 101 after the room join or after a join failure.
	 */
	private Handler handler = new CrowdDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);

		app = (WXApplication) getApplication();
		app.registerHandler(handler);
		app.addActivity(this);

		intent = getIntent();
		if (intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			// The extras are read only when both keys are present; otherwise someOneId stays ""
			// and nickname stays null.
			if (bundle.containsKey("some_one_id")
					&& bundle.containsKey("nickname")) {
				someOneId = bundle.getString("some_one_id");
				nickname = bundle.getString("nickname");
			}
		}

		/**
		 * 如果没有登陆，重新加载
		 */
		if (!app.isLoggedIn()) {
			// Reloads saved preferences so that the uuid and password used below are available.
			app.loadPreferences();

		}

		roomJid = app.getRoomAddr();
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			try {
				// A null connection throws at the isConnected call; the catch below still posts
				// 101.
				XMPPConnection connection = XmppManager.getInstance()
						.getConnection();
				if (!connection.isConnected()) {

					// A disconnected connection only gets a LoginThread built with uuid and
					// password; no dialog is shown and no room is joined in that case.
					new LoginThread(new String[] { app.getUuid(),
							app.getPassword() }, true);
				} else {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
						loadingDialog.setMessage("正在登录房间...");
						if (loadingDialog != null
								&& !loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.setMessage("正在登录房间...");
							loadingDialog.show();
						}
					}
					// Joins only when no MultiUserChat exists yet, using the uuid as the room
					// nickname; 101 follows only a join attempt that does not throw.
					if (groupChat == null) {
						groupChat = new MultiUserChat(connection, roomJid);

						if (!groupChat.isJoined()) {

							groupChat.join(WXApplication.getInstance()
									.getUuid());
							handler.obtainMessage(101).sendToTarget();
						}

					}

				}
			} catch (Exception e) {
				// Failures post the same 101 as a successful join, so the handler gets message 101
				// in both cases.
				handler.obtainMessage(101).sendToTarget();
				e.printStackTrace();
			}
		}
		// Runs after the join attempt, and must run before setupViews and the list setup, which
		// use the views it finds.
		findViews();
		setupViews();

		messages = new ArrayList<ChatMessage>();
		messageAdapter = new ChatAdapter(this, null, handler, app);
		messageList.setAdapter(messageAdapter);
		messageAdapter.setMessages(messages);
		// With an empty list this selects position -1.
		messageList.setSelection(messages.size() - 1);

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		/**
		 * 如果connection已经销毁，跳转到boot界面
		 */
		if (app.getConnectionListener() == null) {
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
		} else {// 校验登录状态是否为在线状态
			// The first resume follows onCreate, which has already handled the connection, so only
			// later resumes try to reconnect.
			if (!resumed) {
				resumed = true;
			} else {
				if (!app.isNetworkAvailable()) {
					showToast("网络出错，请检查网络连接！", this);
				} else {
					try {
						// Both branches build the same LoginThread: one when no connection exists,
						// the other when the connection exists but is not connected.
						if (XmppManager.getInstance().getConnection() == null) {
							new LoginThread(new String[] { app.getUuid(),
									app.getPassword() }, true);
						} else if (XmppManager.getInstance().getConnection() != null
								&& !XmppManager.getInstance().getConnection()
										.isConnected()) {
							new LoginThread(new String[] { app.getUuid(),
									app.getPassword() }, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		MobclickAgent.onResume(this);

	}

	private void setupViews() {
		backButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);

		// Pull-to-refresh is turned off in both directions, since nothing here loads older
		// messages.
		refreshListView.setPullEnabled(false, false);
		whoText.setText("群聊");
		// The chat layout is reused in text-only mode: the record button is hidden and the send
		// button is always shown.
		recordButton.setVisibility(Button.GONE);
		sendButton.setVisibility(Button.VISIBLE);
		// The emoji pages come from Emoji.createPages, and each pick goes to expressionListener.
		emojiAdapter = new GridPagerAdapter(Emoji.createPages(this),
				expressionListener);
		expressionPager.setAdapter(emojiAdapter);
		// CrowdTouchListener receives touches on the input box.
		inputEdit.setOnTouchListener(new CrowdTouchListener(this));

	}

	private void findViews() {
		backgroundView = (ImageView) findViewById(R.id.chat_activity_talk_bg);
		int width = app.getWidth();
		int height = app.getHeight();
		// When the application has no size yet, the values saved under "size" are used; if those
		// are missing too, the zero stays.
		if (width == 0 || height == 0) {
			SharedPreferences sp = getSharedPreferences("size",
					MODE_PRIVATE);
			width = sp.getInt("width", width);
			height = sp.getInt("height", height);
		}
		// The background is made 100 pixels shorter than the stored height, for example 720x1280
		// becomes 720x1180.
		height -= 100;
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				width, height);
		backgroundView.setLayoutParams(backParams);
		// Skin numbers 1 to 6 pick a drawable; any other value leaves the layout's own background
		// image.
		int skinNo = app.getChatSkinNo();
		if (skinNo == 1) {
			backgroundView.setImageResource(R.drawable.talk_bg_1);
		} else if (skinNo == 2) {
			backgroundView.setImageResource(R.drawable.talk_bg_2);
		} else if (skinNo == 3) {
			backgroundView.setImageResource(R.drawable.talk_bg_3);
		} else if (skinNo == 4) {
			backgroundView.setImageResource(R.drawable.talk_bg_4);
		} else if (skinNo == 5) {
			backgroundView.setImageResource(R.drawable.talk_bg_5);
		} else if (skinNo == 6) {
			backgroundView.setImageResource(R.drawable.talk_bg_6);
		}

		// messageList is the inner ListView of the pull-to-refresh wrapper; messages and the
		// adapter work on it directly.
		backButton = (Button) findViewById(R.id.chat_back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.chat_listview);
		messageList = refreshListView.getRefreshableView();
		expressionButton = (Button) findViewById(R.id.chat_expression);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		sendButton = (Button) findViewById(R.id.chat_send);
		recordButton = (Button) findViewById(R.id.chat_record);
		expressionPager = (ViewPager) findViewById(R.id.chat_expression_vp);
		container = (LinearLayout) findViewById(R.id.chat_container);
		whoText = (TextView) findViewById(R.id.chat_who);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			// The room is left only when a chat object exists, the connection is online and the
			// room is joined, so an offline exit skips leave.
			if (groupChat != null) {
				if (XmppManager.getInstance().isOnline()) {
					if (groupChat.isJoined()) {
						groupChat.leave();
					}
				}
			}
			app.unregisterHandler(handler);
			this.finish();
			break;
		case R.id.chat_expression:
			// expressionShown tracks which panel is open: showing the emoji pager hides the
			// keyboard, and hiding the pager asks the keyboard to show again.
			if (!expressionShown) {
				hideKeyboard(this);
				expressionPager.setVisibility(View.VISIBLE);
				expressionButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.keyboard));
				expressionShown = true;
			} else {
				expressionShown = false;
				expressionPager.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEdit, 0);
				expressionButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.expression));
			}
			break;
		case R.id.chat_send: {
			String content = inputEdit.getText().toString();
			// Time format is the default-locale yyyy-MM-dd HH:mm:ss, for example "2000-01-31
			// 09:05:07"; the same string goes into the local message and the msg_time attribute.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			// Empty input only shows a toast; nothing is added or sent.
			if (!TextUtils.isEmpty(content)) {
				final ChatMessage msg = new ChatMessage();
				msg.setMine(true);
				msg.setContent(content);
				msg.setTime(time);
				msg.setType(1);
				// The message is shown locally before any network check, so it stays in the list
				// even if sending fails.
				messages.add(msg);
				messageAdapter.setMessages(messages);
				messageList.setSelection(messages.size() - 1);
				messageList.setSelection(messageList.getBottom());
				
				try {
					if (!app.isLoggedIn()) {
						app.loadPreferences();
					}
					if (!app.isNetworkAvailable()) {
						showToast("网络出错，请检查网络连接！", this);
						// This return skips the setText("") below, so the typed text stays in the
						// box when the device is offline.
						return;
					} else {
						// The message is addressed to the room JID as groupchat, and the room
						// delivers it to its members.
						Message message = new Message(roomJid,
								Message.Type.groupchat);
						// The extension is an extensionInfo element with msg_time and
						// msg_type="text", plus a nested userInfo element holding the sender's
						// uuid, userId, headPic, nickName, sex, age and signature.
						BaseElement informationElement = new BaseElement(
								"extensionInfo");
						informationElement.addAttribute("msg_time", time);
						informationElement.addAttribute("msg_type", "text");
						BaseElement userElement = new BaseElement("userInfo");
						userElement.addAttribute("uuid", WXApplication
								.getInstance().getUuid());
						userElement.addAttribute("userId", String.valueOf(app.getUserId()));
						userElement.addAttribute("headPic", app.getHeadPic());
						userElement.addAttribute("nickName", app.getNickName());
						userElement.addAttribute("sex", app.getSex());
						userElement.addAttribute("age", String.valueOf(app.getAge()));
						userElement.addAttribute("signature", app.getSignature());
						informationElement.add(userElement);
						message.setBody(content);
						message.addExtension(new XmlPacketExtension(
								informationElement));
						// A connection that has dropped only gets a toast; the message is not
						// queued for later.
						if (XmppManager.getInstance().getConnection().isConnected()) {
							XmppManager.getInstance().getConnection()
									.sendPacket(message);
						} else {
							showToast("连接失效，请重新登录", this);
						}
					}
				} catch (Exception e) {
					// Any exception here, including a null connection, shows the no-network toast,
					// and the input is still cleared.
					e.printStackTrace();
					Toast.makeText(this, "没有连网", Toast.LENGTH_SHORT).show();
				}
				inputEdit.setText("");

			} else {
				showToast("请输入聊天信息", this);
			}
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here also covers exits that do not pass through the back button or the
		// back key.
		app.unregisterHandler(handler);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key follows the same leave, unregister and finish steps as the back button; a
		// NullPointerException during these steps is ignored.
		case KeyEvent.KEYCODE_BACK:
			try {
				if (groupChat != null) {
					if (XmppManager.getInstance().isOnline()) {
						if (groupChat.isJoined()) {
							groupChat.leave();
						}
					}
				}
				app.unregisterHandler(handler);
				this.finish();
			} catch (NullPointerException e) {
			}
			break;
		}
		// Returns true for every key, so all key-up events count as consumed, not only back.
		return true;
	}

}
