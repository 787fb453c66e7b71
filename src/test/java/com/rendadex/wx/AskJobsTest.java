/*
 * Exercises the question-and-answer screens reached from the small-school tab, against the local
 * API server. Questions and answers from other users are seeded with direct posts through ask and
 * answer. A user logged in through the UI then lists, pages, publishes, answers, accepts, deletes
 * and views their own items, and load reads a question back from the server to confirm what the
 * screens sent. Results of child screens are passed back by hand with receiveResult, and a parent
 * paused for a child is restarted before it is checked again.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Questions and answers: list, publish, detail, answer, best answer, delete, mine. */
public class AskJobsTest extends AppTest {

	static WxAskActivity openAsk(MainGroup main) {
		return openSchoolScreen(main, R.id.wx_tv_needHelp, WxAskActivity.class);
	}

	/**
	 * Posts a question with fixed content and returns the questionId from the reply's question
	 * object.
	 */
	static int ask(Account a, String cookie, String title) throws Exception {
		return post("questionAction.do?reqCode=saveQuestion", new JSONObject().put("id", a.id).put("title", title)
				.put("content", "内容"), cookie, a.id).getJSONObject("question").getInt("questionId");
	}

	/**
	 * Reads a question back as that user; tests read questionInfo from it, or result -1 once the
	 * question is deleted.
	 */
	static JSONObject load(Account a, String cookie, int id) throws Exception {
		return post("questionAction.do?reqCode=loadQuestion", new JSONObject().put("id", a.id).put("questionId", id),
				cookie, a.id);
	}

	static void answer(Account a, String cookie, int id, String content) throws Exception {
		post("questionAction.do?reqCode=answerQuestion", new JSONObject().put("id", a.id).put("questionId", id)
				.put("content", content), cookie, a.id);
	}

