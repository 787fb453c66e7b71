/*
 * Robolectric tests drive the main tabbed screen of a logged-in account against a live backend.
 * Each test creates two accounts and logs in the first. It then uses the second account, over HTTP
 * posts or an XMPP connection, to produce traffic that the first account's screens must show. The
 * helper `row` idles the main looper before it reads a list child, so pending adapter changes are
 * laid out first; `text` reads through it.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendadex.datebase.WXContentProvide;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MainJobsTest extends AppTest {

	@Test
	public void tabsSwitchAndLocationIsSent() throws Exception {
		Account me = newAccount("阿东", "1"), other = newAccount("阿西", "2");
		MainGroup main = login(me);
		LocalActivityManager tabs = main.getLocalActivityManager();
		assertEquals(MessageActivity.class, tabs.getCurrentActivity().getClass());
		// `ids` and `types` are parallel: clicking tab `ids[i]` must make `types[i]` the current
		// activity. The last entry returns to the message tab, which is also the starting tab.
		int[] ids = { R.id.group_contacts, R.id.group_tt, R.id.group_crowd, R.id.group_setting,
				R.id.group_message_container };
		Class<?>[] types = { ContactsActivity.class, SmallSchoolActivity.class, CrowdActivity.class,
				SettingActivity.class, MessageActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(types[i], tabs.getCurrentActivity().getClass());
		}

		// The peer queries for nearby people around fixed coordinates, and the check passes once
		// `me`'s id is in the result. The trailing comma in the match keeps id 1 from matching
		// `"userId":12,`.
		String cookie = session(other);
		JSONObject query = new JSONObject().put("userId", other.id).put("longitude", 116.31).put("latitude", 39.97)
				.put("pageSize", 1000);
		waitFor(() -> {
			try {
				return post("nearbyPeopleAction.do?reqCode=distanceQueryList", query, cookie, other.id)
						.getJSONArray("nearPeoplesArray").toString().contains("\"userId\":" + me.id + ",");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void conversationListFollowsChatsOpensAndDeletesThem() throws Exception {
		Account me = newAccount("阿南", "1"), other = newAccount("阿北", "2");
		MainGroup main = login(me);
		ListView list = main.getLocalActivityManager().getActivity("message").findViewById(R.id.message_listview);
		// Row 0 is the summary row for push notices and reads as empty at the start; chat
		// conversations follow from position 1.
		assertEquals("没有新的通知消息", text(list, 0, R.id.message_item_content));
		assertEquals(View.INVISIBLE, main.newMessageIcon.getVisibility());

		XMPPConnection peer = partner(other, new CopyOnWriteArrayList<>());
		peer.sendPacket(chat(me.uuid, "你好", "text"));
		// The first chat from the peer adds a second row carrying the message text and the
		// sender's nickname, and it shows the new-message icon.
		waitFor(() -> list.getCount() == 2 && text(list, 1, R.id.message_item_content).equals("你好"));
		assertEquals("阿北", text(list, 1, R.id.message_item_name));
		assertEquals(View.VISIBLE, main.newMessageIcon.getVisibility());
		// `getDrawable` returns a fresh instance on each call, so the backgrounds are compared by
		// their constant state.
		assertEquals(list.getContext().getDrawable(R.drawable.chat_new).getConstantState(),
				row(list, 1).findViewById(R.id.message_item_state).getBackground().getConstantState());
		// A second message from the same peer updates row 1 in place instead of adding a row.
		peer.sendPacket(chat(me.uuid, "在吗", "text"));
		waitFor(() -> text(list, 1, R.id.message_item_content).equals("在吗"));
		peer.disconnect();

		// Row 1 starts `ChatActivity` with the peer's uuid and nickname as extras; row 0 starts
		// `PushMessageActivity`.
		row(list, 1).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(other.uuid, chat.getStringExtra("some_one_id"));
		assertEquals("阿北", chat.getStringExtra("nickname"));
		row(list, 0).performClick();
		assertEquals(PushMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A long click asks for confirmation. Confirming removes the row and the stored messages
		// of that session, and it hides the icon once no conversation is left.
		row(list, 1).performLongClick();
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(() -> list.getCount() == 1);
		assertEquals(0, WXContentProvide.getInstance().getMessagesBySession(other.uuid, -1).size());
		assertEquals(View.INVISIBLE, main.newMessageIcon.getVisibility());
	}

	@Test
	public void pushNoticesAreListedOpenedAndCleared() throws Exception {
		Account me = newAccount("阿中", "1"), other = newAccount("阿外", "2");
		MainGroup main = login(me);
		// The first account uses the session id of the running app, while the second gets its own
		// cookie from `session`.
		String mine = "JSESSIONID=" + app.getSessionId(), theirs = session(other);
		JSONObject item = new JSONObject().put("id", me.id).put("title", "周末").put("content", "看电影");
		int date = post("tinyTrystAction.do?reqCode=saveTinyTryst", item, mine, me.id)
				.getJSONObject("tryst").getJSONObject("trystInfo").getInt("tinyTrystId");
		int team = post("groupTrystAction.do?reqCode=saveGroupTryst", item, mine, me.id)
				.getJSONObject("tryst").getJSONObject("trystInfo").getInt("groupTrystId");
		int question = post("questionAction.do?reqCode=saveQuestion", item, mine, me.id)
				.getJSONObject("question").getInt("questionId");
		// `act` is changed by each `put`, so every later post also carries the earlier keys. The
		// answer post, for example, sends `id`, `targetId`, `tinyTrystId`, `groupTrystId`,
		// `questionId` and `content`.
		JSONObject act = new JSONObject().put("id", other.id);
		post("userRosterAction.do?reqCode=attentionUser", act.put("targetId", me.id), theirs, other.id);
		post("tinyTrystAction.do?reqCode=applyTinyTryst", act.put("tinyTrystId", date), theirs, other.id);
		post("groupTrystAction.do?reqCode=applyGroupTryst", act.put("groupTrystId", team), theirs, other.id);
		post("questionAction.do?reqCode=answerQuestion", act.put("questionId", question).put("content", "好"),
				theirs, other.id);

		ListView sessions = main.getLocalActivityManager().getActivity("message").findViewById(R.id.message_listview);
		// The four actions of the second account produce four notices, which are counted in the
		// summary row.
		waitFor(() -> text(sessions, 0, R.id.message_item_content).equals("您有4条新的通知消息"));
		assertEquals(View.VISIBLE, row(sessions, 0).findViewById(R.id.red_point_message_item).getVisibility());
		row(sessions, 0).performClick();
		PushMessageActivity push = next(main, PushMessageActivity.class);
		ListView list = push.findViewById(R.id.push_listview);
		// The expected text and icon for each notice are listed in the order in which the actions
		// were posted.
		String[] texts = { "阿外关注了你", "阿外申请了你的小约会", "阿外申请了你的小组活动", "阿外回答了你的问题" };
		int[] icons = { R.drawable.push_message_attention, R.drawable.push_message_date,
				R.drawable.push_message_group, R.drawable.push_message_ask };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], text(list, i, R.id.push_listitem_content));
			ImageView icon = row(list, i).findViewById(R.id.push_listitem_icon);
			assertEquals(push.getDrawable(icons[i]).getConstantState(), icon.getDrawable().getConstantState());
		}

		// Opening the answer notice starts the question detail and marks that notice as read, so
		// the summary count drops from 4 to 3.
		row(list, 3).performClick();
		Intent detail = shadowOf(push).getNextStartedActivity();
		assertEquals(WxAskDetailAtivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(question, detail.getIntExtra("questionId", 0));
		waitFor(() -> text(sessions, 0, R.id.message_item_content).equals("您有3条新的通知消息"));

		// The header delete button, once confirmed, clears every notice and puts the summary row
		// back to its empty text.
		click(push, R.id.push_header_delete);
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(() -> list.getCount() == 0);
		assertEquals("没有新的通知消息", text(sessions, 0, R.id.message_item_content));
	}

	static View row(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position);
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
