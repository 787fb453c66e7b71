/*
 * End-to-end tests of the one-to-one and group chat screens, run under Robolectric. Each test
 * creates accounts and logs one of them into the app. A second XMPP connection, built by partner,
 * plays the other side and collects what it receives in a thread-safe inbox list. The tests then
 * check three things: what the chat and session activities show, what reaches that inbox, and what
 * WXContentProvide stored. The row and received helpers poll through waitFor, so an assertion runs
 * only after asynchronous delivery has happened. The Mic shadow makes every recording produce the
 * same fixed clip.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatMessage;
import com.rendadex.util.XmlPacketExtension;
import com.rendadex.util.XmppManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.dom4j.tree.BaseElement;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test builds its fixtures with the AppTest helpers used here (newAccount, partner, login,
 * next, click, type, waitFor) and disconnects its partner connection as its last step.
 */
public class ChatJobsTest extends AppTest {

	/** The row of a list whose text view shows the text. */
	static View row(ListView list, int textId, String text) {
		// A one-element array lets the lambda hand the matching view back out, because a lambda
		// can only capture effectively final locals.
		View[] found = new View[1];
		waitFor(() -> {
			// Measuring and laying out again on each poll makes the list create child views for
			// rows added since the last try. Only rows that fit in the 480 by 2000 box become
			// children, so a row further down is never found here.
			list.measure(0, 0);
			list.layout(0, 0, 480, 2000);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = list.getChildAt(i).findViewById(textId);
				if (t != null && text.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Returns the first message, in arrival order, whose XML contains the fragment, waiting until
	 * one arrives. The caller's CopyOnWriteArrayList lets this loop iterate while the partner side
	 * appends to it.
	 */
	static Message received(List<Message> inbox, String part) {
		Message[] m = new Message[1];
		waitFor(() -> {
			for (Message x : inbox) {
				if (x.toXML().contains(part)) {
					m[0] = x;
					return true;
				}
			}
			return false;
		});
		return m[0];
	}

	/**
	 * Text goes both ways. An incoming message opens the chat, and the app answers it with a state
	 * receipt. A text with an inserted emoji reaches the partner, a read receipt turns its icon to
	 * read, and the stored rows and session follow.
	 */
	@Test
	public void textAndEmojiGoBothWaysWithReceipts() throws Exception {
		Account me = newAccount("小张", "1"), other = newAccount("小李", "2");
		List<Message> inbox = new CopyOnWriteArrayList<>();
		XMPPConnection peer = partner(other, inbox);
		MainGroup main = login(me);
		// The packet id of this message is later matched against the state element the app sends
		// back.
		Message hello = chat(me.uuid, "你好", "text");
		peer.sendPacket(hello);

		MessageActivity list = (MessageActivity) main.getLocalActivityManager().getActivity("message");
		row((ListView) list.findViewById(R.id.message_listview), R.id.message_item_name, other.nickName).performClick();
		ChatActivity chat = next(list, ChatActivity.class);
		ListView bubbles = chat.messageList;
		row(bubbles, R.id.chat_content_point, "你好");
		// The app acknowledges a received message by sending a state element that carries the
		// message's packet id. Waiting for it proves the receipt went out.
		received(inbox, "<state id=\"" + hello.getPacketID() + "\"");

		type(chat, R.id.chat_input, "hi");
		// Putting the cursor after "hi" makes the emoji go in at position 2, so the body becomes
		// hi[exp_0003].
		chat.inputEdit.setSelection(2);
		click(chat, R.id.chat_expression);
		// Item 3 on the first expression page inserts the code [exp_0003], as the expected body
		// shows.
		GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_expression_vp)).getChildAt(0);
		page.performItemClick(null, 3, 3);
		click(chat, R.id.chat_send);
		Message sent = received(inbox, "hi[exp_0003]");
		// The message must carry an extensionInfo element with two attributes, drawn from
		// msg_type="text" and a msg_time in yyyy-MM-dd HH:mm:ss form.
		assertTrue(sent.toXML(), sent.toXML().matches("(?s).*<extensionInfo( msg_type=\"text\"| msg_time=\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\"){2}/>.*"));
		TextView mine = row(bubbles, R.id.chat_content_point, "hi[exp_0003]").findViewById(R.id.chat_content_point);
		// The 12-character text contains one emoji code, and the bubble renders it as exactly one
		// ImageSpan.
		assertEquals(1, ((Spanned) mine.getText()).getSpans(0, 12, ImageSpan.class).length);
		// A read receipt from the partner: a message addressed to me with a state element holding
		// the id of the message just sent.
		Message read = new Message(me.uuid + DOMAIN);
		BaseElement state = new BaseElement("state");
		state.addAttribute("id", sent.getPacketID());
		read.addExtension(new XmlPacketExtension(state));
		peer.sendPacket(read);
		// Index 1 is the sent message, because index 0 is the incoming hello. The test expects
		// state 3 after the receipt, drawn with chat_read.
		waitFor(() -> chat.messages.get(1).getState() == 3);
		// Building a fresh view through the adapter checks the icon without depending on which
		// children the list has laid out.
		View icon = chat.messageAdapter.getView(1, null, chat.messageList).findViewById(R.id.chat_states_point);
		assertEquals(R.drawable.chat_read, shadowOf(icon.getBackground()).getCreatedFromResId());

		Message reply = chat(me.uuid, "[exp_0001]", "text");
		peer.sendPacket(reply);
		row(bubbles, R.id.chat_content_point, "[exp_0001]");
		received(inbox, "<state id=\"" + reply.getPacketID() + "\"");
		// The stored rows are hello, the sent text and the reply, in that order. The session's
		// last message is the reply.
		List<ChatMessage> stored = WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1);
		assertEquals(3, stored.size());
		assertEquals("[exp_0001]", stored.get(2).getContent());
		assertEquals("[exp_0001]", WXContentProvide.getInstance().getSessions().get(0).getLastMessage());
		// a text sent while the connection is down stays in the box
		XmppManager.getInstance().getConnection().disconnect();
		type(chat, R.id.chat_input, "在吗");
		click(chat, R.id.chat_send);
		// The send fails while the connection is down, and the input keeps the text instead of
		// clearing it.
		assertEquals("在吗", chat.inputEdit.getText().toString());
		peer.disconnect();
	}

	/**
	 * Twelve incoming messages: the chat opens with the newest ten, and pulling the list by 290
	 * loads the other two, including the oldest, m1.
	 */
	@Test
	public void olderMessagesLoadOnPull() throws Exception {
		Account me = newAccount("小王", "1"), other = newAccount("小赵", "2");
		XMPPConnection peer = partner(other, new CopyOnWriteArrayList<>());
		MainGroup main = login(me);
		for (int i = 1; i <= 12; i++) {
			peer.sendPacket(chat(me.uuid, "m" + i, "text"));
		}
		MessageActivity list = (MessageActivity) main.getLocalActivityManager().getActivity("message");
		// The session row shows its last message, m12, so the row is found by its content.
		row((ListView) list.findViewById(R.id.message_listview), R.id.message_item_content, "m12").performClick();
		ChatActivity chat = next(list, ChatActivity.class);
		assertEquals(10, chat.messageList.getAdapter().getCount());
		pull(chat.findViewById(R.id.chat_listview), 290);
		assertEquals(12, chat.messageList.getAdapter().getCount());
		row(chat.messageList, R.id.chat_content_point, "m1");
		peer.disconnect();
	}

	/** The microphone: what it records is a two-second AMR clip. */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		/**
		 * A 6-byte header, then the same byte at every 32nd offset from 6 to 3174, which is 100
		 * positions. That gives 6 + 100 × 32 = 3206 bytes. The voice test compares both sent and
		 * received voice bodies with this exact array.
		 */
		static final byte[] AMR = new byte[3206];

		static {
			System.arraycopy("#!AMR\n".getBytes(), 0, AMR, 0, 6);
			for (int i = 6; i < AMR.length; i += 32) {
				AMR[i] = 0x3c;
			}
		}

		/**
		 * The real shadow stop runs first. The clip is then written to the output path the app set
		 * on the recorder, so the file exists when the app reads it after stopping.
		 */
		@Implementation
		protected void stop() {
			super.stop();
			try {
				Files.write(Paths.get(getOutputPath()), AMR);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Holds the talk button for ms, sliding by dy on the way. */
	static void hold(View button, long ms, float dy) throws Exception {
		// DOWN at (10, 10). For the hold time, the main looper is idled every 50 ms so timers and
		// posted work run while the button is pressed.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// One MOVE to y = dy, then UP at the same point. dy = 10 stays on the button, while the
		// voice test uses -200 to slide far above it.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, dy, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, dy, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Voice goes both ways: an incoming clip shows and plays; a held talk button records, sends
	 * and stores a clip. Sliding off cancels, and a long press deletes.
	 */
	@Test
	@Config(shadows = Mic.class)
	public void voiceMessagesGoBothWays() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Account me = newAccount("小孙", "1"), other = newAccount("小周", "2");
		List<Message> inbox = new CopyOnWriteArrayList<>();
		XMPPConnection peer = partner(other, inbox);
		MainGroup main = login(me);
		// The incoming voice body is the clip encoded in base64. The session list shows a fixed
		// label for it, not the data.
		peer.sendPacket(chat(me.uuid, java.util.Base64.getEncoder().encodeToString(Mic.AMR), "voice"));
		MessageActivity list = (MessageActivity) main.getLocalActivityManager().getActivity("message");
		row((ListView) list.findViewById(R.id.message_listview), R.id.message_item_content, "语音消息").performClick();
		ChatActivity chat = next(list, ChatActivity.class);
		View heard = chat.messageAdapter.getView(0, null, chat.messageList);
		assertEquals(View.VISIBLE, heard.findViewById(R.id.voice_animition_other_point).getVisibility());
		assertEquals("3s'", ((TextView) heard.findViewById(R.id.chat_content_point)).getText().toString());
		// Every media source reports 2000 ms, so the playback started by the click ends within the
		// three seconds idled next, and chat.playing goes back to false.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		heard.findViewById(R.id.voice_container_point).performClick();
		assertTrue(chat.playing);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(chat.playing);

		click(chat, R.id.chat_record);
		View talk = chat.findViewById(R.id.chat_voice);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// A 300 ms hold produces no message, so the list still holds only the incoming voice.
		hold(talk, 300, 10);
		assertEquals(1, chat.messages.size());
		// A 2000 ms hold sends. The body decodes back to exactly the Mic.AMR bytes written on
		// stop.
		hold(talk, 2000, 10);
		Message voice = received(inbox, "msg_type=\"voice\"");
		assertArrayEquals(Mic.AMR, Base64.decode(voice.getBody(), Base64.DEFAULT));
		View said = chat.messageAdapter.getView(1, null, chat.messageList);
		assertEquals(View.VISIBLE, said.findViewById(R.id.voice_animition_mine_point).getVisibility());
		assertEquals("3s'", ((TextView) said.findViewById(R.id.chat_content_point)).getText().toString());
		// The test expects type 2 for the stored voice row. The chat and the session list then
		// agree on its time.
		assertEquals(2, WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1).get(1).getType());
		assertEquals(chat.messages.get(1).getTime(), list.messages.get(1).getTime());

		// Sliding 200 above the button before releasing cancels. A toast confirms it, and neither
		// the chat nor the database gains a row.
		hold(talk, 2000, -200);
		assertTrue(ShadowToast.showedToast("取消成功"));
		assertEquals(2, chat.messages.size());
		assertEquals(2, WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1).size());
		// A long press on the sent voice bubble, then delete, leaves only the incoming row stored.
		said.findViewById(R.id.voice_container_point).performLongClick();
		clickInDialog(R.id.dialog_prompt_delete);
		assertEquals(1, WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1).size());
		peer.disconnect();
	}

