/*
 * Drives the sign-in side of the app end to end under Robolectric against the test API and chat
 * servers, using the helpers inherited from AppTest (next, click, type, toast, waitFor, post,
 * login, newAccount, phone, server). Each test builds an activity, types and clicks, then follows
 * the intent it starts to the next screen, checking toasts and server state on the way. register
 * creates accounts straight through the API so a test can begin past the sign-up screens. Several
 * tests change shared state (server.appVersion, the server URL, screen qualifiers, saved
 * preferences); only some of it is put back afterwards.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.rendadex.util.XmppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** First run, start-up, log in, register, complete the profile and reset a lost password. */
public class AccountJobsTest extends AppTest {

	/** A user registered by phone or e-mail on the API server, with or without a finished profile. */
	static Account register(String name, boolean finish) throws Exception {
		// Account.phone holds the login name whether it is a phone number or an e-mail address;
		// the e-mail reset test relies on this by typing a.phone into the e-mail field.
		Account a = new Account();
		a.phone = name;
		// An at sign alone picks the e-mail endpoint: a name with one goes to emailRegister, a
		// name of digits goes to phoneRegister.
		boolean email = name.contains("@");
		// The password sent is the Account's own, and the returned id is what gatherInfoSave and
		// later calls key on; null and 0 sit where other calls pass session(a) and a.id.
		a.id = post("registerAction.do?reqCode=" + (email ? "emailRegister" : "phoneRegister"), new JSONObject()
				.put(email ? "email" : "phoneNumber", name).put("password", a.password), null, 0).getInt("id");
		// Without this second call the account stays unfinished, and logging in with it lands on
		// the detail screen, as the start-up and profile tests expect.
		if (finish) {
			post("registerAction.do?reqCode=gatherInfoSave", new JSONObject().put("id", a.id).put("nickName", "邮")
					.put("birthday", "2000-1-1").put("schoolId", 1).put("lables", new JSONArray().put(1)), null, 0);
		}
		return a;
	}

