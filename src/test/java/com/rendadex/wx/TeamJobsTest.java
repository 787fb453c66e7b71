/*
 * Exercises the team screens (list, mine, publish and detail) against the API server: data is set
 * up through act calls made as given accounts, the screens are checked, and server state is read
 * back with load. Titles carry a tag built from System.nanoTime, so this run's rows can be told
 * apart from rows other tests leave on the shared server. Helpers choose, openDetail and pagesOn
 * come from MiniDateJobsTest. Results of child screens are handed back with receiveResult so the
 * list screen refreshes as it would on return.
 */
package com.rendadex.wx;

import static com.rendadex.wx.MiniDateJobsTest.choose;
import static com.rendadex.wx.MiniDateJobsTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class TeamJobsTest extends AppTest {

	/**
	 * Publishes through the API with a fixed 2030 date, ages 10 to 40, sex "0" and place, with
	 * wanted as wantedCount. It returns the new id read from tryst.trystInfo.groupTrystId in the
	 * response.
	 */
	static int publishTeam(Account a, String title, int wanted) throws Exception {
		return act(a, "groupTrystAction.do?reqCode=saveGroupTryst", new JSONObject().put("title", title)
				.put("content", title + "的内容").put("dateTime", "2030-01-01 10:00:00").put("sex", "0")
				.put("ageLeast", 10).put("ageMost", 40).put("wantedCount", wanted).put("place", "球场"))
				.getJSONObject("tryst").getJSONObject("trystInfo").getInt("groupTrystId");
	}

	/**
	 * Returns the whole response; tests read trystInfo, applyList and result from it, and result
	 * is -1 once the team is deleted.
	 */
	static JSONObject load(Account a, int id) throws Exception {
		return act(a, "groupTrystAction.do?reqCode=loadGroupTryst", new JSONObject().put("groupTrystId", id));
	}

	R_WxMiniTeamActivity teams(Account a) {
		return openSchoolScreen(login(a), R.id.wx_tv_teamActivity, R_WxMiniTeamActivity.class);
	}

	/**
	 * Finds the row whose title matches in the pull-to-refresh list and opens its detail screen.
	 */
	static R_WxMiniTeamDetailActivity open(R_WxMiniTeamActivity teams, String title) {
		return openDetail(teams, teams.refreshListView.getRefreshableView(), R_WxMiniTeamDetailActivity.class, title);
	}

	@Test
	public void listRefreshesAndPages() throws Exception {
		// A tag of up to five digits keeps this run's titles apart from teams other tests
		// published.
		String tag = "队" + System.nanoTime() % 100000;
		Account me = newAccount("看队", "2");
		// Eleven teams from eleven accounts, each applied to by me, so they also appear in the
		// joined list of the mine screen.
		for (int i = 0; i < 11; i++) {
			int id = publishTeam(newAccount("队员" + i, "1"), tag + "-" + i, 3);
			act(me, "groupTrystAction.do?reqCode=applyGroupTryst", new JSONObject().put("groupTrystId", id));
		}
		R_WxMiniTeamActivity teams = teams(me);
		assertEquals("团体组队", ((TextView) teams.findViewById(R.id.minidate_textview_title)).getText().toString());
		ListView list = teams.refreshListView.getRefreshableView();
		// The first load shows the newest team, -10, but not the oldest, -0, so one page holds
		// fewer than eleven teams.
		waitFor(() -> texts(list, R.id.mini_listitem_title).contains(tag + "-10"));
		assertTrue(!texts(list, R.id.mini_listitem_title).contains(tag + "-0"));

		publishTeam(newAccount("新队员", "1"), tag + "-new", 3);
		// Pulling down by 400 refreshes, and the team just published must head the list. Pulling
		// up by -400 loads the next page, which brings in -0.
		pull(teams.refreshListView, 400);
		waitFor(() -> texts(list, R.id.mini_listitem_title).get(0).equals(tag + "-new"));
		pull(teams.refreshListView, -400);
		waitFor(() -> texts(list, R.id.mini_listitem_title).contains(tag + "-0"));

		// The joined teams in "mine" page on from the last row shown.
		click(teams, R.id.minidate_button_header_mine);
		R_WxMiniTeamMineActivity lists = next(teams, R_WxMiniTeamMineActivity.class);
		click(lists, R.id.minidate_mine_button_join);
		MiniDateJobsTest.pagesOn(lists.refreshListView.getRefreshableView(), tag + "-0");
	}

	@Test
	public void minePublishedLoadsMore() throws Exception {
		Account me = newAccount("多队", "1");
		// The server's tryst list and each item's saveTime are read and written through
		// reflection, with setAccessible.
		Field trysts = backend.ApiServer.class.getDeclaredField("trysts");
		Field saveTime = Class.forName("backend.ApiServer$Item").getDeclaredField("saveTime");
		trysts.setAccessible(true);
		saveTime.setAccessible(true);
		for (int i = 0; i < 11; i++) {
			publishTeam(me, "多" + i, 3);
			// Published on another day, so that the next one is allowed today.
			List<?> all = (List<?>) trysts.get(server);
			// The last element of the list is the tryst just published.
			saveTime.set(all.get(all.size() - 1), "2000-01-01 10:00:00");
		}
		R_WxMiniTeamActivity teams = teams(me);
		click(teams, R.id.minidate_button_header_mine);
		R_WxMiniTeamMineActivity lists = next(teams, R_WxMiniTeamMineActivity.class);
		ListView list = lists.refreshListView.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Position 10 holds the load-more control. After the click the oldest team, 多0, arrives.
		View more = list.getAdapter().getView(10, null, list);
		clickIn(more, R.id.mini_mine_load_more);
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).contains("多0"));
		// Passing the load-more view back as convertView checks that a recycled view shows
		// mini_container as a normal row again.
		View reused = list.getAdapter().getView(10, more, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.mini_container).getVisibility());
	}

	@Test
	public void publishRefusesEmptyFieldsThenOncePerDay() throws Exception {
		Account me = newAccount("发队", "1");
		R_WxMiniTeamActivity teams = teams(me);
		click(teams, R.id.minidate_button_publish);
		R_WxMiniTeamPublishActivity form = next(teams, R_WxMiniTeamPublishActivity.class);
		// Refusals are listed in the order the form checks them. Each round submits, checks the
		// toast, then fills that one field so the next submit hits the next refusal. pickers is
		// indexed by round, and its two zeros stand for the text fields of rounds 0 and 1.
		String[] refusals = { "请输入标题", "请输入内容", "请输入人数", "请输入年龄", "请输入性别", "请输入时间" };
		int[] pickers = { 0, 0, R.id.minidate_publish_edittext_mount_content, R.id.minidate_publish_edittext_age_content,
				R.id.minidate_publish_edittext_sex_content };
		for (int i = 0; i < refusals.length; i++) {
			click(form, R.id.minidate_publish_button_header_complete);
			assertEquals(refusals[i], toast());
			if (i == 0) {
				type(form, R.id.minidate_publish_edittext_title, "打篮球");
			} else if (i == 1) {
				type(form, R.id.minidate_publish_edittext_content_content, "三对三");
			} else if (i < 5) {
				click(form, pickers[i]);
				// Choosing option 1 in each popup gives count "3", sex "1" and the age range 0 to
				// 16, as the checks below show.
				choose(form.popupWindow, 1);
			} else {
				click(form, R.id.minidate_publish_edittext_time_content);
				clickInDialog(R.id.btn_datetime_sure);
			}
		}
		assertEquals("3", form.mountView.getText().toString());
		type(form, R.id.minidate_publish_edittext_place_content, "体育馆");
		click(form, R.id.minidate_publish_button_header_complete);
		waitFor(form::isFinishing);
		// The form's result is handed back to the list screen, which then shows the new title
		// first.
		shadowOf(teams).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView list = teams.refreshListView.getRefreshableView();
		assertEquals("打篮球", texts(list, R.id.mini_listitem_title).get(0));
		JSONObject saved = act(me, "groupTrystAction.do?reqCode=myGroupTrystList", new JSONObject())
				.getJSONArray("trysts").getJSONObject(0).getJSONObject("trystInfo");
		assertEquals(3, saved.getInt("wantedCount"));
		assertEquals("1", saved.getString("sex"));
		assertEquals("体育馆", saved.getString("place"));
		assertEquals(0, saved.getInt("ageLeast"));
		assertEquals(16, saved.getInt("ageMost"));

		// A second publish on the same day, using option 0 in every picker, is refused with a
		// toast.
		click(teams, R.id.minidate_button_publish);
		R_WxMiniTeamPublishActivity again = next(teams, R_WxMiniTeamPublishActivity.class);
		type(again, R.id.minidate_publish_edittext_title, "再打");
		type(again, R.id.minidate_publish_edittext_content_content, "再打一场");
		for (int i = 2; i < 5; i++) {
			click(again, pickers[i]);
			choose(again.popupWindow, 0);
		}
		click(again, R.id.minidate_publish_edittext_time_content);
		clickInDialog(R.id.btn_datetime_sure);
		click(again, R.id.minidate_publish_button_header_complete);
		waitFor(() -> "今天已经发布过信息".equals(toast()));
	}

	@Test
	public void joinQuitAndConfirmedCannotQuit() throws Exception {
		Account owner = newAccount("队长", "2"), me = newAccount("入队", "1");
		String title = "跑步" + System.nanoTime() % 100000;
		// A wanted count of 2 shows as "2" in the detail's person field.
		int id = publishTeam(owner, title, 2);
		R_WxMiniTeamActivity teams = teams(me);
		R_WxMiniTeamDetailActivity detail = open(teams, title);
		// Before joining, the button shows the apply text. Applying finishes the detail with a
		// success toast and puts me first in the owner's applyList.
		assertEquals("申请", detail.joinButton.getText().toString());
		assertEquals("2", ((TextView) detail.findViewById(R.id.minidate_preson_content)).getText().toString());
		click(detail, R.id.minidate_detail_button_header_join);
		waitFor(detail::isFinishing);
		assertEquals("成功", toast());
		assertEquals(me.id, load(owner, id).getJSONArray("applyList").getJSONObject(0).getInt("userId"));

		R_WxMiniTeamDetailActivity again = open(teams, title);
		// On reopening, the button shows the cancel text. Cancelling finishes with result code 12
		// and empties applyList.
		assertEquals("取消", again.joinButton.getText().toString());
		click(again, R.id.minidate_detail_button_header_join);
		waitFor(again::isFinishing);
		assertEquals(12, shadowOf(again).getResultCode());
		assertEquals(0, load(owner, id).getJSONArray("applyList").length());

		act(me, "groupTrystAction.do?reqCode=applyGroupTryst", new JSONObject().put("groupTrystId", id));
		// Once the owner accepts me through dealGroupTryst, pressing the button is refused with a
		// toast and the application's dealFlag is 2.
		act(owner, "groupTrystAction.do?reqCode=dealGroupTryst", new JSONObject().put("groupTrystId", id).put("targetId", me.id));
		R_WxMiniTeamDetailActivity confirmed = open(teams, title);
		click(confirmed, R.id.minidate_detail_button_header_join);
		waitFor(() -> "已被确定为参加人".equals(toast()));
		assertEquals(2, load(owner, id).getJSONArray("applyList").getJSONObject(0).getInt("dealFlag"));
	}

	@Test
	public void ownerAcceptsUpToWantedCountThenDeletes() throws Exception {
		Account me = newAccount("组队长", "1");
		String title = "骑行" + System.nanoTime() % 100000;
		int id = publishTeam(me, title, 2);
		// Three applicants for a team that wants two.
		for (int i = 0; i < 3; i++) {
			act(newAccount("骑手" + i, "2"), "groupTrystAction.do?reqCode=applyGroupTryst", new JSONObject().put("groupTrystId", id));
		}
		R_WxMiniTeamActivity teams = teams(me);
		R_WxMiniTeamDetailActivity detail = open(teams, title);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.minidate_detail_button_header_delete).getVisibility());
		GridView grid = (GridView) detail.findViewById(R.id.minidate_apply_gv);
		waitFor(() -> grid.getChildCount() == 3);
		// The first two cells are accepted through popup option 1, and each then shows
		// activity_select.
		for (int i = 0; i < 2; i++) {
			View cell = grid.getChildAt(i);
			grid.performItemClick(cell, i, i);
			choose(detail.popupWindow, 1);
			waitFor(() -> cell.findViewById(R.id.activity_select).getVisibility() == View.VISIBLE);
		}
		JSONObject info = load(me, id);
		// Two are accepted. The third application has dealFlag 1, and clicking its cell starts
		// R_ContactsDetailActivity.
		assertEquals(2, info.getJSONObject("trystInfo").getInt("dealCount"));
		assertEquals(1, info.getJSONArray("applyList").getJSONObject(2).getInt("dealFlag"));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(R_ContactsDetailActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		click(detail, R.id.minidate_detail_button_header_delete);
		// Cancelling the dialog closes it and deletes nothing; only the ok button deletes.
		clickInDialog(R.id.dialog_twobutton_cancel);
		assertTrue(!detail.confirmDialog.isShowing());
		click(detail, R.id.minidate_detail_button_header_delete);
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(detail::isFinishing);
		assertEquals("成功", toast());
		// After the result is handed back, the list drops the title, and load returns result -1.
		shadowOf(teams).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(!texts(teams.refreshListView.getRefreshableView(), R.id.mini_listitem_title).contains(title));
		assertEquals(-1, load(me, id).getInt("result"));
	}

	@Test
	public void mineListsPublishedAndJoinedAndChecksLogin() throws Exception {
		Account me = newAccount("我队", "1"), a = newAccount("队甲", "2"), b = newAccount("队乙", "2");
		String tag = "组" + System.nanoTime() % 100000;
		// me publishes mine, a publishes accepted and b publishes waiting. a applies to mine, me
		// applies to both others, and a accepts me in accepted only.
		int mine = publishTeam(me, tag + "我", 3), accepted = publishTeam(a, tag + "中", 3), waiting = publishTeam(b, tag + "等", 3);
		act(a, "groupTrystAction.do?reqCode=applyGroupTryst", new JSONObject().put("groupTrystId", mine));
		for (int id : new int[] { accepted, waiting }) {
			act(me, "groupTrystAction.do?reqCode=applyGroupTryst", new JSONObject().put("groupTrystId", id));
		}
		act(a, "groupTrystAction.do?reqCode=dealGroupTryst", new JSONObject().put("groupTrystId", accepted).put("targetId", me.id));

		R_WxMiniTeamActivity teams = teams(me);
		String session = app.getSessionId();
		// The session id is cleared before the mine screen loads. The check after loading shows a
		// different id was set.
		app.setSessionId(null);
		click(teams, R.id.minidate_button_header_mine);
		R_WxMiniTeamMineActivity lists = next(teams, R_WxMiniTeamMineActivity.class);
		ListView list = lists.refreshListView.getRefreshableView();
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).contains(tag + "我"));
		assertEquals("1", ((TextView) rowOf(list, R.id.mini_mine_listitem_title, tag + "我")
				.findViewById(R.id.mini_mine_applyCount)).getText().toString());
		assertTrue(!session.equals(app.getSessionId()));
		// Pulling up past the last team keeps it.
		pull(lists.refreshListView, -400);
		waitFor(() -> "活动已经失效".equals(toast()));
		assertTrue(texts(list, R.id.mini_mine_listitem_title).contains(tag + "我"));
		// The joined list arriving after a switch back stays off the shown tab.
		assertTrue(lists.findViewById(R.id.minidate_mine_button_join).performClick());
		assertTrue(lists.findViewById(R.id.minidate_mine_publish_button).performClick());
		// Waits until the joined list has arrived, while the shown list still holds only the
		// published team.
		waitFor(() -> lists.joinAdapter.getCount() == 2);
		assertEquals(List.of(tag + "我"), texts(list, R.id.mini_mine_listitem_title));

		click(lists, R.id.minidate_mine_button_join);
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).size() == 2);
		View yes = rowOf(list, R.id.mini_mine_listitem_title, tag + "中"), wait = rowOf(list, R.id.mini_mine_listitem_title, tag + "等");
		// The accepted row shows affirm and hides wait, and the waiting row shows wait. Clicking
		// the waiting row opens a detail whose button shows the cancel text.
		assertEquals(View.VISIBLE, yes.findViewById(R.id.mini_mine_affirm).getVisibility());
		assertEquals(View.GONE, yes.findViewById(R.id.mini_mine_wait).getVisibility());
		assertEquals(View.VISIBLE, wait.findViewById(R.id.mini_mine_wait).getVisibility());
		assertTrue(wait.performClick());
		R_WxMiniTeamDetailActivity detail = next(lists, R_WxMiniTeamDetailActivity.class);
		waitFor(() -> "取消".equals(detail.joinButton.getText().toString()));

		// With user id 0, opening the mine screen starts BootActivity.
		app.setUserId(0);
		click(teams, R.id.minidate_button_header_mine);
		R_WxMiniTeamMineActivity out = next(teams, R_WxMiniTeamMineActivity.class);
		assertEquals(BootActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
	}
}
