/*
 * Keeps one process-wide object that holds the signed-in user and its settings, the HTTP session
 * and the chat session, and links incoming chat packets to the screens. Login state goes from the
 * "info" preferences into the fields, and checkLoginAsync or checkLoginSync either reuse a fresh
 * session or post a new login. Packet listeners pass each chat packet to a handle… method, which
 * stores what it needs and broadcasts an event number with a Bundle to every registered Handler.
 * Messages from any chat other than the open one also update the notification text fields and call
 * notifyUser.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatMessage;
import com.rendadex.model.ChatRecord;
import com.rendadex.model.PushMessage;
import com.rendadex.util.LoginThread;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.entity.StringEntity;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in user, the HTTP session, the XMPP listeners and heartbeat, the handlers that
 * screens register for app-wide messages, notifications and the location client.
 */
public class WXApplication extends Application implements BDLocationListener {

	/** A session touched within this time is used without logging in again. */
	private static final long SESSION_TIME = 20 * 60 * 1000L;

	/**
	 * Period of XmppHeartbeatTask; startHeartbeat schedules it with no initial delay, so the first
	 * tick runs at once.
	 */
	private static final long HEARTBEAT_PERIOD = 30 * 1000L;

	/**
	 * Set in the constructor, so getInstance returns null until the platform has created the
	 * Application object.
	 */
	private static WXApplication instance = null;

	public interface LoginCallback {
		void onLoginSuccess();
	}

	/**
	 * Adds nothing to LoginCallback; requestSkinSave and setResetCallback take this type.
	 */
	public interface Callback extends LoginCallback {
	}

	/**
	 * The fields down to locationClient are package-private, so other classes in this package can
	 * read and set them; stopHeartbeat resets this one to null.
	 */
	String lastHeartbeat;
	long lastTime;
	/**
	 * Non-null only between startHeartbeat and stopHeartbeat.
	 */
	Timer heartbeatTimer;
	/**
	 * While non-null, notifyUser does not vibrate; notifyUser sets it and schedules
	 * PendingTimerCancelTask after 3000 ms.
	 */
	Timer pendingTimer;
	/**
	 * While non-null, notifyUser does not play a sound; notifyUser sets it and schedules
	 * AltPendingTimerCancelTask after 3000 ms.
	 */
	Timer soundTimer;
	/**
	 * Loaded from the "sessionId" preference. A non-null value plus a recent updateTime lets the
	 * login checks skip logging in; addAuthHeaders sends it as the JSESSIONID cookie.
	 */
	String sessionId;
	/**
	 * Counts logins started in a row by checkLoginAsync.
	 */
	int loginRetries = 0;
	/**
	 * notifyUser skips vibrating while this is null.
	 */
	Vibrator vibrator;
	/**
	 * Created in onCreate with this object registered as its listener, so location fixes arrive in
	 * onReceiveLocation.
	 */
	LocationClient locationClient;

	/**
	 * Time in milliseconds of the last touchSession, also kept as "sessionTime"; the session
	 * counts as fresh for SESSION_TIME after it.
	 */
	private long updateTime;
	private String serverUrl;
	private String deviceKey;
	private int userId;
	private String uuid;
	private String password;
	private String nickName;
	private String headPic;
	private String sex;
	private int age;
	private String signature;
	private String roomAddr;
	private int chatSkinNo;
	private int userSkinNo;
	/**
	 * handleChatMessage checks it with contains. Duplicates are allowed, and removeContact drops
	 * only the first match.
	 */
	private ArrayList<String> contactIds = new ArrayList<String>();
	private int width;
	private int height;
	private double latitude;
	private double longitude;

	/**
	 * Kept in addActivity order; getTopActivity scans it from the end.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Iteration works on a snapshot, so a Handler can be added or removed during a broadcast
	 * without a ConcurrentModificationException; a Handler registered twice is held only once.
	 */
	private final CopyOnWriteArraySet<Handler> handlers = new CopyOnWriteArraySet<Handler>();
	/**
	 * Shared by logins made from threads that have a Looper; postLogin adds its mcNo header to
	 * this client on every call.
	 */
	private final AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Both listeners are created on the first registerListeners call and reused afterwards.
	 */
	private XmppConnectionListener connectionListener;
	private XmppPacketListener packetListener;