	/**
	 * Title of row i as the adapter binds it, so rows not on screen can be read too.
	 */
	static String row(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), R.id.ask_title);
	}

	/** Waits for the list to show the question with this title and returns its row. */
	static View rowOf(ListView list, String title) {
		// Unlike the adapter-based helpers, this looks only at the list's attached children, so it
		// returns a live row whose clicks reach the list. When titles repeat, the last match wins.
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (text(list.getChildAt(i), R.id.ask_title).equals(title)) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	@Test
	public void publishesWithPhotoAndEmoji() throws Exception {
		WxAskActivity ask = openAsk(login(newAccount("提问人", "1")));
		click(ask, R.id.ask_publish);
		WxAskPublishActivity pub = next(ask, WxAskPublishActivity.class);
		type(pub, R.id.ask_publish_title, "借书");
		click(pub, R.id.alumni_publish_finish);
		assertEquals("请输入内容", toast());
		// the photo popup cancelled, then a photo from the camera, kept through a refused post
		click(pub, R.id.alumni_publish_photo);
		clickInPopup(R.id.use_cancle);
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		// External storage is reported as mounted before the camera entry is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(pub, R.id.alumni_publish_photo);
		clickInPopup(R.id.use_carmera);
		ShadowActivity.IntentForResult camera = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40×30 JPEG is written to the file the capture intent asked for, then RESULT_OK is
		// delivered, as a camera would.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(pub).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// A blank title with a non-empty body is refused with 标题和内容不能为空. The camera photo is
		// expected to stay attached for the later post.
		type(pub, R.id.ask_publish_title, " ");
		type(pub, R.id.alumni_input, "明天考试");
		click(pub, R.id.alumni_publish_finish);
		waitFor(() -> "标题和内容不能为空".equals(toast()));
		// A 26-character title is dropped whole and the field is left empty; the shorter title
		// that follows is kept.
		type(pub, R.id.ask_publish_title, "一二三四五六七八九十一二三四五六七八九十一二三四五六");
		assertEquals("", text(pub.getWindow().getDecorView(), R.id.ask_publish_title));
		type(pub, R.id.ask_publish_title, "谁有高数书");
		((EditText) pub.findViewById(R.id.alumni_input)).setSelection(4);
		click(pub, R.id.alumni_publish_expression);
		GridView emoji = (GridView) ((android.view.ViewGroup) pub.findViewById(R.id.alumni_publish_expression_vp)).getChildAt(0);
		emoji.performItemClick(null, 3, 3);
		assertEquals("明天考试[exp_0003]", text(pub.getWindow().getDecorView(), R.id.alumni_input));
		assertTrue(pub.finishButton.isClickable());
		click(pub, R.id.alumni_publish_finish);
		waitFor(pub::isFinishing);
		shadowOf(ask).receiveResult(pub.getIntent(), shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		View row = rowOf(ask.refreshListView.getRefreshableView(), "谁有高数书");
		// The refreshed list shows the new question with its one photo.
		assertEquals(1, ((GridView) row.findViewById(R.id.ask_gv)).getAdapter().getCount());
	}

	@Test
	public void listRefreshesAndPages() throws Exception {
		Account other = newAccount("出题人", "2");
		String c = session(other);
		// Eleven questions: the first page shows the 10 newest, newest first, and selecting row 9
		// loads the oldest as row 10.
		for (int i = 1; i <= 11; i++) {
			ask(other, c, "问题" + i);
		}
		WxAskActivity ask = openAsk(login(newAccount("看客", "1")));
		ListView list = ask.refreshListView.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("问题11", row(list, 0));
		list.setSelection(9);
		waitFor(() -> list.getAdapter().getCount() > 10);
		assertEquals("问题1", row(list, 10));
		ask(other, c, "新问题");
		// The list goes back to the top and the looper is idled, so the pull starts from the first
		// row.
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(ask.refreshListView, 300);
		waitFor(() -> row(list, 0).equals("新问题"));
		pull(ask.refreshListView, 300);
		waitFor(() -> "没有新信息".equals(toast()));
	}

	@Test
	public void answersAnotherUsersQuestion() throws Exception {
		Account asker = newAccount("求助者", "2");
		String c = session(asker);
		int id = ask(asker, c, "哪里能打印");
		WxAskActivity ask = openAsk(login(newAccount("热心人", "1")));
		View row = rowOf(ask.refreshListView.getRefreshableView(), "哪里能打印");
		assertTrue(row.performClick());
		ActivityController<WxAskDetailAtivity> detailing = start(ask, WxAskDetailAtivity.class);
		WxAskDetailAtivity detail = detailing.get();
		View screen = detail.getWindow().getDecorView();
		waitFor(() -> text(screen, R.id.ask_detail_title).equals("哪里能打印"));
		assertEquals("求助者", text(screen, R.id.ask_detail_name));
		// On another user's question the finish control is hidden, and fill_black shows while
		// there are no answers.
		assertEquals(View.GONE, detail.findViewById(R.id.ask_detail_finish).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fill_black).getVisibility());
		click(detail, R.id.ask_detail_answer);
		// The detail screen is paused and stopped while the answer screen is in front. After it
		// resumes, the new answer is expected in its list.
		detailing.pause().stop();
		WxAskAnswerActivity answer = next(detail, WxAskAnswerActivity.class);
		click(answer, R.id.ask_detail_answer);
		waitFor(() -> "请输入内容".equals(toast()));
		// refused by the server, then answered again
		ShadowToast.reset();
		type(answer, R.id.alumni_input, " ");
		click(answer, R.id.ask_detail_answer);
		waitFor(() -> "请输入内容".equals(toast()));
		assertTrue(answer.answerButton.isClickable());
		type(answer, R.id.alumni_input, "图书馆二楼");
		// a paste that would pass the limit is taken out where it went in
		answer.inputEditText.getText().insert(0, "很".repeat(100));
		assertEquals("图书馆二楼", answer.inputEditText.getText().toString());
		click(answer, R.id.ask_detail_answer);
		waitFor(answer::isFinishing);
		detailing.restart().start().resume();
		waitFor(() -> detail.answerList.getChildCount() == 1);
		assertEquals(View.GONE, detail.findViewById(R.id.fill_black).getVisibility());
		// Back in the list, the row's reply count reads 1, and the server holds the answer text.
		assertEquals("1", text(rowOf(ask.refreshListView.getRefreshableView(), "哪里能打印"), R.id.ask_reply_num));
		JSONObject q = load(asker, c, id).getJSONObject("questionInfo");
		assertEquals("图书馆二楼", q.getJSONArray("answers").getJSONObject(0).getString("content"));
	}

	@Test
	public void askerPicksBestAnswerAndDeletes() throws Exception {
		Account me = newAccount("提问者", "1"), helper = newAccount("回答者", "2");
		String c = session(me);
		int id = ask(me, c, "食堂几点开门");
		answer(helper, session(helper), id, "六点半");
		WxAskActivity ask = openAsk(login(me));
		ListView list = ask.refreshListView.getRefreshableView();
		assertTrue(rowOf(list, "食堂几点开门").performClick());
		WxAskDetailAtivity detail = next(ask, WxAskDetailAtivity.class);
		waitFor(() -> detail.answerList.getChildCount() == 1);
		View answer = detail.answerList.getChildAt(0);
		assertEquals("回答者", text(answer, R.id.answer_name));
		// Before acceptance the accepted mark is hidden. Clicking the answer opens a popup whose
		// use_carmera button carries 选中最佳答案.
		assertEquals(View.GONE, answer.findViewById(R.id.ask_accept).getVisibility());
		assertTrue(answer.performClick());
		View best = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.use_carmera);
		assertEquals("选中最佳答案", ((TextView) best).getText().toString());
		assertTrue(best.performClick());
		waitFor(() -> detail.answerList.getChildAt(0).findViewById(R.id.ask_accept).getVisibility() == View.VISIBLE);
		// After the pick, the server's flag for the question is 2.
		assertEquals(2, load(me, c, id).getJSONObject("questionInfo").getInt("flag"));
		// Finish asks for confirmation, then closes the detail screen. Its result, delivered by
		// hand, removes the question from the list, and the server then returns -1 for it.
		click(detail, R.id.ask_detail_finish);
		clickIn(detail.confirmDialog, R.id.dialog_twobutton_ok);
		waitFor(detail::isFinishing);
		shadowOf(ask).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse(row(list, i).equals("食堂几点开门"));
		}
		assertEquals(-1, load(me, c, id).getInt("result"));
	}

	@Test
	public void mineListsMyQuestionsAndAnswers() throws Exception {
		Account me = newAccount("我自己", "1"), other = newAccount("同学甲", "2");
		String c = session(me);
		answer(me, c, ask(other, session(other), "谁借我伞"), "我有");
		for (int i = 1; i <= 11; i++) {
			ask(me, c, "我的问题" + i);
		}
		WxAskActivity ask = openAsk(login(me));
		click(ask, R.id.ask_mine);
		WxAskMineActivity mine = next(ask, WxAskMineActivity.class);
		ListView asks = mine.askListView.getRefreshableView();
		waitFor(() -> asks.getAdapter().getCount() == 10);
		assertEquals("我的问题11", row(asks, 0));
		asks.setSelection(9);
		waitFor(() -> asks.getAdapter().getCount() == 11);
		assertEquals("我的问题1", row(asks, 10));
		click(mine, R.id.mine_answer);
		ListView answers = mine.answerListView.getRefreshableView();
		waitFor(() -> answers.getAdapter().getCount() == 1);
		assertEquals("谁借我伞", row(answers, 0));
	}
}
