package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.MinePhotoStore;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.XmlPacketExtension;
import com.rendadex.util.XmppManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.ApiServer;

/**
 * Runs the app against the loopback servers: prosody (started once, stopped when the tests end if
 * these tests started it) and an in-process API server. Tests drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NoSdkSandbox.class)
public abstract class AppTest {

	/**
	 * MainGroup hosts its tabs with a LocalActivityManager; on SDK 35 that asks the package manager
	 * about the SDK sandbox, which Robolectric's doesn't answer. No activity of this app is one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
			// Every intent counts as an ordinary activity intent, so the tab screens start the
			// normal way.
			return false;
		}
	}

	/**
	 * Kept across tests, so the servers start only on the first test that finds this null and are
	 * reused after that.
	 */
	static ApiServer server;

	WXApplication app;

	/** A user the API server knows, with a finished profile. */
	static class Account {
		/**
		 * Every account shares this password: the API login and the chat login in partner both use
		 * it.
		 */
		String phone, password = "secret1", uuid, nickName;
		int id;
	}

	@Before
	public void startServers() throws Exception {
		if (server == null) {
			startProsody();
			server = ApiServer.startLocal();
		}
		app = (WXApplication) RuntimeEnvironment.getApplication();
		// Each test gets a new application object, so it must be pointed at the local API server
		// again before any screen is built.
		app.setServerUrl(server.url);
		// Registers the provider under the authority the app's content URIs use, for this test's
		// application.
		Robolectric.setupContentProvider(WXContentProvide.class, "com.rendadex.datebase");
		// Each test is a new start of the app, whose static photo lists start empty.
		PhotoSelection.clear();
		MinePhotoStore.clear();
		OtherPhotoStore.clear();
	}

	/** The chat connection outlives the app between tests: close it and let the next test build its own. */
	@After
	public void closeChat() throws Exception {
		// Stopped before the disconnect, so no heartbeat is still scheduled once the connection is
		// gone.
		app.stopHeartbeat();
		Runnable disconnect = XmppManager.getInstance().getDisconnectTask();
		// No task means there is nothing to close; the singleton is still reset below.
		if (disconnect != null) {
			disconnect.run();
		}
		// Clearing the static singleton makes the next test's getInstance build a new manager
		// bound to its own application.
		Field instance = XmppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void startProsody() throws Exception {
		boolean running;
		// A connection that opens on 5222 means a server is already up; it is then neither started
		// nor stopped here.
		try (Socket s = new Socket("127.0.0.1", 5222)) {
			running = true;
		} catch (Exception e) {
			running = false;
		}
		if (!running) {
			// The start script must exit 0, or the first test fails at once.
			assertEquals(0, new ProcessBuilder("stubs/xmpp/prosody.sh", "start").inheritIO().start().waitFor());
			// Only a server started here is stopped, when the JVM exits; a failing stop is
			// printed, not thrown.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					new ProcessBuilder("stubs/xmpp/prosody.sh", "stop").start().waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
		}
	}

	/** Idles the main looper until the condition holds, for at most 20 seconds. */
	static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 s, which is 20_000_000_000 ns. nanoTime is used because it never
		// jumps with the wall clock.
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the deadline, so a condition that already holds
			// passes even when little time is left.
			assertTrue("timed out", System.nanoTime() < end);
			// Runs the main-thread work posted by network threads, then sleeps so those threads
			// can make progress.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start the given screen, then creates and shows that screen. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** As next, but hands back the screen's controller. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent[] intent = new Intent[1];
		// The array lets the lambda hand the intent out. The start can come late, from a network
		// reply, so it is polled for.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Fails if the activity started some other screen.
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		// Built from the started intent, so the screen sees the extras it was sent; setup takes it
		// through create, start and resume.
		return Robolectric.buildActivity(type, intent[0]).setup();
	}

	/** A screen that has finished goes away, as on a device: it is stopped and destroyed. */
	static void gone(ActivityController<?>... screens) {
		for (ActivityController<?> screen : screens) {
			// Only a screen that has called finish may be torn down here.
			assertTrue(screen.get().isFinishing());
			screen.pause().stop().destroy();
		}
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		// performClick returns true only when a click listener ran, so an id with no listener
		// fails here.
		assertTrue(view.performClick());
		// Runs what the click posted, such as dialogs and toasts.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view with this id inside a row, a dialog or a popup. */
	static void clickIn(View root, int id) {
		// An id that is not in this root gives null and fails the test.
		assertTrue(root.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	static void clickIn(Dialog dialog, int id) {
		clickIn(dialog.getWindow().getDecorView(), id);
	}

	static void clickInDialog(int id) {
		clickIn(ShadowDialog.getLatestDialog(), id);
	}

	static void clickInPopup(int id) {
		clickIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
	}

	/** A finger pulling the view down (dy > 0) or up. */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward pull starts 10 px below the top edge; an upward one starts 10 px above the
		// bottom edge.
		int y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of a quarter of dy each, 10 ms apart. For dy = 300 they go to y 85, 160,
			// 235 and 310.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of one view in each row of a list or grid, as its adapter binds them. */
	static List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		// A list with no adapter gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter bind a new row, so rows that are not on screen
			// are read as well.
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	static View rowOf(AdapterView<?> list, int id, String text) {
		// The first row with this text wins; the failure message is the text that was looked for.
		int i = texts(list, id).indexOf(text);
		assertTrue(text, i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	/** The text of the app's last toast (its own view), "" before any. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the toast's own text view; a toast without that view would fail here.
		return toast == null ? "" : text(toast.getView(), R.id.dialog_nobutton_toast);
	}

	/** Opens a tab of MainGroup by its button and returns the tab's screen. */
	static Activity openTab(MainGroup main, int button, String tag) {
		click(main, button);
		// The tab's screen is found by its tag; an unknown tag gives null.
		return main.getLocalActivityManager().getActivity(tag);
	}

	/** Opens a screen from the small-school tab by the id of its entry. */
	static <T extends Activity> T openSchoolScreen(MainGroup main, int entry, Class<T> type) {
		SmallSchoolActivity tt = (SmallSchoolActivity) openTab(main, R.id.group_tt, "tt");
		click(tt, entry);
		return next(tt, type);
	}

	/** Posts to the API server as the app does, for setting up data that another job makes. */
	static JSONObject post(String action, JSONObject body, String session, int userId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url + "/" + action).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		// The cookie and the userId header go only with a session; requests made before login pass
		// null and 0.
		if (session != null) {
			c.setRequestProperty("Cookie", session);
			c.setRequestProperty("userId", "" + userId);
		}
		try (OutputStream out = c.getOutputStream()) {
			// UTF-8, so Chinese titles and names reach the server intact.
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an HTTP error status, which fails the setup step.
		JSONObject res = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		String cookie = c.getHeaderField("Set-Cookie");
		// Keeps only name=value from the cookie header: "s=abc; Path=/" becomes "s=abc".
		return cookie == null ? res : res.put("cookie", cookie.split(";")[0]);
	}

	/** The session cookie of a fresh login of the user. */
	static String session(Account a) throws Exception {
		// Every call logs in again and so gets a new session.
		return post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", a.phone)
				.put("password", a.password), null, 0).getString("cookie");
	}

	/** Posts as the user, logged in afresh; action is e.g. "tinyTrystAction.do?reqCode=applyTinyTryst". */
	static JSONObject act(Account a, String action, JSONObject body) throws Exception {
		// Adds the user's id to the caller's body object itself before posting.
		return post(action, body.put("id", a.id), session(a), a.id);
	}

	static String phone() {
		// The number has 11 digits: 3000000000 plus up to 999999998, after a leading "1", gives
		// 13000000000 to 13999999998. It is random so that accounts left on a long-running server
		// rarely share a number.
		return "1" + (3000000000L + (long) (Math.random() * 999999999L));
	}

	/** Registers a user with a finished profile on the API server (and so on the chat server). */
	static Account newAccount(String nickName, String sex) throws Exception {
		Account a = new Account();
		a.nickName = nickName;
		a.phone = phone();
		post("registerAction.do?reqCode=phoneValid", new JSONObject().put("phoneNumber", a.phone), null, 0);
		// The id returned by registration keys the profile save that follows.
		JSONObject reg = post("registerAction.do?reqCode=phoneRegister", new JSONObject()
				.put("phoneNumber", a.phone).put("password", a.password).put("mcNo", "test"), null, 0);
		a.id = reg.getInt("id");
		post("registerAction.do?reqCode=gatherInfoSave", new JSONObject().put("id", a.id)
				.put("nickName", nickName).put("sex", sex).put("birthday", "2000-1-1 ").put("schoolId", 1)
				.put("lables", new org.json.JSONArray().put(1)), null, 0);
		// The uuid comes only from the login reply; it is the chat user name used by partner and
		// chat.
		a.uuid = post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", a.phone)
				.put("password", a.password), null, 0).getString("uuid");
		return a;
	}

	/** Logs in through the login screen, as a user would, and returns the main screen it opens. */
	MainGroup login(Account a) {
		BootLoginActivity login = Robolectric.buildActivity(BootLoginActivity.class).setup().get();
		type(login, R.id.boot_userName, a.phone);
		type(login, R.id.boot_passWord, a.password);
		click(login, R.id.boot_tv_submit);
		// Waits until the login screen, after the server replies, starts the main screen.
		return next(login, MainGroup.class);
	}

	/**
	 * Appended to a uuid to make a user's chat address; it must match the service name in partner.
	 */
	static final String DOMAIN = "@chat-server.example";

	/** The chat partner's own session; what it receives lands in inbox. */
	static XMPPConnection partner(Account a, List<Message> inbox) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "chat-server.example");
		// A plain connection on the loopback port, with no TLS negotiated.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.login(a.uuid, a.password);
		// Only Message packets reach inbox. The listener runs on Smack's thread, so callers pass a
		// CopyOnWriteArrayList.
		c.addPacketListener(p -> inbox.add((Message) p), new PacketTypeFilter(Message.class));
		return c;
	}

	/** A chat message to the user with this uuid, as ChatActivity builds it. */
	static Message chat(String to, String body, String type) {
		Message m = new Message(to + DOMAIN, Message.Type.chat);
		BaseElement info = new BaseElement("extensionInfo");
		// A fixed time in the yyyy-MM-dd HH:mm:ss form.
		info.addAttribute("msg_time", "2024-01-01 10:00:00");
		info.addAttribute("msg_type", type);
		m.setBody(body);
		m.addExtension(new XmlPacketExtension(info));
		return m;
	}
}
