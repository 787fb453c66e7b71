/*
 * One-to-one chat screen for a single contact. It sends text over the XMPP connection, plays voice
 * messages and pages in older history. onCreate reads the contact from the intent, preferring the
 * stored session record's nickname and avatar over the extras, loads messages from
 * WXContentProvide and builds the list adapter. It also registers a screen-state receiver and a
 * proximity-sensor listener. onResume either leaves for BootActivity when the app has no
 * connection listener, or sends state packets and logs in again as needed. The messages list is
 * shared by sending, playback and refresh, and firstMessageId is the paging cursor. The current
 * chat id is set in onResume and cleared in onStop.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.adapter.ChatAdapter2;
import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.model.ChatMessage;
import com.rendadex.model.ChatRecord;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.callback.DrawableListener;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.refreshview.PullToRefreshListView;
import com.rendadex.refreshview.RefreshBase;
import com.rendadex.util.Emoji;
import com.rendadex.util.LoginThread;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmlPacketExtension;
import com.rendadex.util.XmppManager;
import com.rendadex.view.RecordButton;
import com.rendadex.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 会话
 */
public class ChatActivity extends BaseActivity implements SensorEventListener,
		TextWatcher, View.OnClickListener, RefreshBase.OnRefreshListener, XListView.XListLoadListener {
	private Button backButton = null;
	private PullToRefreshListView refreshListView = null;
	ListView messageList = null;
	Button expressionButton = null;
	private ImageView backgroundImage = null;
	EditText inputEdit = null;
	private Button sendButton = null;
	private Button recordButton = null;
	ViewPager expressionPager = null;
	ArrayList<ChatMessage> messages = null;
	ChatAdapter2 messageAdapter = null;
	private Intent intent = null;
	String contactId = "";
	private int userId = 0;
	/**
	 * Row id of the first message in the list, passed to getMessagesBySession in onRefresh to
	 * fetch the page before it.
	 */
	private int firstMessageId = 0;
	private String nickname = null;
	WXApplication app = null;
	private RecordButton voiceButton = null;
	private boolean recording = false;
	private String avatar = null;
	boolean expressionShown = false;
	private GridPagerAdapter expressionAdapter = null;
	private MediaPlayer player = null;
	boolean playing = false;
	/**
	 * Compared with the tapped position in togglePlayback to tell a repeat tap on the same item
	 * from a tap on a new one.
	 */
	private int playingPosition = 111000010;
	private AnimationDrawable playingAnimation = null;
	private MediaPlayer spareMediaPlayer = null;
	private AudioManager audioManager = null;
	private SensorManager sensorManager = null;
	private Sensor proximitySensor = null;
	AnimationDrawable lastAnimation = null;
	float proximity;
	private TextView titleText = null;
	LoadingDialog helper = null;
	private boolean created = false;
	private int unreadCount = 0;
	private boolean flag = false;
	/** 表情点击监听 */
	private ChatActionListener expressionListener = new EmojiSelectListener(
			this);
	/** 消息列表适配器使用的监听 */
	private DrawableListener itemListener = new ChatAnimationListener(this);
	/** 监听屏幕的打开和锁暗 */
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	/**
	 * Registered with the application in onCreate so it appears among the handlers that
	 * sendMessageToHandlers reaches; the back button and back key unregister it.
	 */
	private Handler handler = new ChatMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		setContentView(R.layout.chat_activity);
		app = (WXApplication) getApplication();
		app.registerHandler(handler);
		app.addActivity(this);
		intent = getIntent();
		if (intent.getExtras() != null) {
			Bundle data = intent.getExtras();
			if (data.containsKey("some_one_id")
					&& data.containsKey("nickname")) {
				contactId = data.getString("some_one_id");
				ChatRecord record = WXContentProvide.getInstance()
						.getSession(contactId);
				if (record != null) {
					nickname = record.getNickname();
					avatar = record.getAvatar();
				} else {
					nickname = data.getString("nickname");
					avatar = data.getString("img");
				}
				userId = data.getInt("user_id");
			}
		}
		// Passes -1 here, where onRefresh passes firstMessageId to load an earlier page.
		messages = WXContentProvide.getInstance().getMessagesBySession(
				contactId, -1);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenReceiver, filter);
		initViews();
		bindListeners();
		if (!app.isLoggedIn()) {
			app.loadPreferences();
		}
		messageAdapter = new ChatAdapter2(this, null, handler, avatar, app,itemListener, userId);
		if (messages.size() != 0) {
			// Index 0 holds the first loaded message, so its row id seeds the paging cursor; an
			// empty list leaves it at 0.
			firstMessageId = messages.get(0).getRowId();
		}
		messageList.setAdapter(messageAdapter);
		messageAdapter.updateMessages(messages);
		refreshListView.setRefreshModes(false, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);
		expressionAdapter = new GridPagerAdapter(Emoji.createPages(this),
				expressionListener);
		expressionPager.setAdapter(expressionAdapter);
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		if (!TextUtils.isEmpty(nickname)) {
			titleText.setText(nickname);
		} else {
			titleText.setText("会话");
		}
		refreshListView.setOnRefreshListener(this);
		inputEdit.setOnTouchListener(new ChatTouchListener(this));
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.chat_who);
		this.player = new MediaPlayer();
		backButton = (Button) findViewById(R.id.chat_back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.chat_listview);
		backgroundImage = (ImageView) findViewById(R.id.chat_activity_talk_bg);
		int width = app.getWidth();
		int height = app.getHeight();
		// 参数不完整，使用缓存的值
		if (width == 0 || height == 0) {
			SharedPreferences sizePrefs = getSharedPreferences("size", Context.MODE_PRIVATE);
			width = sizePrefs.getInt("width", width);
			height = sizePrefs.getInt("height", height);
		}
		// The background is shortened by 100 pixels, e.g. a 1280 height becomes 1180.
		height = height - 100;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		backgroundImage.setLayoutParams(params);
		// Skin numbers 1 to 6 choose a background; any other value keeps the image set by the
		// layout.
		int skinNo = app.getChatSkinNo();
		if (skinNo == 1) {
			backgroundImage.setImageResource(R.drawable.talk_bg_1);
		} else if (skinNo == 2) {
			backgroundImage.setImageResource(R.drawable.talk_bg_2);
		} else if (skinNo == 3) {
			backgroundImage.setImageResource(R.drawable.talk_bg_3);
		} else if (skinNo == 4) {
			backgroundImage.setImageResource(R.drawable.talk_bg_4);
		} else if (skinNo == 5) {
			backgroundImage.setImageResource(R.drawable.talk_bg_5);
		} else if (skinNo == 6) {
			backgroundImage.setImageResource(R.drawable.talk_bg_6);
		}
		messageList = refreshListView.getRefreshableView();
		expressionButton = (Button) findViewById(R.id.chat_expression);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		sendButton = (Button) findViewById(R.id.chat_send);
		recordButton = (Button) findViewById(R.id.chat_record);
		expressionPager = (ViewPager) findViewById(R.id.chat_expression_vp);
		voiceButton = (RecordButton) findViewById(R.id.chat_voice);
		spareMediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	/**
	 * 向对方发送消息的 state 扩展，并更新会话状态
	 */
	private void resendUnsentMessages() {
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage m = messages.get(i);
			// Only messages addressed to this user whose state is not 1 are handled.
			if (m.getReceiverId().equals(
					WXApplication.getInstance().getUuid())
					&& m.getState() != 1) {
				// Each one gets a packet to the contact with no body set, carrying a state element
				// with the message's packet id. The stored and in-memory states are set to 0 only
				// when the send succeeds.
				Message message = new Message(m.getContactJid());
				try {
					BaseElement state = new BaseElement("state");
					state.addAttribute("id", m.getPacketId());
					message.addExtension(new XmlPacketExtension(state));
					if (XmppManager.getInstance().getConnection().isConnected()) {
						XmppManager.getInstance().getConnection()
						.sendPacket(message);
						WXContentProvide.getInstance().resetMessageState(m.getPacketId());
						m.setState(0);
					} else {
						ChatActivity.this.showToast("连接失效，请重新登录",ChatActivity.this);
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}
		// When the newest message was received rather than sent, handlers get code 16 with status
		// 0 and the session row is updated with that packet id.
		if (messages.size() != 0
				&& messages
				.get(messages.size() - 1)
				.getReceiverId()
				.equals(
						WXApplication.getInstance()
						.getUuid())) {
			Bundle bundle = new Bundle();
			bundle.putString("uuid", contactId);
			bundle.putInt("status", 0);
			bundle.putString("id", messages.get(messages.size() - 1).getPacketId());
			WXApplication.getInstance().sendMessageToHandlers(16, bundle);
			WXContentProvide.getInstance().updateSession(messages.get(messages.size() - 1).getPacketId(),0, null, contactId, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no connection listener the session is torn down: the heartbeat stops, the
		// disconnect task runs on the thread pool, notifications are cleared, every activity
		// finishes and BootActivity starts. The chat id below is still set afterwards.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager nm = app.getNotificationManager();
			if (nm != null) {
				nm.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(ChatActivity.this, BootActivity.class));
			this.finish();
		} else {
			if (!app.isNetworkAvailable()) {
				ChatActivity.this.showToast("网络出错，请检查网络连接！", ChatActivity.this);
			} else {
				try {
					if (XmppManager.getInstance().getConnection() != null && (XmppManager.getInstance().getConnection() == null || XmppManager.getInstance().getConnection().isConnected())) {
						resendUnsentMessages();
					} else {
						// Not connected: a LoginThread is started with the stored uuid and
						// password to reconnect.
						String[] connectMsg = { app.getUuid(),app.getPassword() };
						new LoginThread(connectMsg, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		MobclickAgent.onResume(this);
		app.setCurrentChatId(contactId);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				app.unregisterHandler(handler);
				finish();
			} catch (NullPointerException e) {
			}
			break;
		}
		// Every key-up event is consumed, not only back, so no other key reaches the default
		// handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			app.unregisterHandler(handler);
			finish();
			break;
		case R.id.chat_expression:
			// Always-scroll transcript mode keeps the list at its newest item while the panel
			// below changes height.
			messageList
			.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			if (expressionShown) {
				expressionShown = false;
				expressionPager.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEdit, 0);
				expressionButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.chat_expression_selector));
			} else {
				hideKeyboard(this);
				expressionPager.setVisibility(View.VISIBLE);
				expressionButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.chat_keyboard_selector));
				expressionShown = true;
			}
			break;
		case R.id.chat_send:
			String data = inputEdit.getText().toString();
			if (!TextUtils.isEmpty(data)) {
				try {
					if (!app.isNetworkAvailable()) {
						ChatActivity.this.showToast("网络出错，请检查网络连接！",ChatActivity.this);
						// This break exits the whole switch, so with no network the typed text
						// stays in the box.
						break;
					} else {
						// The same timestamp string is stored on the ChatMessage and sent as the
						// msg_time attribute.
						String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						ChatMessage message = new ChatMessage();
						message.setTime(time);
						message.setContent(data);
						message.setOutgoing(true);
						message.setType(1);
						message.setReceiverId(contactId);
						message.setSessionId(contactId);
						Message sendMessage = new Message(message.getContactJid(),Message.Type.chat);
						BaseElement element = new BaseElement("extensionInfo");
						element.addAttribute("msg_time", time);
						element.addAttribute("msg_type", "text");
						sendMessage.setBody(data);
						sendMessage.addExtension(new XmlPacketExtension(element));
						// The local message takes the XMPP packet id, so later state updates
						// carrying that id can be matched to it.
						message.setPacketId(sendMessage.getPacketID());
						if (XmppManager.getInstance().getConnection().isConnected()) {
							XmppManager.getInstance().getConnection().sendPacket(sendMessage);
							message.setState(1);
							Bundle bundle = new Bundle();
							bundle.putString("uuid", contactId);
							bundle.putString("time", message.getTime());
							bundle.putInt("status", message.getState());
							bundle.putString("id", sendMessage.getPacketID());
							bundle.putString("last_message", data);
							// Only after a successful send are handlers told (code 16, with time,
							// status and text), the message saved and appended to the list.
							WXApplication.getInstance().sendMessageToHandlers(16, bundle);
							WXContentProvide.getInstance().saveMessage(message);
							messages.add(message);
							messageAdapter.setMessages(messages);
						} else {
							ChatActivity.this.showToast("连接失效，请重新登录",ChatActivity.this);
							// When not connected, the message gets state 2 and the switch exits
							// without saving it or clearing the input.
							message.setState(2);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ChatActivity.this, "网络环境异常",Toast.LENGTH_SHORT).show();
				}
				// Reached after a successful send or a caught exception; an exception, such as a
				// null connection, shows a toast and still clears the text.
				inputEdit.setText("");
			} else {
				ChatActivity.this.showToast("请输入聊天信息",ChatActivity.this);
			}
			break;
		case R.id.chat_record:
			messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL );
			// Toggles between the text box and the hold-to-record button; entering voice mode also
			// hides the keyboard.
			if (!recording) {
				recording = true;
				inputEdit.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
				hideKeyboard(this);
				expressionPager.setVisibility(View.GONE);
			} else {
				recording = false;
				inputEdit.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);
			}
			expressionPager.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		try {
			// The catch keeps teardown going if the receiver is not registered.
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (messageAdapter != null) {
			messageAdapter.recycleBitmaps();
		}
		if (player != null) {
			player.release();
		}
		if (spareMediaPlayer != null) {
			spareMediaPlayer.release();
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		proximity = event.values[0];
		// Any reading below the sensor's maximum range counts as near. With a maximum of 5.0, a
		// reading of 0.0 selects in-call mode and 5.0 selects normal mode.
		if (proximity != proximitySensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		} else {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// In voice mode the buttons are left alone. Otherwise empty text shows the record button
		// and any text shows the send button.
		if (!recording) {
			if (s.length() == 0) {
				recordButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			} else {
				recordButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 进行播放
	 * 
	 * @param position
	 *            位置
	 * @param animation
	 *            当前的动画
	 */
	void togglePlayback(int position, AnimationDrawable animation) {
		// Four cases. Tapping the playing item stops it and rewinds its animation to frame 0.
		// Tapping the same item while stopped restarts it, and tapping any item while nothing
		// plays starts it. Tapping another item while one plays stops the old player and animation
		// before starting the new one. For example, tapping item 3 while item 1 plays leaves item
		// 1 not playing, item 3 playing, and playingPosition 3.
		if (playingPosition == position) {
			if (player != null && playing) {
				animation.stop();
				player.stop();
				animation.selectDrawable(0);
				messages.get(position).setPlaying(false);
				playing = false;
			} else if (player != null && playing == false) {
				playing = true;
				messages.get(position).setPlaying(true);
				startPlayback(position, animation);
			}
		} else {
			if (playing == false) {
				playing = true;
				messages.get(position).setPlaying(true);
				startPlayback(position, animation);
			} else {
				player.stop();
				messages.get(playingPosition).setPlaying(false);
				playingAnimation.stop();
				playingAnimation.selectDrawable(0);
				messages.get(position).setPlaying(true);
				startPlayback(position, animation);
			}
		}
		// Saved in every case so the next tap can find the previous item and animation.
		playingAnimation = animation;
		playingPosition = position;
	}

	/**
	 * 开始播放
	 */
	private void startPlayback(final int position, AnimationDrawable animation) {
		// reset returns the shared player to its idle state, which setDataSource needs when it has
		// played before.
		player.reset();
		lastAnimation = animation;
		File file = new File(messages.get(position).getVoicePath());
		try {
			FileInputStream fis = new FileInputStream(file);
			// The source is a file descriptor and prepare runs synchronously. The stream is closed
			// only after playback starts.
			player.setDataSource(fis.getFD());
			player.prepare();
			lastAnimation.start();
			player.start();
			fis.close();
			// The completion listener is given this position, so it refers to the item that just
			// started.
			player.setOnCompletionListener(new VoicePlaybackCompletionListener(
					this, position));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops current audio and resets its animation to the first frame.
		if (playing) {
			if (player != null) {
				player.stop();
				if (lastAnimation != null && lastAnimation.isRunning()) {
					lastAnimation.stop();
					lastAnimation.selectDrawable(0);
				}
			}
		}
		// Clearing the current chat id when the screen is no longer visible pairs with setting it
		// in onResume.
		app.setCurrentChatId("");
	}

	@Override
	public void onRefresh() {
		// Only refresh type 1 is handled; other types do nothing.
		if (refreshListView.getRefreshType() == 1) {
			// With nothing loaded yet, it reloads the newest page the same way onCreate does.
			if (messages.size() == 0) {
				messages = WXContentProvide.getInstance().getMessagesBySession(contactId, -1);
				if (messages.size() != 0) {
					firstMessageId = messages.get(0).getRowId();
				}
				refreshListView.onRefreshComplete();
				messageAdapter.updateMessages(messages);
			} else {
				if (messages.size() != 0) {
					// Auto-scroll is turned off so that prepending older messages does not jump
					// the list to the bottom.
					messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					int historyMessagesTop = refreshListView.getBottom();
					ArrayList<ChatMessage> newMessages = WXContentProvide.getInstance().getMessagesBySession(contactId, firstMessageId);
					if (newMessages.size() != 0) {
						firstMessageId = newMessages.get(0).getRowId();
					}
					// Older messages go in front, and the cursor moves to the new first row so the
					// next pull fetches the page before it.
					messages.addAll(0, newMessages);
					refreshListView.onRefreshComplete();
					messageAdapter.updateMessages(messages);
					// Selecting the last of the new batch puts the view at the join between old
					// and new. With 20 older messages, index 19 is selected. The view is then
					// scrolled by the change in the list's bottom edge.
					messageList.setSelection(newMessages.size() - 1);
					int moveTo = refreshListView.getBottom();
					refreshListView.scrollTo(0, moveTo - historyMessagesTop);
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		
	}
}