	/**
	 * Picks a chat skin, sends three texts, and checks the send and record buttons against the
	 * input, copying and deleting bubbles with the session falling back, and a long press on a
	 * session.
	 */
	@Test
	public void bubbleCopyAndDeleteEmptyInputAndSkin() throws Exception {
		Account me = newAccount("小吴", "1"), other = newAccount("小郑", "2");
		XMPPConnection peer = partner(other, new CopyOnWriteArrayList<>());
		MainGroup main = login(me);
		SettingActivity setting = SettingsJobsTest.settings(main);
		click(setting, R.id.setting_talk_bg);
		SettingTalkBgSelectActivity bg = next(setting, SettingTalkBgSelectActivity.class);
		// Two skins are picked in turn, each time waiting for the save's loading dialog to close.
		// The later pick, test_five, must win, which the talk_bg_5 check below shows.
		for (int pick : new int[] { R.id.test_three, R.id.test_five }) {
			click(bg, pick);
			waitFor(() -> !bg.loadingDialog.isShowing());
		}
		peer.sendPacket(chat(me.uuid, "zero", "text"));
		MessageActivity list = (MessageActivity) openTab(main, R.id.group_message_container, "message");
		ListView sessions = list.findViewById(R.id.message_listview);
		row(sessions, R.id.message_item_content, "zero").performClick();
		ChatActivity chat = next(list, ChatActivity.class);
		ImageView skin = chat.findViewById(R.id.chat_activity_talk_bg);
		assertEquals(R.drawable.talk_bg_5, shadowOf(skin.getDrawable()).getCreatedFromResId());
		peer.sendPacket(chat(me.uuid, "one", "text"));
		peer.sendPacket(chat(me.uuid, "two", "text"));

		// The send button shows only while the input has text. With empty input it is gone and the
		// record button shows instead.
		type(chat, R.id.chat_input, "x");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_send).getVisibility());
		type(chat, R.id.chat_input, "");
		assertEquals(View.GONE, chat.findViewById(R.id.chat_send).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_record).getVisibility());

		View two = row(chat.messageList, R.id.chat_content_point, "two").findViewById(R.id.chat_content_point);
		two.performLongClick();
		clickInDialog(R.id.dialog_prompt_copy);
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("two", clip.getText().toString());
		// Deleting "two" leaves "zero" and "one". The stored rows, the session's last message and
		// the session row all fall back to "one", with no unread state drawn.
		two.performLongClick();
		clickInDialog(R.id.dialog_prompt_delete);
		assertEquals(2, chat.messageList.getAdapter().getCount());
		List<ChatMessage> stored = WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1);
		assertEquals(2, stored.size());
		assertEquals("one", stored.get(1).getContent());
		assertEquals("one", WXContentProvide.getInstance().getSessions().get(0).getLastMessage());
		View session = row(sessions, R.id.message_item_content, "one");
		assertNull(session.findViewById(R.id.message_item_state).getBackground());
		// then "one": "zero", read when the chat opened, is the newest and stays read too
		row(chat.messageList, R.id.chat_content_point, "one").findViewById(R.id.chat_content_point).performLongClick();
		clickInDialog(R.id.dialog_prompt_delete);
		session = row(sessions, R.id.message_item_content, "zero");
		assertNull(session.findViewById(R.id.message_item_state).getBackground());
		// No unread badge remains after the deletions.
		assertEquals(View.INVISIBLE, main.newMessageIcon.getVisibility());

		// A hand-built press: DOWN, one second of looper time, then UP with an event time one
		// second later, which makes a long press on the session row. It must show a dialog and
		// must not start the chat.
		long t = SystemClock.uptimeMillis();
		session.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		session.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(list).getNextStartedActivity());
		peer.disconnect();
	}

	/**
	 * Group chat: a partner's room message shows with the sender's nickname, my message reaches
	 * the room with my user info, an empty send is refused, and the sender's photo opens their
	 * profile.
	 */
	@Test
	public void groupChatShowsMembersAndOpensSenderProfile() throws Exception {
		Account me = newAccount("小钱", "1"), other = newAccount("小冯", "2");
		List<Message> inbox = new CopyOnWriteArrayList<>();
		XMPPConnection peer = partner(other, inbox);
		MainGroup main = login(me);
		CrowdActivity crowd = (CrowdActivity) openTab(main, R.id.group_crowd, "crowd");
		ViewGroup page = (ViewGroup) ((ViewGroup) crowd.findViewById(android.R.id.content)).getChildAt(0);
		// The first child of the crowd page opens the room screen.
		page.getChildAt(0).performClick();
		CrowdDteailActivity room = next(crowd, CrowdDteailActivity.class);
		MultiUserChat muc = new MultiUserChat(peer, app.getRoomAddr());
		muc.join(other.uuid);
		// Waits until the partner sees me among the occupants as room/uuid, so that the message
		// sent next reaches the app.
		waitFor(() -> {
			for (Iterator<String> i = muc.getOccupants(); i.hasNext();) {
				if (i.next().equals(app.getRoomAddr() + "/" + me.uuid)) {
					return true;
				}
			}
			return false;
		});

		// The room message carries the extensionInfo layout the app reads: msg_time and msg_type
		// attributes, plus a userInfo child describing the sender. The bubble's nickname comes
		// from this child.
		Message hello = muc.createMessage();
		hello.setBody("大家好" + other.uuid);
		BaseElement info = new BaseElement("extensionInfo");
		info.addAttribute("msg_time", "2024-01-01 10:00:00");
		info.addAttribute("msg_type", "text");
		info.addElement("userInfo").addAttribute("uuid", other.uuid).addAttribute("userId", "" + other.id)
				.addAttribute("nickName", other.nickName).addAttribute("sex", "2").addAttribute("headPic", "");
		hello.addExtension(new XmlPacketExtension(info));
		muc.sendMessage(hello);
		View sender = row(room.messageList, R.id.chat_content, "大家好" + other.uuid);
		assertEquals(other.nickName, ((TextView) sender.findViewById(R.id.chat_nickName)).getText().toString());

		type(room, R.id.chat_input, "hi from " + me.uuid);
		click(room, R.id.chat_send);
		// The app's own message must be a groupchat packet whose user info carries my uuid and
		// nickname.
		String got = received(inbox, "hi from " + me.uuid).toXML();
		assertTrue(got, got.contains("type=\"groupchat\"") && got.contains("uuid=\"" + me.uuid + "\"")
				&& got.contains("nickName=\"" + me.nickName + "\""));
		// The second send finds the input empty and shows a custom toast instead of sending.
		click(room, R.id.chat_send);
		assertTrue(ShadowToast.showedCustomToast("请输入聊天信息", R.id.dialog_nobutton_toast));

		// Tapping the sender's photo opens their profile with their numeric id as target_id.
		sender.findViewById(R.id.chat_leftPhoto).performClick();
		R_ContactsDetailActivity profile = next(room, R_ContactsDetailActivity.class);
		assertEquals(other.id, profile.getIntent().getIntExtra("target_id", 0));
		peer.disconnect();
	}
}