	@Test
	public void firstRunShowsGuideThenStartsUp() {
		// FisrtActivity is the launch entry; on a first run it starts the guide pager rather than
		// the boot screen.
		FisrtActivity first = Robolectric.buildActivity(FisrtActivity.class).setup().get();
		LaunchActivity guide = next(first, LaunchActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.launchViewPager);
		// Four guide pages; the start button stays hidden until the last one, index 3, is current.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, guide.findViewById(R.id.launch_button).getVisibility());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.launch_button).getVisibility());
		click(guide, R.id.launch_button);
		// no saved account: the version check leads to the login screen
		next(next(guide, BootActivity.class), BootLoginActivity.class);
		// A second launch goes straight to the boot screen, so the first run must have stored that
		// the guide was seen.
		Activity again = Robolectric.buildActivity(FisrtActivity.class).setup().get();
		assertEquals(BootActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startUpLogsInWithTheSavedAccount() throws Exception {
		Account a = newAccount("启动", "1");
		SharedPreferences info = app.getSharedPreferences("info", Context.MODE_PRIVATE);
		// BootActivity reads username, password and updateTime from the "info" preferences; a
		// current updateTime lets it log in without showing the login screen.
		info.edit().putString("username", a.phone).putString("password", a.password)
				.putLong("updateTime", System.currentTimeMillis()).commit();
		MainGroup main = next(Robolectric.buildActivity(BootActivity.class).setup().get(), MainGroup.class);
		// The shared XmppManager connection is already logged in by the time MainGroup is started.
		assertTrue(XmppManager.getInstance().getConnection().isAuthenticated());
		// a saved login over a week old asks for the password again
		shadowOf(main).clearNextStartedActivities();
		// Eight days back is 8*24*3600*1000 = 691,200,000 ms, beyond the one-week limit; the L
		// keeps the arithmetic in long.
		info.edit().putLong("updateTime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
		next(Robolectric.buildActivity(BootActivity.class).setup().get(), BootLoginActivity.class);
		// then a saved account whose profile is unfinished
		Account b = register(phone(), false);
		BootLoginActivity login = Robolectric.buildActivity(BootLoginActivity.class).setup().get();
		type(login, R.id.boot_userName, b.phone);
		type(login, R.id.boot_passWord, b.password);
		click(login, R.id.boot_tv_submit);
		next(login, RegisterSetUserDetailInfoActivity.class);
		// on a tall screen every label chip still lies inside its layout
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		RegisterSetUserDetailInfoActivity detail = next(Robolectric.buildActivity(BootActivity.class).setup().get(),
				RegisterSetUserDetailInfoActivity.class);
		((SlidingDrawer) detail.findViewById(R.id.myslidingDrawer)).open();
		ViewGroup labels = detail.findViewById(R.id.register_set_user_detail_autolinearlayout);
		// measure(0, 0) passes UNSPECIFIED specs, so the layout takes the size it wants; laying it
		// out at exactly that size lets the last chip's edges be compared with the layout's own.
		labels.measure(0, 0);
		labels.layout(0, 0, labels.getMeasuredWidth(), labels.getMeasuredHeight());
		View last = labels.getChildAt(labels.getChildCount() - 1);
		assertTrue(last.getBottom() <= labels.getHeight() && last.getRight() <= labels.getWidth());
	}

	@Test
	public void startUpOffersOptionalAndForcedUpdates() throws Exception {
		// appVersion is shared by every test, so it is saved here and restored in finally.
		String version = server.appVersion;
		try {
			// Version 1.1 gives an optional update: cancel simply carries on to the login screen.
			server.appVersion = "1.1";
			BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
			// The version check answers on another thread, so the dialog field is polled until it
			// is showing.
			waitFor(() -> boot.updateDialog != null && boot.updateDialog.isShowing());
			assertEquals("升级提醒", ((TextView) boot.updateDialog.findViewById(R.id.dialog_add_friends)).getText());
			clickIn(boot.updateDialog, R.id.dialog_twobutton_cancel);
			next(boot, BootLoginActivity.class);

			// Version 2.0 makes the update forced: cancel only toasts and the same dialog's ok
			// button stays usable.
			server.appVersion = "2.0";
			// A 5000-byte package whose last byte is 7, so the byte comparison below fails on a
			// download that is cut short.
			server.apk = new byte[5000];
			server.apk[4999] = 7;
			BootActivity forced = Robolectric.buildActivity(BootActivity.class).setup().get();
			waitFor(() -> forced.updateDialog != null && forced.updateDialog.isShowing());
			clickIn(forced.updateDialog, R.id.dialog_twobutton_cancel);
			assertEquals("重大版本更新，请升级后继续使用！", toast());
			clickIn(forced.updateDialog, R.id.dialog_twobutton_ok);
			// Until the storage state is set to mounted, ok only toasts that the card is
			// unavailable.
			assertEquals("SD卡不可用", toast());
			// the download goes to the (shadow) external storage, once it is mounted
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			clickIn(forced.updateDialog, R.id.dialog_twobutton_ok);
			// A one-element array lets the lambda keep the intent it polled, since a lambda can
			// only capture effectively final locals.
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(forced).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The install intent's data URI is the downloaded file; read back, it must equal
			// server.apk byte for byte.
			assertArrayEquals(server.apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			server.appVersion = version;
		}
	}

	@Test
	public void logsIn() throws Exception {
		login(newAccount("登录", "2"));
		assertTrue(XmppManager.getInstance().getConnection().isAuthenticated());
		// the heartbeat's ping is answered
		waitFor(() -> app.lastTime != 0 && app.lastHeartbeat == null);
	}

	@Test
	public void loginShowsWhyItFails() throws Exception {
		Account a = newAccount("错误", "1");
		BootLoginActivity login = Robolectric.buildActivity(BootLoginActivity.class).setup().get();
		type(login, R.id.boot_userName, a.phone);
		// With the password empty the check runs before any request, so the toast is read at once
		// without waiting.
		click(login, R.id.boot_tv_submit);
		assertEquals("用户名或密码为空", toast());
		type(login, R.id.boot_passWord, "wrong1");
		click(login, R.id.boot_tv_submit);
		// Wrong-password and unknown-user answers come from the server on another thread, hence
		// waitFor instead of a direct assert.
		waitFor(() -> toast().equals("密码不正确"));
		type(login, R.id.boot_userName, "19999999999");
		click(login, R.id.boot_tv_submit);
		waitFor(() -> toast().equals("用户不存在"));
		// a chat server that refuses the account lets the user try again
		XMPPConnection chat = partner(a, new ArrayList<>());
		chat.getAccountManager().changePassword("other1");
		chat.disconnect();
		type(login, R.id.boot_userName, a.phone);
		type(login, R.id.boot_passWord, a.password);
		click(login, R.id.boot_tv_submit);
		// Once the refused chat login is handled the loading dialog is cleared, and no activity is
		// started, so the user stays on the login screen.
		waitFor(() -> login.loadingDialog == null);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registersByPhone() throws Exception {
		BootLoginActivity login = Robolectric.buildActivity(BootLoginActivity.class).setup().get();
		click(login, R.id.boot_tv_register);
		BootRegisterSelectActivity select = next(login, BootRegisterSelectActivity.class);
		click(select, R.id.boot_tv_setPhone);
		RegisterSetPhoneActivity phone = next(select, RegisterSetPhoneActivity.class);
		String number = phone();
		type(phone, R.id.register_edittext_set_phone, number);
		click(phone, R.id.register_button_set_phone_header_next);
		// Next is refused until the agreement box is ticked, so this first try only toasts.
		assertEquals("请先阅读用户协议", toast());
		click(phone, R.id.register_phone_agree_privacy);
		// Tapping the privacy text opens a dialog whose WebView loads the protocol page from the
		// app's assets; its ok button closes it.
		android.app.Dialog protocol = ShadowDialog.getLatestDialog();
		assertEquals("file:///android_asset/protocol.html",
				shadowOf((WebView) protocol.findViewById(R.id.dialog_protocol_center)).getLastLoadedUrl());
		clickIn(protocol, R.id.dialog_protocol_ok);
		assertFalse(protocol.isShowing());
		click(phone, R.id.register_phone_checkbox_agree);
		// A ten-digit number is rejected with a toast before any request is sent.
		type(phone, R.id.register_edittext_set_phone, "1380013800");
		click(phone, R.id.register_button_set_phone_header_next);
		assertEquals("手机号码错误", toast());
		type(phone, R.id.register_edittext_set_phone, number);
		click(phone, R.id.register_button_set_phone_header_next);

		RegisterSetSecurityCodeActivity code = next(phone, RegisterSetSecurityCodeActivity.class);
		// server.outbox maps a phone number to the last code sent to it; this first code is kept
		// to show it stops working after a resend.
		String sent = server.outbox.get(number);
		Button resend = (Button) code.findViewById(R.id.register_set_securitycode_again);
		assertFalse(resend.isEnabled());
		// The pattern accepts a count of 50 to 59 in brackets, so the countdown is running in the
		// label.
		waitFor(() -> resend.getText().toString().matches("重新发送验证码\\(5\\d\\)"));
		// Lowering countdownSeconds to 2 ends the timer without waiting it out.
		code.countdownSeconds = 2;
		waitFor(resend::isEnabled);
		click(code, R.id.register_set_securitycode_again);
		assertFalse(resend.isEnabled());
		// Waits until a different code has reached the outbox and equals the activity's
		// securityCode, which makes the first one stale.
		waitFor(() -> !sent.equals(server.outbox.get(number)) && code.securityCode.equals(server.outbox.get(number)));
		// The stale code starts nothing; only the current one moves on to the password screen.
		type(code, R.id.register_edittext_set_securitycode, sent);
		click(code, R.id.register_button_set_securitycode_header_next);
		assertNull(shadowOf(code).getNextStartedActivity());
		type(code, R.id.register_edittext_set_securitycode, server.outbox.get(number));
		click(code, R.id.register_button_set_securitycode_header_next);

		RegisterSetPasswordActivity password = next(code, RegisterSetPasswordActivity.class);
		click(password, R.id.register_button_set_password_header_next);
		assertEquals("请输入密码", toast());
		// Checks run in order empty, mismatch, format: "abc" with the repeat field empty fails the
		// match, then "abc" in both fields fails the format.
		type(password, R.id.register_edittext_set_password, "abc");
		click(password, R.id.register_button_set_password_header_next);
		assertEquals("两次输入的密码不一致", toast());
		type(password, R.id.register_edittext_set_password_again, "abc");
		click(password, R.id.register_button_set_password_header_next);
		assertEquals("密码格式不正确", toast());
		type(password, R.id.register_edittext_set_password, "secret1");
		type(password, R.id.register_edittext_set_password_again, "secret1");
		click(password, R.id.register_button_set_password_header_next);
		next(password, RegisterSetUserDetailInfoActivity.class);
		// An infoFlag of -1 from the login API marks this newly registered account whose profile
		// is not filled in yet.
		assertEquals(-1, post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", number)
				.put("password", "secret1"), null, 0).getInt("infoFlag"));
	}

	@Test
	public void registersByEmail() throws Exception {
		BootRegisterSelectActivity select = Robolectric.buildActivity(BootRegisterSelectActivity.class).setup().get();
		click(select, R.id.boot_tv_setEmail);
		RegisterSetEmailActivity email = next(select, RegisterSetEmailActivity.class);
		// Ticking the agreement first lets the address checks be reached.
		click(email, R.id.register_email_checkbox_agree);
		type(email, R.id.register_edittext_set_email, "nobody@");
		click(email, R.id.register_button_set_email_header_next);
		assertEquals("邮箱地址错误", toast());
		// System.nanoTime makes the address new on every run, so the registration cannot collide
		// with an earlier one.
		String address = "u" + System.nanoTime() + "@campus.edu";
		type(email, R.id.register_edittext_set_email, address);
		click(email, R.id.register_button_set_email_header_next);
		RegisterSetPasswordActivity password = next(email, RegisterSetPasswordActivity.class);
		type(password, R.id.register_edittext_set_password, "secret1");
		type(password, R.id.register_edittext_set_password_again, "secret1");
		click(password, R.id.register_button_set_password_header_next);
		next(password, RegisterSetUserDetailInfoActivity.class);
		assertEquals(-1, post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", address)
				.put("password", "secret1"), null, 0).getInt("infoFlag"));
		// The e-mail screen still exists behind the password screen; pressing next again with the
		// same address now meets the server's duplicate check.
		click(email, R.id.register_button_set_email_header_next);
		waitFor(() -> toast().equals("邮箱地址已存在"));
	}

	@Test
	public void completesTheProfileThenLogsIn() throws Exception {
		Account a = register(phone(), false);
		// The controller is kept so this same login activity can receive the intent at the end
		// through newIntent.
		ActivityController<BootLoginActivity> start = Robolectric.buildActivity(BootLoginActivity.class).setup();
		type(start.get(), R.id.boot_userName, a.phone);
		type(start.get(), R.id.boot_passWord, a.password);
		click(start.get(), R.id.boot_tv_submit);
		RegisterSetUserDetailInfoActivity detail = next(start.get(), RegisterSetUserDetailInfoActivity.class);
		// An unfinished account's login lands on the detail screen with a toast asking to finish
		// registering.
		assertEquals("请完成注册", toast());
		click(detail, R.id.register_button_set_userdetailinfo_header_next);
		assertEquals("请完整输入信息，这有助于我们更好的提供服务", toast());
		type(detail, R.id.register_edittext_set_nickname, "小新");
		click(detail, R.id.register_textview_set_age);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog, so 4 is May.
		date.updateDate(2001, 4, 20);
		assertTrue(date.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		click(detail, R.id.register_button_set_sex_female);

		click(detail, R.id.register_textview_set_school);
		ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		// The school picker is built from the intent the detail screen started for a result, and
		// its result is handed back by hand with receiveResult below.
		RegisterSelectSchoolActivity school = Robolectric.buildActivity(RegisterSelectSchoolActivity.class,
				pick.intent).setup().get();
		ListView schools = (ListView) school.findViewById(R.id.register_lv_selectSchool);
		type(school, R.id.register_et_set_school, "复旦");
		waitFor(() -> schools.getVisibility() == View.VISIBLE && schools.getAdapter().getCount() > 0);
		// A null view at position 0 picks the first match in the list.
		schools.performItemClick(null, 0, 0);
		// a picked name that is edited has to be picked again
		type(school, R.id.register_et_set_school, "复旦大");
		click(school, R.id.register_button_select_school_next);
		assertEquals("请选择学校", toast());
		waitFor(() -> schools.getVisibility() == View.VISIBLE);
		schools.performItemClick(null, 0, 0);
		click(school, R.id.register_button_select_school_next);
		shadowOf(detail).receiveResult(pick.intent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
		assertEquals("复旦大学", ((TextView) detail.findViewById(R.id.register_textview_set_school)).getText());

		click(detail, R.id.register_button_set_userdetailinfo_header_next);
		assertEquals("请选择适合您的标签，这有助于我们更好的提供服务", toast());
		ViewGroup labels = (ViewGroup) detail.findViewById(R.id.register_set_user_detail_autolinearlayout);
		// Chips 0 and 2 are clicked and the server later reports labels [1,3], so chip i carries
		// label id i+1.
		labels.getChildAt(0).performClick();
		labels.getChildAt(2).performClick();
		click(detail, R.id.register_button_set_userdetailinfo_header_next);
		assertEquals("请设置头像", toast());

		click(detail, R.id.register_set_icon_from_gallery);
		pick = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// a submit that fails can be sent again
		app.setServerUrl("http://127.0.0.1:1");
		click(detail, R.id.register_button_set_userdetailinfo_header_next);
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> toast().equals("网络繁忙，请重试"));
		assertFalse(loading.isShowing());
		assertTrue(detail.findViewById(R.id.register_button_set_userdetailinfo_header_next).isEnabled());
		app.setServerUrl(server.url);
		// Clears queued intents so the one polled below is the intent started by the second
		// submit.
		shadowOf(detail).clearNextStartedActivities();
		click(detail, R.id.register_button_set_userdetailinfo_header_next);

		Intent[] back = new Intent[1];
		waitFor(() -> (back[0] = shadowOf(detail).getNextStartedActivity()) != null);
		assertEquals("注册成功", toast());
		// the login screen is single-task: it comes back with the new account's name in place
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back[0].getComponent(), 0).launchMode);
		// Delivers the intent to the existing activity, as a single-task launch does.
		start.newIntent(back[0]);
		assertEquals(a.phone, ((TextView) start.get().findViewById(R.id.boot_userName)).getText().toString());
		type(start.get(), R.id.boot_passWord, a.password);
		click(start.get(), R.id.boot_tv_submit);
		next(start.get(), MainGroup.class);
		JSONObject info = act(a, "userAction.do?reqCode=loadUserInfo", new JSONObject().put("targetId", a.id))
				.getJSONObject("info");
		// Sex 2 follows the female button, labels [1,3] follow chips 0 and 2, and 5 is the id the
		// server has for the picked school.
		assertEquals("小新 2 [1,3] 5", info.getString("nickName") + " " + info.getString("sex") + " "
				+ info.getJSONArray("lables") + " " + info.getInt("schoolId"));
		// A headPic under the server's imageSmall path shows the cropped file was uploaded.
		assertTrue(info.getString("headPic").startsWith(server.url + "/imageSmall/"));
	}

	@Test
	public void resetsALostPasswordByPhone() throws Exception {
		Account a = newAccount("找回", "1");
		BootLoginActivity login = Robolectric.buildActivity(BootLoginActivity.class).setup().get();
		click(login, R.id.boot_tv_pwdLost);
		BootLostPasswordActivity lost = next(login, BootLostPasswordActivity.class);
		type(lost, R.id.register_edittext_set_password_lost, a.phone);
		click(lost, R.id.boot_button_password_lost_header_next);
		BootResetSecurityCodeActivity code = next(lost, BootResetSecurityCodeActivity.class);
		// The reset code sent to the phone is read from the outbox.
		type(code, R.id.boot_reset_edittext_set_securitycode, server.outbox.get(a.phone));
		click(code, R.id.boot_reset_button_set_securitycode_header_next);
		BootResetPasswordActivity reset = next(code, BootResetPasswordActivity.class);
		// Here format comes before the match: "ab" fails format, then "newpass1" with the repeat
		// still empty fails the match.
		type(reset, R.id.boot_reset_edittext_set_password, "ab");
		click(reset, R.id.boot_reset_button_set_password_header_next);
		assertEquals("密码格式不正确", toast());
		type(reset, R.id.boot_reset_edittext_set_password, "newpass1");
		click(reset, R.id.boot_reset_button_set_password_header_next);
		assertEquals("两次输入的密码不一致", toast());
		type(reset, R.id.boot_reset_edittext_set_password_again, "newpass1");
		click(reset, R.id.boot_reset_button_set_password_header_next);
		next(reset, BootLoginActivity.class);
		// The new password is stored on the account so login uses it.
		a.password = "newpass1";
		login(a);
	}

	@Test
	public void resetsALostPasswordByEmail() throws Exception {
		// Registered with a finished profile so the final login is not sent to the detail screen.
		Account a = register("r" + System.nanoTime() + "@campus.edu", true);
		BootLostPasswordActivity lost = Robolectric.buildActivity(BootLostPasswordActivity.class).setup().get();
		click(lost, R.id.boot_button_get_password_method_email);
		// Choosing e-mail switches the same field's hint to the e-mail prompt.
		assertEquals(lost.getString(R.string.boot_input_email_default),
				((TextView) lost.findViewById(R.id.register_edittext_set_password_lost)).getHint());
		type(lost, R.id.register_edittext_set_password_lost, a.phone);
		click(lost, R.id.boot_button_password_lost_header_next);
		waitFor(() -> toast().equals("请到邮箱查收密码找回信息"));
		// For an e-mail reset the outbox holds the new password itself, keyed by the address.
		a.password = server.outbox.get(a.phone);
		login(a);
	}
}
