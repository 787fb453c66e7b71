/*
 * Drives the alumni-circle screens end to end against the local API server. Most tests first seed
 * posts, comments, follows, album photos or a staged gallery by posting straight to the server as
 * other users, then log a user in through the UI and check what the feed, profile, photo picker,
 * photo viewer and publish screens show. The static helpers wrap AppTest.post with the user's id
 * and a session the caller already holds. They read rows by binding them through the list adapters
 * rather than from laid-out children, so rows off screen count too.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendadex.model.PhotoSelection;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AlumniJobsTest extends AppTest {

	/**
	 * Puts the user's id into the given body, which JSONObject.put changes in place, and posts
	 * with that session and id as headers. The caller passes the session, so one login can serve
	 * many calls; AppTest.act instead logs in again for each call.
	 */
	static JSONObject call(Account a, String session, String action, JSONObject body) throws Exception {
		return post(action, body.put("id", a.id), session, a.id);
	}

	/**
	 * Returns the saved post from the reply's feelingSay field; postActions reads its feelingSayId
	 * to aim comments at it.
	 */
	static JSONObject say(Account a, String session, JSONObject post) throws Exception {
		return call(a, session, "feelingSayAction.do?reqCode=saveFeelingSay", post).getJSONObject("feelingSay");
	}

	static void say(Account a, String session, String content) throws Exception {
		say(a, session, new JSONObject().put("content", content));
	}

	AlumniActivity openFeed(Account a) {
		return openSchoolScreen(login(a), R.id.wx_tv_alumni, AlumniActivity.class);
	}

	/**
	 * Content text of each row the feed's adapter holds, in adapter order, so index 0 is the top
	 * row; the list is empty while the adapter is still null.
	 */
	static List<String> contents(AlumniActivity feed) {
		return texts(feed.feedListView.getRefreshableView(), R.id.alumni_content);
	}

	/**
	 * Comment texts inside one feed row, read through the row's nested discuss list adapter.
	 */
	static List<String> comments(View row) {
		return texts(row.findViewById(R.id.alumni_discuss), R.id.discuss_content);
	}

	/**
	 * Binds a fresh view for the first post whose content equals the text, and fails the test if
	 * there is none. Each call builds a new view, so after the data changes the row must be
	 * fetched again.
	 */
	static View rowOf(AlumniActivity feed, String content) {
		return rowOf(feed.feedListView.getRefreshableView(), R.id.alumni_content, content);
	}

	@Test
	public void feedTabsPagingAndOneUsersFeed() throws Exception {
		// The stranger posts once and is never followed, so that post marks what the all-users tab
		// shows and the following tab must not.
		Account me = newAccount("阿甲", "1"), friend = newAccount("阿乙", "2"), stranger = newAccount("阿丙", "1");
		say(stranger, session(stranger), "丙的动态");
		String s = session(friend);
		// Twelve posts plus the stranger's make 13, more than the 10 the first load shows, which
		// leaves 3 for paging.
		for (int i = 1; i <= 12; i++) {
			say(friend, s, "乙的动态" + i);
		}
		call(me, session(me), "userRosterAction.do?reqCode=attentionUser", new JSONObject().put("targetId", friend.id));
		AlumniActivity feed = openFeed(me);
		waitFor(() -> contents(feed).contains("乙的动态12"));
		assertEquals(10, contents(feed).size());
		// pull down for newer posts
		say(friend, s, "乙的动态13");
		// Pulling down 300 px fetches only newer posts, and the new one lands at index 0. A second
		// pull with nothing new gives the 没有新信息 toast.
		pull(feed.feedListView, 300);
		waitFor(() -> contents(feed).get(0).equals("乙的动态13"));
		pull(feed.feedListView, 300);
		waitFor(() -> "没有新信息".equals(toast()));
		// scroll to the end for older ones
		ListView list = feed.feedListView.getRefreshableView();
		// Selecting the last row loads the next page, which brings in the oldest posts: 乙的动态1 and
		// the stranger's.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> contents(feed).contains("丙的动态"));
		assertTrue(contents(feed).contains("乙的动态1"));
		// my roster: the people I follow, not the stranger
		click(feed, R.id.alumni_title_friend);
		// The friend tab lists only posts from followed users; the other tab brings the stranger's
		// post back.
		waitFor(() -> contents(feed).contains("乙的动态13") && !contents(feed).contains("丙的动态"));
		click(feed, R.id.alumni_title_other);
		waitFor(() -> contents(feed).contains("丙的动态"));
		say(friend, s, "乙的动态14");
		// The refresh button reloads from the top, so a post made after the tab switch comes
		// first.
		click(feed, R.id.alumni_refresh);
		waitFor(() -> contents(feed).get(0).equals("乙的动态14"));
		// one user's feed from the profile
		assertTrue(rowOf(feed, "乙的动态13").findViewById(R.id.alumni_head).performClick());
		R_ContactsDetailActivity profile = next(feed, R_ContactsDetailActivity.class);
		click(profile, R.id.detail_dt);
		AlumniActivity his = next(profile, AlumniActivity.class);
		// The friend has 14 posts: 10 on the first page, then 4 more after scrolling to the end.
		// The stranger's post never appears.
		waitFor(() -> contents(his).size() == 10);
		assertEquals("个人动态", ((TextView) his.findViewById(R.id.alumni_some_one_title)).getText().toString());
		assertEquals("乙的动态14", contents(his).get(0));
		ListView hisList = his.feedListView.getRefreshableView();
		hisList.setSelection(hisList.getCount() - 1);
		waitFor(() -> contents(his).size() == 14);
		assertFalse(contents(his).contains("丙的动态"));
	}

	/**
	 * Image data sent in the imgs arrays of the post and of the album upload below.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	@Test
	public void postActions() throws Exception {
		Account me = newAccount("阿甲", "1"), other = newAccount("阿乙", "2");
		String s = session(other);
		int post = say(other, s, new JSONObject().put("content", "乙的图文").put("imgs", new JSONArray().put(PNG)))
				.getInt("feelingSayId");
		// Four comments, one more than the three a row shows before more-discuss is clicked.
		for (int i = 1; i <= 4; i++) {
			call(other, s, "feelingSayAction.do?reqCode=critique", new JSONObject().put("feelingSayId", post)
					.put("content", "评论" + i));
		}
		say(me, session(me), "我的动态");
		say(other, s, "乙的新动态");
		// Two album photos for me, which the viewer opened from my profile later counts as /2.
		call(me, session(me), "userAction.do?reqCode=addUserAlbumPic", new JSONObject().put("imgs", new JSONArray().put(PNG).put(PNG)));
		AlumniActivity feed = openFeed(me);
		waitFor(() -> contents(feed).contains("乙的图文") && contents(feed).contains("我的动态"));
		// The delete control is hidden on another user's post; the delete on my own post is used
		// at the end.
		assertEquals(View.GONE, rowOf(feed, "乙的图文").findViewById(R.id.alumni_delete).getVisibility());
		// more comments
		assertEquals(3, comments(rowOf(feed, "乙的图文")).size());
		clickIn(rowOf(feed, "乙的图文"), R.id.alumni_more_discuss);
		waitFor(() -> comments(rowOf(feed, "乙的图文")).size() == 4);
		// praise
		clickIn(rowOf(feed, "乙的图文"), R.id.alumni_praise_tv);
		// Praising puts my nickname on the row's praise line.
		waitFor(() -> "阿甲".equals(text(rowOf(feed, "乙的图文"), R.id.parise_who)));
		// a row view recycled from an unpraised post to a praised one: its count does nothing
		ListView list = feed.feedListView.getRefreshableView();
		// Binds a row for my unpraised post, then rebinds that same view to the praised post, as
		// ListView recycling would. The praise control on the reused view is then expected to
		// report that no click was handled.
		View recycled = list.getAdapter().getView(contents(feed).indexOf("我的动态"), null, list);
		list.getAdapter().getView(contents(feed).indexOf("乙的图文"), recycled, list);
		assertFalse(recycled.findViewById(R.id.alumni_praise_tv).performClick());
		// reply to a comment
		AdapterView<?> discuss = (AdapterView<?>) rowOf(feed, "乙的图文").findViewById(R.id.alumni_discuss);
		// Clicking the first comment starts a reply to its author, shown as the input hint.
		assertTrue(discuss.getAdapter().getView(0, null, discuss).performClick());
		assertEquals("回复  阿乙:", ((TextView) feed.findViewById(R.id.alumni_input)).getHint().toString());
		type(feed, R.id.alumni_input, "谢谢");
		click(feed, R.id.alumni_send);
		// A reply is shown as replier回复author:text.
		waitFor(() -> comments(rowOf(feed, "乙的图文")).contains("阿甲回复阿乙:谢谢"));
		// the input takes at most 100 characters
		TextView input = (TextView) feed.findViewById(R.id.alumni_input);
		// One hundred copies of 好, made by replacing the 100 NUL chars of a fresh array.
		String hundred = new String(new char[100]).replace('\0', '好');
		// Setting 101 chars at once leaves the field empty, and appending one more to a full field
		// leaves it unchanged, so input that would pass 100 is dropped whole.
		input.setText(hundred + "好");
		assertEquals("", input.getText().toString());
		input.setText(hundred);
		input.append("好");
		assertEquals(hundred, input.getText().toString());
		// comment, never an empty one; its reply, landing after a switch of tabs, goes to its own post
		click(feed, R.id.alumni_title_friend);
		waitFor(() -> contents(feed).equals(List.of("我的动态")));
		click(feed, R.id.alumni_title_other);
		clickIn(rowOf(feed, "乙的新动态"), R.id.alumni_discuss_tv);
		assertEquals(View.VISIBLE, feed.findViewById(R.id.alumni_container).getVisibility());
		click(feed, R.id.alumni_send);
		assertEquals("请输入内容", toast());
		type(feed, R.id.alumni_input, "好看");
		// Send is clicked and the tab switches straight away. The checks that follow expect the
		// comment on 乙的新动态 and none on my post, even though the friend tab no longer lists that
		// post.
		assertTrue(feed.findViewById(R.id.alumni_send).performClick());
		click(feed, R.id.alumni_title_friend);
		// Waits for the loading dialog to close before the tab's rows are read.
		waitFor(() -> !feed.loadingDialog.isShowing());
		assertEquals(List.of("我的动态"), contents(feed));
		click(feed, R.id.alumni_title_other);
		waitFor(() -> comments(rowOf(feed, "乙的新动态")).contains("阿甲:好看"));
		assertTrue(comments(rowOf(feed, "我的动态")).isEmpty());
		// its photos in the viewer
		AdapterView<?> photos = (AdapterView<?>) rowOf(feed, "乙的图文").findViewById(R.id.alumni_gv);
		// Photo 0 of the post's grid opens the viewer; for its single image the page count reads
		// /1, and delete is hidden on another user's photo.
		assertTrue(photos.performItemClick(null, 0, 0));
		PublishPhotoActivity viewer = next(feed, PublishPhotoActivity.class);
		assertEquals("/1", text(viewer.getWindow().getDecorView(), R.id.publish_pageCount));
		assertEquals(View.GONE, viewer.findViewById(R.id.publish_delete).getVisibility());
		// my own photos in the viewer, from my profile
		assertTrue(rowOf(feed, "我的动态").findViewById(R.id.alumni_head).performClick());
		R_ContactsDetailActivity profile = next(feed, R_ContactsDetailActivity.class);
		waitFor(() -> ((ViewGroup) profile.findViewById(R.id.contacts_photos)).getChildCount() > 0);
		tap((AdapterView<?>) ((ViewGroup) profile.findViewById(R.id.contacts_photos)).getChildAt(0), 0, R.id.contacts_iv);
		viewer = next(profile, PublishPhotoActivity.class);
		assertEquals("/2", text(viewer.getWindow().getDecorView(), R.id.publish_pageCount));
		// delete my own post
		clickIn(rowOf(feed, "我的动态"), R.id.alumni_delete);
		clickIn(feed.popupMenu, R.id.dialog_twobutton_ok);
		waitFor(() -> !contents(feed).contains("我的动态"));
		assertEquals(-1, call(me, session(me), "alumniCircleAction.do?reqCode=listUserAlumniCircleNewsAddNew",
				new JSONObject().put("targetId", me.id)).getInt("result"));
	}

	/**
	 * The first camera paths go under DCIM/Camera and the rest under Pictures/Screenshots, each
	 * named by its index. For example, galleryOf(7, 2) makes 0.png to 6.png in Camera and 7.png
	 * and 8.png in Screenshots.
	 */
	static void galleryOf(int camera, int screenshots) throws Exception {
		String[] paths = new String[camera + screenshots];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = (i < camera ? "DCIM/Camera/" : "Pictures/Screenshots/") + i + ".png";
		}
		ContactsJobsTest.Media.pictures(paths);
	}

	/** Taps a cell of a grid as bound by its adapter. */
	static void tap(AdapterView<?> grid, int position, int id) {
		// The cell is a detached view built for the call, so cells outside the visible area can be
		// tapped too.
		clickIn(grid.getAdapter().getView(position, null, grid), id);
	}

	/** The file names of the picked photos. */
	static String pickedNames() {
		// Names are space-separated in the selection's order, so one string shows both which
		// photos are picked and their order.
		return PhotoSelection.getList().stream().map(p -> new File(p.getPath()).getName()).collect(Collectors.joining(" "));
	}

	@Test
	public void pickAndViewPhotos() throws Exception {
		galleryOf(7, 2);
		// With one staged file deleted, the second folder is expected to count 1 while Camera
		// keeps 7.
		new File(ContactsJobsTest.Media.files.get(8)).delete();
		AlumniActivity feed = openFeed(newAccount("阿甲", "1"));
		click(feed, R.id.alumni_button_header_publish);
		// The publish screen is paused and stopped while the picker is in front, as on a device,
		// and restarted only after the picker screens have finished.
		ActivityController<AlumnipublishActivity> publishing = start(feed, AlumnipublishActivity.class);
		AlumnipublishActivity publish = publishing.get();
		click(publish, R.id.alumni_publish_photo);
		clickInPopup(R.id.use_album);
		publishing.pause().stop();
		ActivityController<AlbumActivity> picker = start(publish, AlbumActivity.class);
		AlbumActivity albums = picker.get();
		AdapterView<?> folders = (AdapterView<?>) albums.findViewById(R.id.album_gridView);
		assertEquals(2, folders.getAdapter().getCount());
		View camera = folders.getAdapter().getView(0, null, folders);
		assertEquals("Camera", text(camera, R.id.album_name));
		assertEquals("7", text(camera, R.id.album_count));
		assertEquals("1", text(folders.getAdapter().getView(1, null, folders), R.id.album_count));
		assertTrue(folders.performItemClick(camera, 0, 0));
		ActivityController<AlbumPhotoActivity> folder = start(albums, AlbumPhotoActivity.class);
		AlbumPhotoActivity photos = folder.get();
		AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.photo_gridView);
		assertEquals(7, grid.getAdapter().getCount());
		// Tapping all seven cells picks six and toasts the limit on the seventh. Tapping cell 5
		// again unpicks it, leaving five, each with a thumbnail in photo_layout.
		for (int i = 0; i < 7; i++) {
			tap(grid, i, R.id.photo_img);
		}
		assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(6, PhotoSelection.getList().size());
		tap(grid, 5, R.id.photo_img);
		assertEquals(5, PhotoSelection.getList().size());
		assertEquals(5, ((ViewGroup) photos.findViewById(R.id.photo_layout)).getChildCount());
		click(photos, R.id.photo_finish);
		// Both picker screens must have finished themselves on Finish; gone then tears them down.
		gone(folder, picker);
		publishing.restart().start().resume();
		// in a second album a photo is picked and un-picked, by its cell and by its thumbnail
		click(publish, R.id.alumni_publish_photo);
		clickInPopup(R.id.use_album);
		publishing.pause().stop();
		picker = start(publish, AlbumActivity.class);
		// In the second folder, cell 0 tapped twice is picked and then unpicked, so the names are
		// still the five Camera photos.
		assertTrue(((AdapterView<?>) picker.get().findViewById(R.id.album_gridView)).performItemClick(null, 1, 1));
		folder = start(picker.get(), AlbumPhotoActivity.class);
		grid = (AdapterView<?>) folder.get().findViewById(R.id.photo_gridView);
		tap(grid, 0, R.id.photo_img);
		tap(grid, 0, R.id.photo_img);
		assertEquals("0.png 1.png 2.png 3.png 4.png", pickedNames());
		// Picked a third time, it becomes the sixth thumbnail, child 5; clicking that thumbnail
		// unpicks it again.
		tap(grid, 0, R.id.photo_img);
		assertTrue(((ViewGroup) folder.get().findViewById(R.id.photo_layout)).getChildAt(5).performClick());
		assertEquals("0.png 1.png 2.png 3.png 4.png", pickedNames());
		click(folder.get(), R.id.photo_finish);
		gone(folder, picker);
		publishing.restart().start().resume();
		AdapterView<?> picked = (AdapterView<?>) publish.findViewById(R.id.alumni_photo_gridView);
		assertEquals(View.VISIBLE, picked.getVisibility());
		assertEquals(5, picked.getAdapter().getCount());
		// the local viewer opens at the tapped photo and deletes a picked photo
		assertTrue(picked.performItemClick(null, 2, 2));
		PublishPhotoActivity viewer = next(publish, PublishPhotoActivity.class);
		View screen = viewer.getWindow().getDecorView();
		assertEquals("3/5", text(screen, R.id.publish_now) + text(screen, R.id.publish_pageCount));
		click(viewer, R.id.publish_delete);
		assertEquals("/4", text(screen, R.id.publish_pageCount));
		assertEquals(4, PhotoSelection.getList().size());
	}

	@Test
	public void publishWithPhotos() throws Exception {
		galleryOf(1, 0);
		OauthHelper.setAuthenticated(SHARE_MEDIA.SINA, false);
		Account me = newAccount("阿甲", "1");
		AlumniActivity feed = openFeed(me);
		click(feed, R.id.alumni_button_header_publish);
		ActivityController<AlumnipublishActivity> publishing = start(feed, AlumnipublishActivity.class);
		AlumnipublishActivity publish = publishing.get();
		// Empty input is refused on the spot with a toast.
		click(publish, R.id.alumni_publish_finish);
		assertEquals("请输入内容", toast());
		// refused by the server: the dialog goes and the button works again
		ShadowToast.reset();
		type(publish, R.id.alumni_input, " ");
		click(publish, R.id.alumni_publish_finish);
		waitFor(() -> "请输入内容".equals(toast()));
		assertTrue(publish.finishButton.isClickable() && !publish.loadingDialog.isShowing());
		// text with an emoji
		type(publish, R.id.alumni_input, "春游");
		click(publish, R.id.alumni_publish_expression);
		AdapterView<?> emojis = (AdapterView<?>) ((ViewGroup) publish.findViewById(R.id.alumni_publish_expression_vp)).getChildAt(0);
		// Emoji cell 1 goes in as the code [exp_0001] beside the typed text. The full content is
		// kept so the post can be found in the feed later.
		assertTrue(emojis.performItemClick(null, 1, 1));
		String content = text(publish.getWindow().getDecorView(), R.id.alumni_input);
		assertTrue(content.contains("[exp_0001]") && content.contains("春游"));
		// the photo popup cancelled, then a photo from the album
		click(publish, R.id.alumni_publish_photo);
		// Cancel closes the popup without starting a screen.
		clickInPopup(R.id.use_cancle);
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		click(publish, R.id.alumni_publish_photo);
		clickInPopup(R.id.use_album);
		publishing.pause().stop();
		ActivityController<AlbumActivity> albums = start(publish, AlbumActivity.class);
		assertTrue(((AdapterView<?>) albums.get().findViewById(R.id.album_gridView)).performItemClick(null, 0, 0));
		ActivityController<AlbumPhotoActivity> photos = start(albums.get(), AlbumPhotoActivity.class);
		tap((AdapterView<?>) photos.get().findViewById(R.id.photo_gridView), 0, R.id.photo_img);
		click(photos.get(), R.id.photo_finish);
		gone(photos, albums);
		publishing.restart().start().resume();
		// one from the camera
		click(publish, R.id.alumni_publish_photo);
		// The camera entry starts an image-capture intent that names an output file. The test
		// writes an image there and delivers RESULT_OK, after which the grid holds the album photo
		// plus this one.
		clickInPopup(R.id.use_carmera);
		Intent shot = shadowOf(publish).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		ContactsJobsTest.Media.write(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(publish).receiveResult(shot, android.app.Activity.RESULT_OK, null);
		assertEquals(2, ((AdapterView<?>) publish.findViewById(R.id.alumni_photo_gridView)).getAdapter().getCount());
		// the share toggles
		click(publish, R.id.alumni_publish_share_sina);
		// The toggle swaps the button's background to the clicked drawable.
		assertEquals(R.drawable.sian_click, shadowOf(publish.findViewById(R.id.alumni_publish_share_sina).getBackground()).getCreatedFromResId());
		// a failed post keeps its photos for the retry
		app.setServerUrl(server.url + "/down");
		click(publish, R.id.alumni_publish_finish);
		waitFor(() -> "网络繁忙，请重试".equals(toast()));
		app.setServerUrl(server.url);
		click(publish, R.id.alumni_publish_finish);
		waitFor(publish::isFinishing);
		// The publish result is handed to the feed by hand, because the two screens are built
		// separately; the feed then shows the post with two photos.
		shadowOf(feed).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		waitFor(() -> contents(feed).contains(content));
		AdapterView<?> shown = (AdapterView<?>) rowOf(feed, content).findViewById(R.id.alumni_gv);
		assertEquals(2, shown.getAdapter().getCount());
		// Each image URL the server lists for my newest post must serve a non-empty body, so both
		// uploads were stored.
		JSONArray imgs = call(me, session(me), "alumniCircleAction.do?reqCode=listUserAlumniCircleNewsAddNew",
				new JSONObject().put("targetId", me.id)).getJSONArray("news").getJSONObject(0).getJSONArray("imgs");
		for (int i = 0; i < 2; i++) {
			assertTrue(new java.net.URL(imgs.getString(i)).openStream().readAllBytes().length > 0);
		}
	}
}
