/*
 * Tests of the small-date feature cover its list paging, the publish form, applying and
 * cancelling, the owner's choice and deletion, and the "mine" lists. Most tests seed the backend
 * directly through `act` with accounts made for the test, then drive the screens, and then check
 * the stored state with owner queries such as `applicants`. Titles carry a suffix taken from
 * `System.nanoTime()`, so rows from earlier runs on the same backend do not match. The static
 * helpers `choose`, `openDetail` and `pagesOn` take the activity or list to work on, so they do
 * not depend on this test's accounts.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

public class MiniDateJobsTest extends AppTest {

	/**
	 * Publishes a date set far in the future with a 10–40 age range and the sex value "0", and
	 * returns the new id, which is read from `tryst.trystInfo.tinyTrystId`.
	 */
	static int publishDate(Account a, String title) throws Exception {
		return act(a, "tinyTrystAction.do?reqCode=saveTinyTryst", new JSONObject().put("title", title)
				.put("content", title + "的内容").put("dateTime", "2030-01-01 10:00:00").put("sex", "0")
				.put("ageLeast", 10).put("ageMost", 40).put("place", "操场")).getJSONObject("tryst")
				.getJSONObject("trystInfo").getInt("tinyTrystId");
	}

	/** Picks an item of the option popup a publish screen shows. */
	static void choose(PopupWindow popup, int position) {
		// `performItemClick` needs a row view, so one is built from the adapter with no view to
		// reuse; the position is also passed as the id.
		ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_dialog);
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
	}

	WxMiniDateActivity dates(Account a) {
		return openSchoolScreen(login(a), R.id.wx_tv_smallAppointment, WxMiniDateActivity.class);
	}

	static WxMiniDateDetailActivity open(WxMiniDateActivity dates, String title) {
		return openDetail(dates, dates.refreshListView.getRefreshableView(), WxMiniDateDetailActivity.class, title);
	}

	/** Opens the detail of the date or team with this title from the list. */
	static <T extends Activity> T openDetail(Activity from, ListView list, Class<T> type, String title) {
		// Waits until the title is listed, then clicks its row. It takes the activity started from
		// `from` and waits until that activity has loaded the same title.
		waitFor(() -> texts(list, R.id.mini_listitem_title).contains(title));
		assertTrue(rowOf(list, R.id.mini_listitem_title, title).performClick());
		T detail = next(from, type);
		waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.minidate_title)).getText().toString()));
		return detail;
	}

	static JSONObject applicants(Account owner, int id) throws Exception {
		// The owner's query returns `trystInfo` and `applyList`, which the tests read for flags
		// and applicants.
		return act(owner, "tinyTrystAction.do?reqCode=myTinyTrystInfo", new JSONObject().put("tinyTrystId", id));
	}

	@Test
	public void listRefreshesAndLoadsMore() throws Exception {
		// Taking `nanoTime % 100000` gives a tag such as "约12345", so the titles "约12345-0" …
		// "约12345-10" are unique to this run.
		String tag = "约" + System.nanoTime() % 100000;
		Account me = newAccount("看约", "1");
		// Eleven new accounts each publish one date, and `me` applies to every one of them.
		for (int i = 0; i < 11; i++) {
			int id = publishDate(newAccount("约者" + i, "2"), tag + "-" + i);
			act(me, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", id));
		}
		WxMiniDateActivity dates = dates(me);
		ListView list = dates.refreshListView.getRefreshableView();
		// The first load shows the newest date, "-10", but not the oldest, "-0".
		waitFor(() -> texts(list, R.id.mini_listitem_title).contains(tag + "-10"));
		assertTrue(!texts(list, R.id.mini_listitem_title).contains(tag + "-0"));

		publishDate(newAccount("新约者", "1"), tag + "-new");
		// A pull of +400 refreshes the list, which brings the newly published date to the top; a
		// pull of −400 loads more rows and reaches "-0".
		pull(dates.refreshListView, 400);
		waitFor(() -> texts(list, R.id.mini_listitem_title).get(0).equals(tag + "-new"));
		pull(dates.refreshListView, -400);
		waitFor(() -> texts(list, R.id.mini_listitem_title).contains(tag + "-0"));

		// The joined dates in "mine" page on from the last row shown.
		click(dates, R.id.minidate_button_header_mine);
		R_WxMiniDateMineActivity lists = next(dates, R_WxMiniDateMineActivity.class);
		click(lists, R.id.minidate_mine_button_join);
		pagesOn(lists.refreshListView.getRefreshableView(), tag + "-0");
	}

	/**
	 * A list of "mine" with ten rows and a load-more row, scrolled to its end, loads the eleventh
	 * row, the last one; the load-more row's view, reused for a row, shows it.
	 */
	static void pagesOn(ListView list, String last) {
		waitFor(() -> list.getAdapter().getCount() == 11);
		// The view built for position 10 before loading is the load-more row; it is kept so that
		// it can be passed back later as the view to reuse.
		View more = list.getAdapter().getView(10, null, list);
		// Selecting position 10 scrolls the list to its end, which starts loading the next page.
		list.setSelection(10);
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).contains(last));
		assertEquals(11, texts(list, R.id.mini_mine_listitem_title).size());
		View reused = list.getAdapter().getView(10, more, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.mini_container).getVisibility());
	}

	@Test
	public void publishRefusesEmptyFieldsThenOncePerDay() throws Exception {
		Account me = newAccount("发约", "1");
		WxMiniDateActivity dates = dates(me);
		click(dates, R.id.minidate_button_publish);
		WxMiniDatePublishActivity form = next(dates, WxMiniDatePublishActivity.class);
		String[] refusals = { "请输入标题", "请输入内容", "请输入年龄", "请输入性别", "请输入时间" };
		// Each tap on "complete" is refused with the toast for the first field that is still
		// empty. The branch for that step then fills the field, so the next tap moves on to the
		// next refusal in `refusals`.
		for (int i = 0; i < refusals.length; i++) {
			click(form, R.id.minidate_publish_button_header_complete);
			assertEquals(refusals[i], toast());
			if (i == 0) {
				type(form, R.id.minidate_publish_edittext_title, "看电影");
			} else if (i == 1) {
				type(form, R.id.minidate_publish_edittext_content_content, "周末一起看电影");
			} else if (i == 2) {
				click(form, R.id.minidate_publish_edittext_age_content);
				// Age option 7 shows "26岁以上" and is saved as `ageLeast` 26 with `ageMost` 0, which
				// the detail screen shows as "最小26岁".
				choose(form.popupWindow, 7);
			} else if (i == 3) {
				click(form, R.id.minidate_publish_edittext_sex_content);
				// Sex option 2 shows "女" and is saved as "2".
				choose(form.popupWindow, 2);
			} else {
				click(form, R.id.minidate_publish_edittext_time_content);
				// The time dialog is confirmed with its default value, so the test reads the shown
				// time back and checks it against the saved `dateTime`.
				clickInDialog(R.id.btn_datetime_sure);
			}
		}
		assertEquals("26岁以上", form.ageText.getText().toString());
		assertEquals("女", form.sexText.getText().toString());
		String time = form.timeText.getText().toString();
		type(form, R.id.minidate_publish_edittext_place_content, "影院");
		click(form, R.id.minidate_publish_button_header_complete);
		waitFor(form::isFinishing);
		// Robolectric does not deliver the finished form's result to its caller on its own, so it
		// is passed to `dates` here; that makes the list show the new date at the top.
		shadowOf(dates).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView list = dates.refreshListView.getRefreshableView();
		assertEquals("看电影", texts(list, R.id.mini_listitem_title).get(0));
		assertEquals("影院", texts(list, R.id.mini_listitem_where).get(0));

		JSONObject saved = act(me, "tinyTrystAction.do?reqCode=myTinyTrystList", new JSONObject()).getJSONArray("trysts")
				.getJSONObject(0).getJSONObject("trystInfo");
		assertEquals("2", saved.getString("sex"));
		assertEquals(time, saved.getString("dateTime"));
		assertEquals(26, saved.getInt("ageLeast"));
		assertEquals(0, saved.getInt("ageMost"));
		assertEquals("最小26岁", ((TextView) open(dates, "看电影").findViewById(R.id.minidate_detail_age)).getText().toString());

		// A second publish by the same account on the same day passes the form checks but is
		// refused by a toast.
		click(dates, R.id.minidate_button_publish);
		WxMiniDatePublishActivity again = next(dates, WxMiniDatePublishActivity.class);
		type(again, R.id.minidate_publish_edittext_title, "再约");
		type(again, R.id.minidate_publish_edittext_content_content, "再约一次");
		click(again, R.id.minidate_publish_edittext_age_content);
		choose(again.popupWindow, 0);
		click(again, R.id.minidate_publish_edittext_sex_content);
		choose(again.popupWindow, 0);
		click(again, R.id.minidate_publish_edittext_time_content);
		clickInDialog(R.id.btn_datetime_sure);
		click(again, R.id.minidate_publish_button_header_complete);
		waitFor(() -> "今天已经发布过信息".equals(toast()));
	}

	@Test
	public void applyCancelAndChosenCannotCancel() throws Exception {
		Account owner = newAccount("约主", "2"), me = newAccount("应约", "1");
		String title = "散步" + System.nanoTime() % 100000;
		int id = publishDate(owner, title);
		WxMiniDateActivity dates = dates(me);
		WxMiniDateDetailActivity detail = open(dates, title);
		assertEquals("申请", detail.joinButton.getText().toString());
		// The stored time "2030-01-01 10:00:00" is shown without seconds.
		assertEquals("2030-01-01 10:00", ((TextView) detail.findViewById(R.id.minidate_detail_time)).getText().toString());
		click(detail, R.id.minidate_detail_button_header_join);
		waitFor(detail::isFinishing);
		assertEquals("申请成功", toast());
		assertEquals(me.id, applicants(owner, id).getJSONArray("applyList").getJSONObject(0).getInt("userId"));

		WxMiniDateDetailActivity again = open(dates, title);
		// After applying, the same button offers to cancel. Cancelling finishes the screen with
		// result code 12 and empties `applyList`.
		assertEquals("取消", again.joinButton.getText().toString());
		click(again, R.id.minidate_detail_button_header_join);
		waitFor(again::isFinishing);
		assertEquals("取消成功", toast());
		assertEquals(12, shadowOf(again).getResultCode());
		assertEquals(0, applicants(owner, id).getJSONArray("applyList").length());

		act(me, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", id));
		// Once the owner has chosen `me`, cancelling is refused with a toast, and the application
		// keeps `dealFlag` 2.
		act(owner, "tinyTrystAction.do?reqCode=dealTinyTryst", new JSONObject().put("tinyTrystId", id).put("targetId", me.id));
		WxMiniDateDetailActivity chosen = open(dates, title);
		click(chosen, R.id.minidate_detail_button_header_join);
		waitFor(() -> "已被选为合适人选，不能取消".equals(toast()));
		assertEquals(2, applicants(owner, id).getJSONArray("applyList").getJSONObject(0).getInt("dealFlag"));
	}

	@Test
	public void ownerChoosesOneApplicantThenDeletes() throws Exception {
		Account me = newAccount("主约", "1"), first = newAccount("甲方", "2"), second = newAccount("乙方", "2");
		String title = "爬山" + System.nanoTime() % 100000;
		int id = publishDate(me, title);
		act(first, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", id));
		act(second, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", id));
		WxMiniDateActivity dates = dates(me);
		WxMiniDateDetailActivity detail = open(dates, title);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.minidate_detail_button_header_delete).getVisibility());
		// The owner's view shows the delete button and the number of applicants.
		assertEquals("2", ((TextView) detail.findViewById(R.id.minidate_apply_num)).getText().toString());
		GridView grid = (GridView) detail.findViewById(R.id.minidate_apply_gv);
		waitFor(() -> grid.getChildCount() == 2);
		// Cell 1 holds the second applicant, matching index 1 of `applyList`. Its select mark is
		// hidden until option 1 of the popup picks that applicant.
		View cell = grid.getChildAt(1);
		assertEquals(View.GONE, cell.findViewById(R.id.activity_select).getVisibility());
		grid.performItemClick(cell, 1, 1);
		choose(detail.popupWindow, 1);
		waitFor(() -> cell.findViewById(R.id.activity_select).getVisibility() == View.VISIBLE);
		JSONObject info = applicants(me, id);
		// After the choice, `trystInfo.flag` becomes 2, the chosen applicant gets `dealFlag` 2 and
		// the other applicant gets `dealFlag` 1.
		assertEquals(2, info.getJSONObject("trystInfo").getInt("flag"));
		assertEquals(second.id, info.getJSONArray("applyList").getJSONObject(1).getInt("userId"));
		assertEquals(2, info.getJSONArray("applyList").getJSONObject(1).getInt("dealFlag"));
		assertEquals(1, info.getJSONArray("applyList").getJSONObject(0).getInt("dealFlag"));

		click(detail, R.id.minidate_detail_button_header_delete);
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(detail::isFinishing);
		// The detail's result is handed back to the list so that it drops the deleted date; the
		// owner query for that id then answers with `result` −6.
		shadowOf(dates).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(!texts(dates.refreshListView.getRefreshableView(), R.id.mini_listitem_title).contains(title));
		assertEquals(-6, applicants(me, id).getInt("result"));
	}

	@Test
	public void mineListsPublishedAndAppliedWithStates() throws Exception {
		Account me = newAccount("我约", "1"), a = newAccount("约甲", "2"), b = newAccount("约乙", "2"),
				c = newAccount("约丙", "2"), rival = newAccount("对手", "1");
		String tag = "状态" + System.nanoTime() % 100000;
		int mine = publishDate(me, tag + "我"), chosen = publishDate(a, tag + "中"), waiting = publishDate(b, tag + "等"),
				refused = publishDate(c, tag + "拒");
		// `me` applies to three dates. Their owners then choose `me` on `chosen`, choose `rival`
		// on `refused`, and do nothing on `waiting`. `me` also chooses `rival` on its own date.
		for (int id : new int[] { chosen, waiting, refused }) {
			act(me, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", id));
		}
		act(rival, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", refused));
		act(rival, "tinyTrystAction.do?reqCode=applyTinyTryst", new JSONObject().put("tinyTrystId", mine));
		act(a, "tinyTrystAction.do?reqCode=dealTinyTryst", new JSONObject().put("tinyTrystId", chosen).put("targetId", me.id));
		act(c, "tinyTrystAction.do?reqCode=dealTinyTryst", new JSONObject().put("tinyTrystId", refused).put("targetId", rival.id));
		act(me, "tinyTrystAction.do?reqCode=dealTinyTryst", new JSONObject().put("tinyTrystId", mine).put("targetId", rival.id));

		WxMiniDateActivity dates = dates(me);
		click(dates, R.id.minidate_button_header_mine);
		R_WxMiniDateMineActivity lists = next(dates, R_WxMiniDateMineActivity.class);
		ListView list = lists.refreshListView.getRefreshableView();
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).contains(tag + "我"));
		View row = rowOf(list, R.id.mini_mine_listitem_title, tag + "我");
		// The published tab shows one applicant, `rival`, and the finished mark, since a choice
		// has been made.
		assertEquals("1", ((TextView) row.findViewById(R.id.mini_mine_applyCount)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.dateIsFinish).getVisibility());

		click(lists, R.id.minidate_mine_button_join);
		waitFor(() -> texts(list, R.id.mini_mine_listitem_title).size() == 3);
		// `shown` and `titles` are parallel: the row for `titles[i]` must show only the state view
		// `shown[i]`, that is chosen, waiting or refused.
		int[] shown = { R.id.mini_mine_affirm, R.id.mini_mine_wait, R.id.mini_mine_refuse };
		String[] titles = { tag + "中", tag + "等", tag + "拒" };
		for (int i = 0; i < 3; i++) {
			View r = rowOf(list, R.id.mini_mine_listitem_title, titles[i]);
			for (int state : shown) {
				assertEquals(titles[i], state == shown[i], r.findViewById(state).getVisibility() == View.VISIBLE);
			}
		}
		assertTrue(rowOf(list, R.id.mini_mine_listitem_title, tag + "等").performClick());
		WxMiniDateDetailActivity detail = next(lists, WxMiniDateDetailActivity.class);
		// Opening the waiting date from the joined tab gives a detail whose button offers to
		// cancel.
		waitFor(() -> "取消".equals(detail.joinButton.getText().toString()));

		// Back on the published tab, a deleted date leaves the list.
		click(lists, R.id.minidate_mine_publish_button);
		assertTrue(rowOf(list, R.id.mini_mine_listitem_title, tag + "我").performClick());
		WxMiniDateDetailActivity own = next(lists, WxMiniDateDetailActivity.class);
		waitFor(() -> (tag + "我").equals(((TextView) own.findViewById(R.id.minidate_title)).getText().toString()));
		click(own, R.id.minidate_detail_button_header_delete);
		clickInDialog(R.id.dialog_twobutton_ok);
		waitFor(own::isFinishing);
		shadowOf(lists).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		assertTrue(!texts(list, R.id.mini_mine_listitem_title).contains(tag + "我"));
	}
}
