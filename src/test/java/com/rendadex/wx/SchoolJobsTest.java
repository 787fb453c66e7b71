/*
 * Exercises the school hub against the test servers: each hub entry, the nearby-schoolmate list
 * with sorting, filtering and paging, the label search, and the praise ranking grids. Accounts are
 * shaped through the API first (locate sets a position, label sets one label, subPraise adds
 * praise), then a fresh user logs in and opens the screen under test. tap and rank read rows and
 * badges out of list and grid adapters; texts, rowOf, openSchoolScreen and the other helpers are
 * inherited from AppTest.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The small-school hub, nearby schoolmates, fast friends by labels and the score lists. */
public class SchoolJobsTest extends AppTest {

	/** Taps the row showing this text and returns the user id of the profile it opens. */
	static int tap(Activity a, AdapterView<?> list, int id, String text) {
		// rowOf finds the row whose view with this id shows the text; the click must open the
		// contact detail screen, and its target_id extra is returned, 0 when absent.
		assertTrue(rowOf(list, id, text).performClick());
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(R_ContactsDetailActivity.class.getName(), profile.getComponent().getClassName());
		return profile.getIntExtra("target_id", 0);
	}

	static void locate(Account a, double lat) throws Exception {
		// Every user gets longitude 100.0, so latitude alone sets the distance from the viewer.
		post("nearbyPeopleAction.do?reqCode=updateMyLocation", new JSONObject().put("userId", a.id)
				.put("latitude", lat).put("longitude", 100.0), session(a), a.id);
	}

