/*
 * Drives the settings screens end to end under Robolectric, with each test making a fresh account,
 * logging in, opening the settings tab and stepping from screen to screen with click and next. The
 * tests cover the notice switches saved in the "switch" preferences and their effect on an
 * incoming chat message, password change, the black list, share binding, suggestions, chat
 * background, version check and download, and logout. Server-side effects are checked by posting
 * to the API directly rather than through the UI. The update test changes the shared server fields
 * appVersion and apk and puts them back in a finally block, so later tests see the defaults.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendadex.dialog.TwoButtonDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

public class SettingsJobsTest extends AppTest {

	/** Opens MainGroup's fifth tab. */
	static SettingActivity settings(MainGroup main) {
		// The cast throws ClassCastException if the tab found by R.id.group_setting and tag
		// "setting" holds any other activity.
		return (SettingActivity) openTab(main, R.id.group_setting, "setting");
	}

	@Test
	public void noticeSwitchesAreSavedAndObeyed() throws Exception {
		// Account a receives the messages, and b sends them over its own XMPP connection.
		Account a = newAccount("收信人", "1"), b = newAccount("发信人", "2");
		MainGroup main = login(a);
		SettingActivity setting = settings(main);
		click(setting, R.id.setting_notice);
		SettingNoticeActivity notice = next(setting, SettingNoticeActivity.class);
		// The three rows are clicked in this order, and one click each leaves all three switches
		// false, as the next assertion shows.
		int[] rows = { R.id.setting_new_notice, R.id.setting_notice_voice, R.id.setting_notice_shake };
		for (int row : rows) {
			click(notice, row);
		}
		SharedPreferences switches = app.getSharedPreferences("switch", Context.MODE_PRIVATE);
		// Copying into a TreeMap sorts the keys, so the string comparison does not depend on the
		// iteration order of the map getAll returns.
		assertEquals("{mIsNewNoticeOpen=false, mIsShakeOpen=false, mIsVoiceOpen=false}",
				new java.util.TreeMap<>(switches.getAll()).toString());

		// Registers the default notification sound with ShadowMediaPlayer, with a 100 ms duration
		// and no preparation delay, so a player the app creates for that URI can reach STARTED.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Keeps the shadow of every MediaPlayer the app creates, so an empty list proves no sound
		// was set up.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		int[] arrived = new int[1];
		// Counts only messages with what == 8 that reach handlers registered with the app; the
		// first waitFor uses this count to know the silent-mode chat was handled.
		app.registerHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				arrived[0] += msg.what == 8 ? 1 : 0;
			}
		});
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		XMPPConnection peer = partner(b, new CopyOnWriteArrayList<>());
		try {
			peer.sendPacket(chat(a.uuid, "静音时", "text"));
			waitFor(() -> arrived[0] == 1);
			// After the message is handled, a further second of wall-clock time passes before the
			// negative checks, so a late notification, sound or vibration would be caught and not
			// missed by checking too early.
			long settled = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > settled);
			assertTrue(shadowOf(app.getNotificationManager()).getAllNotifications().isEmpty());
			assertTrue(players.isEmpty());
			assertEquals(0, shadowOf(vibrator).getMilliseconds());

			// A second round of clicks turns all three switches back on.
			for (int row : rows) {
				click(notice, row);
			}
			assertEquals("{mIsNewNoticeOpen=true, mIsShakeOpen=true, mIsVoiceOpen=true}",
					new java.util.TreeMap<>(switches.getAll()).toString());
			peer.sendPacket(chat(a.uuid, "打开后", "text"));
			// The 300 ms vibration is the signal waited for; the notification and the started
			// player are then asserted directly.
			waitFor(() -> shadowOf(vibrator).getMilliseconds() == 300);
			assertEquals(1, shadowOf(app.getNotificationManager()).getAllNotifications().size());
			assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		} finally {
			// Disconnecting in finally ends b's connection even when an assertion fails.
			peer.disconnect();
		}
	}

	@Test
	public void changesPasswordAndLogsInWithIt() throws Exception {
		Account a = newAccount("改密码", "1");
		SettingActivity setting = settings(login(a));
		click(setting, R.id.setting_security);
		SettingSecurityActivity security = next(setting, SettingSecurityActivity.class);
		click(security, R.id.setting_security_change_password);
		SettingSecutiryOldPwdActivity old = next(security, SettingSecutiryOldPwdActivity.class);
		// Submitting with the field empty gives one refusal toast, and a wrong value gives
		// another, before the correct password is accepted.
		click(old, R.id.setting_security_old_password_header_next);
		assertEquals("请输入当前密码", toast());
		type(old, R.id.setting_security_old_edittext_set_password, "wrong1");
		click(old, R.id.setting_security_old_password_header_next);
		assertEquals("密码不正确", toast());
		type(old, R.id.setting_security_old_edittext_set_password, a.password);
		click(old, R.id.setting_security_old_password_header_next);
		SettingSecurityNewPwdActivity pwd = next(old, SettingSecurityNewPwdActivity.class);
		// "abc" fails the format check, and then a confirmation that differs from the new password
		// is refused.
		type(pwd, R.id.setting_security_new_edittext_set_password, "abc");
		click(pwd, R.id.setting_security_new_password_header_next);
		assertEquals("密码格式不正确", toast());
		type(pwd, R.id.setting_security_new_edittext_set_password, "newpass2");
		type(pwd, R.id.setting_security_new_edittext_set_password_again, "newpass3");
		click(pwd, R.id.setting_security_new_password_header_next);
		assertEquals("两次输入的密码不一致", toast());
		type(pwd, R.id.setting_security_new_edittext_set_password_again, "newpass2");
		click(pwd, R.id.setting_security_new_password_header_next);
		// A successful change lands on BootLoginActivity.
		next(pwd, BootLoginActivity.class);
		// Logging in through the API with the old password now returns result -1. Updating
		// a.password afterwards makes login(a) use the new password.
		assertEquals(-1, post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", a.phone)
				.put("password", a.password), null, 0).getInt("result"));
		a.password = "newpass2";
		login(a);
	}

	@Test
	public void blackListShowsAndRemovesBlockedUsers() throws Exception {
		Account a = newAccount("拉黑者", "1"), b = newAccount("被拉黑", "2"), c = newAccount("也拉黑", "1");
		// The session cookie lets the test block users through the API before any screen opens.
		String cookie = session(a);
		for (Account t : new Account[] { b, c }) {
			post("userRosterAction.do?reqCode=defriendUser", new JSONObject().put("id", a.id).put("targetId", t.id),
					cookie, a.id);
		}
		SettingActivity setting = settings(login(a));
		click(setting, R.id.setting_security);
		SettingSecurityActivity security = next(setting, SettingSecurityActivity.class);
		click(security, R.id.setting_security_black_list);
		SettingSecurityBlackListActivity black = next(security, SettingSecurityBlackListActivity.class);
		ListView list = black.findViewById(R.id.setting_security_blacklist_listview);
		// The adapter has both blocked users once it loads. populateItems then lays the rows out
		// as children, so getChildAt can reach them.
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		// Rows come in blocking order, with b first and c second.
		assertEquals(b.nickName, nickName(list, 0));
		assertEquals(c.nickName, nickName(list, 1));
		// Clicking b's row opens b's profile, and its black-list button shows the unblock text
		// once the profile has loaded.
		assertTrue(list.getChildAt(0).performClick());
		R_ContactsDetailActivity profile = next(black, R_ContactsDetailActivity.class);
		TextView button = profile.findViewById(R.id.other_person_blacklist);
		waitFor(() -> "取消拉黑".contentEquals(button.getText()));
		assertEquals(b.nickName, ((TextView) profile.findViewById(R.id.contacts_tv_name)).getText().toString());
		click(profile, R.id.other_person_blacklist);
		// Confirming the unblock drops the list to c alone, and the server's loadDefriendRoster
		// also returns just one user.
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		assertEquals(c.nickName, nickName(list, 0));
		assertEquals(1, post("userRosterAction.do?reqCode=loadDefriendRoster", new JSONObject().put("id", a.id),
				cookie, a.id).getJSONArray("defriendUsers").length());
	}

	/**
	 * Reads the nickname of a row that is already laid out as a child; callers run populateItems
	 * first, because otherwise getChildAt has nothing to return.
	 */
	static String nickName(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.contacts_listitem_user_nickname)).getText().toString();
	}

	@Test
	public void bindsAndUnbindsShareAccounts() throws Exception {
		SettingActivity setting = settings(login(newAccount("分享", "1")));
		click(setting, R.id.setting_share);
		SettingShareActivity share = next(setting, SettingShareActivity.class);
		// media and rows are paired by index: Sina with the xinlang row, QZone with kongjian and
		// Renren with renren.
		SHARE_MEDIA[] media = { SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN };
		int[] rows = { R.id.setting_share_xinlang, R.id.setting_share_kongjian, R.id.setting_share_renren };
		for (int i = 0; i < 3; i++) {
			TextView row = share.findViewById(rows[i]);
			for (int k = 0; k < 2; k++) {
				// bound is the state expected after the click, the opposite of the current one.
				// Two clicks per row go from unbound to bound and back, or the other way round.
				// Text is blue (0xff0000ff) when bound and black (0xff000000) when not.
				boolean bound = !OauthHelper.isAuthenticated(share, media[i]);
				click(share, rows[i]);
				assertEquals(bound, OauthHelper.isAuthenticated(share, media[i]));
				assertEquals(bound ? 0xff0000ff : 0xff000000, row.getCurrentTextColor());
			}
		}
	}

	@Test
	public void sendsSuggestionsAndRefusesEmptyOnes() throws Exception {
		Account a = newAccount("建议者", "2");
		SettingActivity setting = settings(login(a));
		click(setting, R.id.setting_suggestion);
		SettingSuggestionsActivity suggestion = next(setting, SettingSuggestionsActivity.class);
		// Completing with no text is refused with a toast, which is waited for and not read at
		// once.
		click(suggestion, R.id.setting_suggestion_header_complete);
		waitFor(() -> "请输入内容".equals(toast()));
		type(suggestion, R.id.setting_suggestion_edittext, "希望加个夜间模式");
		click(suggestion, R.id.setting_suggestion_header_complete);
		// A non-empty suggestion finishes the screen, and the server's feedback holds it as "<user
		// id>: <text>".
		waitFor(suggestion::isFinishing);
		assertEquals("谢谢你的反馈", toast());
		assertTrue(server.feedback.contains(a.id + ": 希望加个夜间模式"));
	}

	@Test
	public void chatBackgroundIsSavedAndShownInChat() throws Exception {
		Account a = newAccount("换背景", "1");
		SettingActivity setting = settings(login(a));
		click(setting, R.id.setting_talk_bg);
		SettingTalkBgSelectActivity bg = next(setting, SettingTalkBgSelectActivity.class);
		// The first background is marked as chosen before any pick.
		assertEquals(View.VISIBLE, bg.findViewById(R.id.test_one_right).getVisibility());
		click(bg, R.id.test_four);
		waitFor(() -> bg.findViewById(R.id.test_four_right).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, bg.findViewById(R.id.test_one_right).getVisibility());
		// The server's login response reports chatSkinNo 4 after the fourth background is picked,
		// so the choice is saved server-side and not only on the device.
		assertEquals(4, post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", a.phone)
				.put("password", a.password), null, 0).getInt("chatSkinNo"));
		// ChatActivity is built directly with the same extras a chat would carry, and its wall
		// image must be created from talk_bg_4.
		Intent intent = new Intent(app, ChatActivity.class).putExtra("some_one_id", a.uuid)
				.putExtra("nickname", a.nickName).putExtra("user_id", a.id);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		ImageView wall = chat.findViewById(R.id.chat_activity_talk_bg);
		assertEquals(R.drawable.talk_bg_4, shadowOf(wall.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void checksVersionAndDownloadsUpdate() throws Exception {
		Account a = newAccount("升级", "1");
		SettingActivity setting = settings(login(a));
		click(setting, R.id.setting_check_update);
		// With the server version unchanged, the check only shows the "already latest" toast.
		waitFor(() -> "已是最新版本".equals(toast()));
		File apk = new File(Environment.getExternalStorageDirectory(), "wx.apk");
		try {
			// Raising the server version to 1.1 makes the next check offer an update, with the
			// download serving these bytes.
			server.appVersion = "1.1";
			server.apk = "apk bytes".getBytes();
			click(setting, R.id.setting_check_update);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
			clickInDialog(R.id.dialog_twobutton_ok);
			// The first download ends with the try-later toast and leaves no apk file on external
			// storage.
			waitFor(() -> "网络不稳定，请稍后尝试更新".equals(toast()));
			assertFalse(apk.exists());
			// the download reached 100: its dialog closed and the screens made way for the installer
			assertEquals("100%", text(setting.progressDialog.getWindow().getDecorView(), R.id.dialog_status_edittext));
			assertFalse(setting.progressDialog.isShowing());
			assertTrue(setting.isFinishing());

			ShadowPackageManager pm = shadowOf(app.getPackageManager());
			PackageInfo archive = new PackageInfo();
			archive.packageName = app.getPackageName();
			archive.signatures = new Signature[] { new Signature("0102") };
			// Gives the installed package and the downloaded archive the same Signature, and
			// registers the archive's PackageInfo at the apk path for the package manager to
			// return.
			pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
			pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			// A fresh login and settings screen are needed because the first settings activity is
			// finishing.
			SettingActivity again = settings(login(a));
			click(again, R.id.setting_check_update);
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
			clickInDialog(R.id.dialog_twobutton_ok);
			Intent[] install = new Intent[1];
			// The array lets the lambda keep the started intent. Its data must be the apk's file
			// URI, and the file must hold the served bytes.
			waitFor(() -> (install[0] = shadowOf(again).getNextStartedActivity()) != null);
			assertEquals(Uri.fromFile(apk), install[0].getData());
			assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));
		} finally {
			// Restores the server defaults for the tests that follow, even on failure.
			server.appVersion = "1.0";
			server.apk = new byte[0];
		}
	}

	@Test
	public void myInfoOpensMyProfileAndLogoutReturnsToLogin() throws Exception {
		Account a = newAccount("我自己", "2");
		MainGroup main = login(a);
		SettingActivity setting = settings(main);
		// The settings header shows the logged-in user's nickname.
		assertEquals(a.nickName, ((TextView) setting.findViewById(R.id.setting_user_nickname)).getText().toString());
		click(setting, R.id.setting_myinfo);
		R_ContactsDetailActivity profile = next(setting, R_ContactsDetailActivity.class);
		TextView name = profile.findViewById(R.id.contacts_tv_name);
		waitFor(() -> a.nickName.contentEquals(name.getText()));
		// The edit button is visible on this profile, which is the user's own.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.register_button_edit).getVisibility());

		// After setting_qiute, the saved password in the "info" preferences is an empty string,
		// heartbeatTimer is null, and both MainGroup and the profile screen are finishing.
		click(setting, R.id.setting_qiute);
		next(setting, BootLoginActivity.class);
		assertEquals("", app.getSharedPreferences("info", Context.MODE_PRIVATE).getString("password", null));
		assertNull(app.heartbeatTimer);
		assertTrue(main.isFinishing() && profile.isFinishing());
	}
}