	/** Not the Application itself, whose getUserId() is the user's. */
	private Context noticeContext;
	private NotificationManager notificationManager;
	/**
	 * The next three fields hold the text that the next notifyUser call posts; the packet handlers
	 * fill them in just before they call it.
	 */
	private String tickerText;
	private String notifyTitle;
	private String notifyContent;
	/**
	 * Grows by one for each notified chat message and falls back only through setUnreadCount.
	 * senderCount mirrors the size of unreadSenders.
	 */
	private int unreadCount;
	private ArrayList<String> unreadSenders;
	/**
	 * Only the first notification gets a ticker; the rest get none until setFirstUnread(true).
	 */
	private boolean firstUnread = true;
	private int senderCount;
	private int noticeCount;
	/**
	 * The three switches are read from the "switch" preferences in onCreate and default to on;
	 * their setters change only the in-memory value.
	 */
	private boolean newNoticeOpen;
	private boolean voiceOpen;
	private boolean shakeOpen;
	/**
	 * The empty string means no chat is open, so a message from any sender is notified.
	 */
	private String currentChatId = "";
	private boolean newAlumniMsg;
	private boolean newMyMsg;

	public WXApplication() {
		instance = this;
	}

	public static WXApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// The server address is read from the string resource on every start.
		super.onCreate();
		serverUrl = getString(R.string.server_url);
		noticeContext = createConfigurationContext(getResources()
				.getConfiguration());
		notificationManager = (NotificationManager) noticeContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The image loader must be initialised before any image is shown; by default it caches
		// images both in memory and on disk.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(createDisplayOptions())
						.build());
		SharedPreferences prefs = getSharedPreferences("switch", MODE_PRIVATE);
		newNoticeOpen = prefs.getBoolean("mIsNewNoticeOpen", true);
		voiceOpen = prefs.getBoolean("mIsVoiceOpen", true);
		shakeOpen = prefs.getBoolean("mIsShakeOpen", true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
	}

	/**
	 * Input is "yyyy-MM-dd HH:mm:ss". Style 1 (chat and feed) keeps the clock on older days; style 2 (lists) shows only the day.
	 */
	public static String formatChatTime(String time, int style) {
		// Today's time gives only the clock, for example "09:05". Yesterday gives a fixed word in
		// place of the date, older days give yyyy-MM-dd, and style 1 adds the clock to either.
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String day = dayFormat.format(date);
			String clock = new SimpleDateFormat("HH:mm").format(date);
			long now = System.currentTimeMillis();
			if (day.equals(dayFormat.format(new Date(now)))) {
				return clock;
			}
			// Yesterday is found by formatting now minus 24 hours and comparing the day strings,
			// so only the calendar day matters.
			String label = day.equals(dayFormat.format(new Date(now - 24 * 3600 * 1000L))) ? "昨天" : day;
			return style == 1 ? label + " " + clock : label;
		} catch (Exception e) {
			return time;
		}
	}

	public static String formatTime(String time, int style) {
		return formatChatTime(time, style);
	}

	/**
	 * Drops the seconds; input that does not parse is returned unchanged.
	 */
	public static String formatTimestamp(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing afterwards leaves the list without the finished screens.
		activities.clear();
	}

	public void clearActivities() {
		finishAllActivities();
	}

	/**
	 * Returns the most recently added screen that is not finishing, or null when the list is empty
	 * or every screen in it is finishing.
	 */
	public Activity getTopActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * Ends the chat session, closes every screen and opens the login screen from the given one.
	 */
	public void logout(Activity activity) {
		// Stops the heartbeat timer first so it does not keep ticking during the teardown; the
		// disconnect then runs on the thread pool rather than on the caller's thread.
		stopHeartbeat();
		if (XmppManager.getInstance().getDisconnectTask() != null) {
			ThreadPool.getExecutor().execute(
					XmppManager.getInstance().getDisconnectTask());
		}
		// Removes the chat and notice notifications posted through this manager.
		notificationManager.cancelAll();
		finishAllActivities();
		if (activity != null) {
			activity.startActivity(new Intent(activity, BootLoginActivity.class));
		}
	}

	/**
	 * Looks only at the stored id and password, not at whether the HTTP session is still fresh.
	 */
	public boolean isLoggedIn() {
		return userId != 0 && password != null;
	}

	/**
	 * Values that are missing load as 0 or null, so isLoggedIn stays false until an id and a
	 * password have been saved.
	 */
	public void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
		userId = prefs.getInt("id", 0);
		uuid = prefs.getString("uuid", null);
		password = prefs.getString("password", null);
		sessionId = prefs.getString("sessionId", null);
		updateTime = prefs.getLong("sessionTime", 0L);
	}

	public boolean isUserLoaded() {
		return isLoggedIn();
	}

	public void loadUser() {
		loadPreferences();
	}

	/**
	 * Calls back at once while the session is fresh; otherwise logs in again (at most three times
	 * in a row) and LoginResponseHandler2 calls back.
	 */
	public void checkLoginAsync(LoginCallback callback) {
		// For example, if updateTime is 19 minutes old the callback runs now; from 20 minutes on,
		// a login is posted.
		if (sessionId != null
				&& System.currentTimeMillis() - updateTime < SESSION_TIME) {
			callback.onLoginSuccess();
			return;
		}
		// The fourth call in a row resets the count and returns without calling back, so that
		// caller hears nothing and the next call starts counting again from one.
		if (++loginRetries > 3) {
			loginRetries = 0;
			return;
		}
		postLogin(httpClient, new LoginResponseHandler2(this, callback));
	}

	/**
	 * Reports false at once when no user is stored; otherwise it reports true only when the
	 * LoginCallback fires.
	 */
	public void checkLoginAsync(final CheckLoginCallback callback) {
		if (!isLoggedIn()) {
			callback.onCheck(false);
			return;
		}
		checkLoginAsync(new LoginCallback() {
			@Override
			public void onLoginSuccess() {
				callback.onCheck(true);
			}
		});
	}

	public void checkLogin(LoginCallback callback) {
		checkLoginAsync(callback);
	}

	public void execute(LoginCallback callback) {
		checkLoginAsync(callback);
	}

	public void requestSkinSave(Callback callback) {
		checkLoginAsync(callback);
	}

	/**
	 * The password reset runs without a signed-in user.
	 */
	public void setResetCallback(Callback callback) {
		if (isLoggedIn()) {
			checkLoginAsync(callback);
		} else {
			callback.onLoginSuccess();
		}
	}

	/**
	 * For callers off the UI thread too (the chat listener): without a looper the request blocks.
	 */
	public void checkLoginSync(LoginCallback callback) {
		// Unlike checkLoginAsync, this path keeps no retry count.
		if (sessionId != null
				&& System.currentTimeMillis() - updateTime < SESSION_TIME) {
			callback.onLoginSuccess();
			return;
		}
		postLogin(clientForThread(), new LoginResponseHandler3(this, callback));
	}

	private AsyncHttpClient clientForThread() {
		// AsyncHttpClient delivers results through the calling thread's Looper. On a thread
		// without one, a new SyncHttpClient runs the request on the caller, and the handler runs
		// before post returns.
		return Looper.myLooper() == null ? new SyncHttpClient() : httpClient;
	}

	/**
	 * The username comes from the "info" preferences, or is empty if none is stored. If building
	 * the JSON or the entity throws, the error is only printed and nothing is posted, so the
	 * handler is never called.
	 */
	private void postLogin(AsyncHttpClient client, AsyncHttpResponseHandler handler) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", getSharedPreferences("info", MODE_PRIVATE)
					.getString("username", ""));
			json.put("password", password);
			json.put("mcNo", getDeviceKey());
			json.put("appVersion", getVersionName());
			json.put("flag", 1);
			client.addHeader("mcNo", getDeviceKey());
			client.post(this, getServerUrl() + "/loginAction.do?reqCode=userLogin",
					new StringEntity(json.toString(), "UTF8"), "application/json", handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the session as used now.
	 */
	public void touchSession() {
		// commit writes to disk synchronously, so the new time survives a process restart.
		updateTime = System.currentTimeMillis();
		getSharedPreferences("info", MODE_PRIVATE).edit()
				.putLong("sessionTime", updateTime).commit();
	}

	public void markActive() {
		touchSession();
	}

	public void onRequestSuccess() {
		touchSession();
	}

	/**
	 * Changes only the in-memory value; saveSessionId writes only the preference, so keeping both
	 * in step takes both calls.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void saveSessionId(String sessionId) {
		getSharedPreferences("info", MODE_PRIVATE).edit()
				.putString("sessionId", sessionId).commit();
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * The headers are added to the given client, which keeps them for its later requests.
	 */
	public void addAuthHeaders(AsyncHttpClient client) {
		client.addHeader("mcNo", getDeviceKey());
		client.addHeader("userId", "" + getUserId());
		client.addHeader("Cookie", "JSESSIONID=" + sessionId);
	}

	public void configureHttpClient(AsyncHttpClient client) {
		addAuthHeaders(client);
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		getSharedPreferences("info", MODE_PRIVATE).edit()
				.putString("mURL", serverUrl).commit();
	}

	/**
	 * A random key made once and kept, sent as mcNo.
	 */
	public String getDeviceKey() {
		// The preference is read once per process and cached; a key is generated only when none is
		// stored.
		if (deviceKey == null) {
			SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
			deviceKey = prefs.getString("mcNo", null);
			if (deviceKey == null) {
				deviceKey = UUID.randomUUID().toString();
				prefs.edit().putString("mcNo", deviceKey).commit();
			}
		}
		return deviceKey;
	}

	public String getVersionName() {
		try {
			// Falls back to the empty string if the package cannot be found.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Logs in to the chat server off the UI thread; message 7 follows.
	 */
	public void startSession(String[] account) {
		new LoginThread(account, false);
	}

	public void clearLoginState() {
		stopHeartbeat();
	}

	public Object getLoginUser() {
		return getConnectionListener();
	}

	/**
	 * Null until the first chat login of this process.
	 */
	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	/**
	 * Needs XmppManager to hold a connection. Each call adds the same listener objects to the
	 * connection it gets.
	 */
	public void registerListeners() throws XMPPException {
		if (connectionListener == null) {
			connectionListener = new XmppConnectionListener(this);
			packetListener = new XmppPacketListener(this);
		}
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		connection.addConnectionListener(connectionListener);
		// No filter: ping replies must reach the listener too.
		connection.addPacketListener(packetListener, null);
	}

	public void startHeartbeat() {
		// Cancelling the old timer first means at most one heartbeat timer runs at a time.
		stopHeartbeat();
		heartbeatTimer = new Timer();
		heartbeatTimer.schedule(new XmppHeartbeatTask(this), 0, HEARTBEAT_PERIOD);
	}

	public void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		lastHeartbeat = null;
	}

	/**
	 * Runs on the heartbeat timer; until a login succeeds every tick tries again.
	 */
	public void reconnect() {
		// The disconnect here runs on the calling thread, then a new LoginThread uses the stored
		// uuid and password with the flag set to true.
		Runnable disconnect = XmppManager.getInstance().getDisconnectTask();
		if (disconnect != null) {
			disconnect.run();
		}
		new LoginThread(new String[] { uuid, password }, true);
	}

	/**
	 * Re-parses the whole packet XML on each call and returns the root's direct child with that
	 * name, or null if there is none.
	 */
	private static Element extension(Message message, String name)
			throws DocumentException {
		return DocumentHelper.parseText(message.toXML()).getRootElement()
				.element(name);
	}

	/**
	 * Stores an incoming chat message as new (state 4) and tells the chat (8) and session list
	 * (16). Blocked senders are dropped; a voice body is saved as an .amr file.
	 */
	public void handleChatMessage(Message message) {
		// Keeps only the user part of the sender's address, which is the id used for sessions and
		// the block list.
		String from = StringUtils.parseName(message.getFrom());
		try {
			Element info = extension(message, "extensionInfo");
			if (info == null || contactIds.contains(from)) {
				return;
			}
			boolean voice = "voice".equals(info.attributeValue("msg_type"));
			String body = message.getBody();
			// For voice, the stored body becomes a file path: under external storage, then /wx/,
			// then this user's uuid, named after the last path segment of the packet id plus .amr.
			// The decoded Base64 body is written there.
			if (voice) {
				body = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/wx/" + uuid + "/" + new File(message.getPacketID()).getName() + ".amr";
				new File(body).getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(body);
				out.write(Base64.decode(message.getBody(), Base64.DEFAULT));
				out.close();
			}
			ChatMessage msg = new ChatMessage();
			// Type 2 marks voice and type 1 text; state 4 is the value every received message gets
			// here.
			msg.setType(voice ? 2 : 1);
			msg.setBody(body);
			msg.setTime(info.attributeValue("msg_time"));
			msg.setMessageId(message.getPacketID());
			msg.setState(4);
			msg.setMine(false);
			msg.setRelation(from);
			msg.setReceiverId(uuid);
			WXContentProvide.getInstance().saveMessage(msg);

			// The message is saved before the events go out, so a screen that handles event 8 or
			// 16 can already read it from storage.
			Bundle data = new Bundle();
			data.putSerializable("msg_in", msg);
			sendMessageToHandlers(8, data);
			String text = voice ? "语音消息" : body;
			data = new Bundle();
			data.putString("uuid", from);
			data.putString("time", msg.getTime());
			data.putInt("status", 4);
			data.putString("id", message.getPacketID());
			data.putString("last_message", text);
			sendMessageToHandlers(16, data);

			// For example, with no chat open, two messages from A and one from B leave
			// unreadSenders as [A, B]. senderCount is then 2 and unreadCount is 3, so the title is
			// the generic one and the content names 2 contacts and 3 messages.
			if (!from.equals(currentChatId)) {
				if (unreadSenders == null) {
					unreadSenders = new ArrayList<String>();
				}
				if (!unreadSenders.contains(from)) {
					unreadSenders.add(from);
				}
				senderCount = unreadSenders.size();
				unreadCount++;
				String nick = WXContentProvide.getInstance().getSessionNickname(from);
				tickerText = nick + ":" + text;
				notifyTitle = senderCount == 1 ? nick : "新消息";
				notifyContent = senderCount + "个联系人发来" + unreadCount + "条消息";
				Intent intent = new Intent(noticeContext, MainGroup.class);
				// The extra "which" is set to 1 for MainGroup.
				intent.putExtra("which", 1);
				notifyUser(2, intent);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A group message from someone else goes to the group chat screen (10); nothing is stored.
	 */
	public void handleUserMessage(Message message) {
		try {
			Element info = extension(message, "extensionInfo");
			if (info == null) {
				return;
			}
			Element user = info.element("userInfo");
			// Messages whose userInfo uuid is this user's own are ignored.
			if (user.attributeValue("uuid").equals(uuid)) {
				return;
			}
			ChatMessage msg = new ChatMessage();
			msg.setType(1);
			msg.setContent(message.getBody());
			msg.setTime(info.attributeValue("msg_time"));
			msg.setMine(false);
			msg.setUserId(user.attributeValue("userId"));
			msg.setNickName(user.attributeValue("nickName"));
			msg.setAvatar(user.attributeValue("headPic"));
			msg.setSex(user.attributeValue("sex"));
			Bundle data = new Bundle();
			data.putSerializable("msg_in", msg);
			sendMessageToHandlers(10, data);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A push notice (JSON body). Types 7 (new alumni posts) and 10 (news about my posts) only
	 * light a badge (30, 34); the others are stored for the notice list (23) and notified.
	 */
	public void handleJsonMessage(Message message) {
		try {
			JSONObject json = new JSONObject(message.getBody());
			// optInt yields 0 when "type" is missing, so such a notice is stored like any other
			// type.
			int type = json.optInt("type");
			if (type == 7) {
				newAlumniMsg = true;
				sendMessageToHandlers(30, null);
				return;
			}
			if (type == 10) {
				newMyMsg = true;
				sendMessageToHandlers(34, null);
				return;
			}
			PushMessage push = new PushMessage();
			push.setType(type);
			push.setId(json.optInt("id"));
			push.setUnitId(json.optInt("unitId"));
			push.setTitle(json.optString("title"));
			push.setContent(json.optString("content"));
			push.setTime(json.optString("time"));
			WXContentProvide.getInstance().savePushMessage(push);
			sendMessageToHandlers(23, null);
			// The first notice shows its own content; from the second on, the content is a count
			// instead.
			noticeCount++;
			tickerText = push.getTitle();
			notifyTitle = push.getTitle();
			notifyContent = noticeCount == 1 ? push.getContent()
					: "您有" + noticeCount + "条新的通知消息";
			// Notices post under id 1 and chat messages under id 2, so each kind replaces its own
			// earlier notification.
			notifyUser(1, new Intent(noticeContext, PushMessageActivity.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A bounced message: marks it failed (12).
	 */
	public void handleEmptyMessage(Message message) {
		// State 2 is written to the store before event 12 goes out.
		WXContentProvide.getInstance().updateMessageState(message.getPacketID(), 2);
		Bundle data = new Bundle();
		data.putString("id", message.getPacketID());
		data.putInt("status", 2);
		sendMessageToHandlers(12, data);
	}

	/**
	 * A read receipt, &lt;state id="..."/&gt;: marks the message read (12, 16).
	 */
	public void handleStateMessage(Message message) throws DocumentException {
		// A parse error is passed up to the caller rather than caught here.
		Element state = extension(message, "state");
		if (state == null) {
			return;
		}
		String id = state.attributeValue("id");
		String from = StringUtils.parseName(message.getFrom());
		// State 3 is written to both the message and the session before events 12 and 16 are sent.
		WXContentProvide.getInstance().updateMessageState(id, 3);
		WXContentProvide.getInstance().updateSession(id, 3, null, from, "");
		Bundle data = new Bundle();
		data.putString("id", id);
		data.putInt("status", 3);
		sendMessageToHandlers(12, data);
		data = new Bundle();
		data.putString("uuid", from);
		data.putString("id", id);
		data.putInt("status", 3);
		sendMessageToHandlers(16, data);
	}

	/**
	 * Asks the server for the profile of the user behind a new session; UserInfoResponseHandler
	 * stores the session.
	 */
	public void loadUserBasic(ChatRecord session, String relation) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", userId);
			json.put("uuid", relation);
			// Uses the same per-thread client choice as the login, and adds the session headers
			// before posting.
			AsyncHttpClient client = clientForThread();
			addAuthHeaders(client);
			client.post(this, getServerUrl() + "/userAction.do?reqCode=loadUserBasic",
					new StringEntity(json.toString(), "UTF8"), "application/json",
					new UserInfoResponseHandler(this, session));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerHandler(Handler handler) {
		handlers.add(handler);
	}

	public void unregisterHandler(Handler handler) {
		handlers.remove(handler);
	}

	/**
	 * The same Bundle is attached to every handler's message, so they all share one instance. Each
	 * message is delivered on its own handler's Looper, and a null Bundle sends the event number
	 * alone.
	 */
	public void sendMessageToHandlers(int what, Bundle data) {
		for (Handler handler : handlers) {
			android.os.Message msg = handler.obtainMessage(what);
			if (data != null) {
				msg.setData(data);
			}
			msg.sendToTarget();
		}
	}

	public void sendEvent(int what, Bundle data) {
		sendMessageToHandlers(what, data);
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * Posts the current title and text under the id, then rings and vibrates, each at most once
	 * every three seconds, as the switches allow.
	 */
	private void notifyUser(int id, Intent intent) {
		if (newNoticeOpen) {
			// The new-task flag is added because the intent is launched from the Application
			// context, not from a screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification.Builder builder = new Notification.Builder(noticeContext)
					.setSmallIcon(R.drawable.push_message_notice)
					.setContentTitle(notifyTitle).setContentText(notifyContent)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(noticeContext, id,
							intent, PendingIntent.FLAG_UPDATE_CURRENT));
			if (firstUnread) {
				builder.setTicker(tickerText);
				firstUnread = false;
			}
			// Posting under an existing id replaces the earlier notification with that id.
			notificationManager.notify(id, builder.getNotification());
		}
		if (voiceOpen && soundTimer == null) {
			MediaPlayer player = MediaPlayer.create(noticeContext, RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (player != null) {
				// The release listener depends on the id: notices get VoicePlayerReleaseListener
				// and chat messages get SoundPlayerReleaseListener.
				player.setOnCompletionListener(id == 1
						? new VoicePlayerReleaseListener(this, player)
						: new SoundPlayerReleaseListener(this, player));
				player.start();
			}
			// The 3-second quiet period starts even when no player could be created.
			soundTimer = new Timer();
			soundTimer.schedule(new AltPendingTimerCancelTask(this), 3000);
		}
		if (shakeOpen && vibrator != null && pendingTimer == null) {
			vibrator.vibrate(300);
			pendingTimer = new Timer();
			pendingTimer.schedule(new PendingTimerCancelTask(this), 3000);
		}
	}

	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setUnreadSenders(ArrayList<String> unreadSenders) {
		this.unreadSenders = unreadSenders;
	}

	public void setFirstUnread(boolean firstUnread) {
		this.firstUnread = firstUnread;
	}

	public void setSenderCount(int senderCount) {
		this.senderCount = senderCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public void setNewNoticeOpen(boolean newNoticeOpen) {
		this.newNoticeOpen = newNoticeOpen;
	}

	public void setVoiceOpen(boolean voiceOpen) {
		this.voiceOpen = voiceOpen;
	}

	public void setShakeOpen(boolean shakeOpen) {
		this.shakeOpen = shakeOpen;
	}

	/**
	 * The open conversation, which gets no notification.
	 */
	public void setCurrentChatId(String currentChatId) {
		this.currentChatId = currentChatId;
	}

	public boolean getNewAlumniMsg() {
		return newAlumniMsg;
	}

	public void setNewAlumniMsg(boolean newAlumniMsg) {
		this.newAlumniMsg = newAlumniMsg;
	}

	public boolean getNewMyMsg() {
		return newMyMsg;
	}

	public void setNewMyMsg(boolean newMyMsg) {
		this.newMyMsg = newMyMsg;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix replaces the stored position and is broadcast as event 6.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		Bundle data = new Bundle();
		data.putDouble("longitude", longitude);
		data.putDouble("latitude", latitude);
		sendMessageToHandlers(6, data);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return info != null && info.isConnected();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		// Both size setters also write to the "size" preferences.
		getSharedPreferences("size", MODE_PRIVATE).edit().putInt("width", width).commit();
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		getSharedPreferences("size", MODE_PRIVATE).edit().putInt("height", height).commit();
	}

	public DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Hides ContextWrapper's getUserId(), so framework calls get this id too.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
		getSharedPreferences("info", MODE_PRIVATE).edit().putInt("id", userId).commit();
	}

	public String getAccount() {
		// Gives the numeric id as text, which is "0" while no user is stored.
		return String.valueOf(userId);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
		getSharedPreferences("info", MODE_PRIVATE).edit().putString("uuid", uuid).commit();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		getSharedPreferences("info", MODE_PRIVATE).edit()
				.putString("password", password).commit();
	}

	/**
	 * The profile fields from here on live only in memory, unlike the id, uuid and password, which
	 * are also written to preferences.
	 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRoomAddr() {
		return roomAddr;
	}

	public void setRoomAddr(String roomAddr) {
		this.roomAddr = roomAddr;
	}

	public int getChatSkinNo() {
		return chatSkinNo;
	}

	public void setChatSkinNo(int chatSkinNo) {
		this.chatSkinNo = chatSkinNo;
	}

	public int getUserSkinNo() {
		return userSkinNo;
	}

	public void setUserSkinNo(int userSkinNo) {
		this.userSkinNo = userSkinNo;
	}

	/**
	 * The blocked users' uuids; their chat messages are dropped.
	 */
	public void setContactIds(ArrayList<String> contactIds) {
		// Holds the given list itself, so later changes through addContact and removeContact
		// affect the caller's list as well.
		this.contactIds = contactIds;
	}

	public void addContact(String uuid) {
		contactIds.add(uuid);
	}

	public void removeContact(String uuid) {
		contactIds.remove(uuid);
	}
}