	@Test
	public void hubOpensSevenScreens() throws Exception {
		// The hub is the tt tab of the main group; ids and screens are index-aligned, each entry
		// starting the screen at the same index.
		Activity tt = openTab(login(newAccount("小校", "1")), R.id.group_tt, "tt");
		int[] ids = { R.id.wx_tv_alumni, R.id.wx_tv_smallAppointment, R.id.wx_tv_teamActivity,
				R.id.wx_tv_school_list, R.id.wx_tv_schoolmate, R.id.wx_tv_fastfriends, R.id.wx_tv_needHelp };
		Class<?>[] screens = { AlumniActivity.class, WxMiniDateActivity.class, R_WxMiniTeamActivity.class,
				WxScoreListActivity.class, SchoolMateActivity.class, WxFastFriendActivity.class, WxAskActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(tt, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(tt).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** In German a decimal comma is used; the distance in metres is still read. */
	@Test
	@Config(qualifiers = "de")
	public void nearbySchoolmatesSortFilterAndPage() throws Exception {
		List<String> mine = new ArrayList<>();
		for (int i = 1; i <= 9; i++) {
			Account a = newAccount("路人" + i, "1");
			// Nine users far away at latitude 30.9 fill most of a ten-row first page.
			locate(a, 30.9);
			mine.add(a.nickName);
		}
		Account near = newAccount("近的", "2"), far = newAccount("远的", "2");
		locate(near, 30.001);
		// far's location is sent more than a second after near's; the default order then shows far
		// first.
		Thread.sleep(1100);
		locate(far, 30.2);
		mine.add("近的");
		mine.add("远的");
		// These properties give the viewer's position while the screen opens and are cleared even
		// if opening fails.
		System.setProperty("location.latitude", "30.0");
		System.setProperty("location.longitude", "100.0");
		SchoolMateActivity mates;
		try {
			mates = openSchoolScreen(login(newAccount("找同学", "1")), R.id.wx_tv_schoolmate, SchoolMateActivity.class);
		} finally {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
		}
		ListView list = mates.refreshListView.getRefreshableView();
		// The first page holds 10 of the 11 others, so not every name shows until selecting row 9
		// loads the next page.
		waitFor(() -> list.getAdapter().getCount() == 10);
		List<String> shown = texts(list, R.id.schoolmate_listitem_user_nickname);
		assertEquals("远的", shown.get(0));
		assertFalse(shown.containsAll(mine));
		list.setSelection(9);
		waitFor(() -> texts(list, R.id.schoolmate_listitem_user_nickname).containsAll(mine));
		click(mates, R.id.schoolmate_more);
		Dialog options = mates.filterDialog;
		clickIn(options, R.id.schoolmate_popwindow_button_distance);
		clickIn(options, R.id.schoolmate_popwindow_button_female);
		clickIn(options, R.id.schoolmate_popwindow_button_confirm);
		waitFor(() -> !options.isShowing());
		shown = texts(list, R.id.schoolmate_listitem_user_nickname);
		// Distance sort with the female filter puts near (30.001) before far (30.2) and drops the
		// "1" accounts.
		assertEquals(List.of("近的", "远的"), shown.subList(0, 2));
		assertFalse(shown.contains("路人1"));
		View row = rowOf(list, R.id.schoolmate_listitem_user_nickname, "近的");
		// 0.001 degree of latitude is about 111 m, and the row must show it as "111m | " even in
		// German, whose decimal separator is a comma.
		assertTrue(text(row, R.id.schoolmate_listitem_distancetime).startsWith("111m | "));
		assertEquals(near.id, tap(mates, list, R.id.schoolmate_listitem_user_nickname, "近的"));
	}

	static void label(Account a, int label) throws Exception {
		// The label set is replaced by the one label given; the nickname is sent along with it.
		act(a, "userAction.do?reqCode=editUserInfo", new JSONObject().put("nickName", a.nickName)
				.put("lables", new JSONArray().put(label)));
	}

	@Test
	public void fastFriendsByLabels() throws Exception {
		Account nerd = newAccount("学霸甲", "1"), cute = newAccount("萝莉乙", "2");
		newAccount("无关丙", "1");
		label(nerd, 10);
		label(cute, 25);
		// Nine more users with label 25 push the results past one page, so a second page is asked
		// for.
		Account[] more = new Account[9];
		for (int i = 0; i < more.length; i++) {
			label(more[i] = newAccount("萝莉" + i, "2"), 25);
		}
		WxFastFriendActivity pick = openSchoolScreen(login(newAccount("交友者", "1")), R.id.wx_tv_fastfriends,
				WxFastFriendActivity.class);
		click(pick, R.id.fastfriends_button_header_search);
		assertEquals("至少选择一个标签", toast());
		ViewGroup chips = pick.findViewById(R.id.fast_friends_autolinearlayout);
		// Chip 9 carries label 10 and chip 24 label 25, one less than the label id.
		assertEquals("学霸", ((TextView) chips.getChildAt(9)).getText().toString());
		assertTrue(chips.getChildAt(9).performClick());
		assertTrue(chips.getChildAt(24).performClick());
		click(pick, R.id.fastfriends_button_header_search);
		WxFastFriendsResultActivity found = next(pick, WxFastFriendsResultActivity.class);
		ListView list = found.refreshableList.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> names = texts(list, R.id.contacts_listitem_user_nickname);
		assertTrue(names.containsAll(List.of("学霸甲", "萝莉乙")));
		assertFalse(names.contains("无关丙"));
		// the second page is gone by the time it is asked for: the pull stops all the same
		label(more[8], 1);
		list.setSelection(9);
		waitFor(() -> toast().equals("没有新信息") && found.refreshableList.getScrollY() == 0);
		assertEquals(nerd.id, tap(found, list, R.id.contacts_listitem_user_nickname, "学霸甲"));
	}

	static int rank(GridView grid, int i) {
		ImageView badge = grid.getAdapter().getView(i, null, grid).findViewById(R.id.wx_score_rank);
		// getCreatedFromResId tells which drawable the badge was built from; a missing drawable is
		// reported as 0.
		return badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scoreListsRankByPraise() throws Exception {
		Account[] boys = { newAccount("帅一", "1"), newAccount("帅二", "1"), newAccount("帅三", "1") };
		Account[] fans = { newAccount("粉一", "2"), newAccount("粉二", "2"), newAccount("粉三", "2"), newAccount("粉四", "2") };
		for (int f = 0; f < fans.length; f++) {
			String c = session(fans[f]);
			// Fan f praises boys 0 up to 3-f, capped at the last boy: fans 0 and 1 praise all
			// three, fan 2 two, fan 3 one, so the boys get 4, 3 and 2.
			for (int b = 0; b < boys.length && b <= fans.length - 1 - f; b++) {
				post("userSubPraiseAction.do?reqCode=subPraise", new JSONObject().put("id", fans[f].id)
						.put("targetId", boys[b].id), c, fans[f].id);
			}
		}
		for (Account b : boys) {
			// Each boy praises fan 0, giving her 3, which puts her at the head of the female list.
			act(b, "userSubPraiseAction.do?reqCode=subPraise", new JSONObject().put("targetId", fans[0].id));
		}
		MainGroup main = login(newAccount("看榜", "1"));
		WxScoreListActivity top;
		// The boys' tab is shown before the lists arrive: the server answers once it is let go.
		synchronized (server) {
			top = openSchoolScreen(main, R.id.wx_tv_school_list, WxScoreListActivity.class);
			// The male tab is clicked inside the block, so the switch happens while the server's
			// answers are still held back.
			click(top, R.id.wx_score_male_button);
		}
		GridView grid = top.findViewById(R.id.wx_score_gridView);
		waitFor(() -> grid.getCount() > 0);
		assertEquals(List.of("帅一", "帅二", "帅三"), texts(grid, R.id.wx_score_textview_nickname).subList(0, 3));
		assertEquals(List.of("4", "3", "2"), texts(grid, R.id.wx_score_textview_mount).subList(0, 3));
		// The first three cells get the three badges; the fourth has no drawable and reads as 0.
		int[] badges = { R.drawable.wx_score_no_one, R.drawable.wx_score_no_two, R.drawable.wx_score_no_three, 0 };
		for (int i = 0; i < 4; i++) {
			assertEquals(badges[i], rank(grid, i));
		}
		assertEquals(boys[1].id, tap(top, grid, R.id.wx_score_textview_nickname, "帅二"));
		click(top, R.id.wx_score_female_button);
		assertEquals("粉一", texts(grid, R.id.wx_score_textview_nickname).get(0));
	}
}
