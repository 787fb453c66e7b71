/*
 * Tests of the contacts tab, contact search, other users' profiles, and the user's own profile,
 * album and cover. The server state each test needs is set up first through act, post and follow.
 * The test then logs in and compares what the lists and profile views show with what the server
 * and the content provider hold. The Media provider answers media-store queries with the pictures
 * a test wrote, so the gallery and camera flows have files to use. The names, tiles, album and
 * text helpers read shown or stored values back for those comparisons.
 */
package com.rendadex.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ContactItem;
import com.rendadex.view.AutoLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ContactsJobsTest extends AppTest {

	/**
	 * Friends are mutual follows, attention lists one-way followees and fans lists one-way
	 * followers. Here me and friend follow each other, me follows idol and fan follows me, so each
	 * tab shows exactly one name.
	 */
	@Test
	public void contactsTabsAreStoredAndShownOffline() throws Exception {
		Account me = newAccount("通讯录主人", "1"), friend = newAccount("好友甲", "2"), idol = newAccount("关注乙", "1"),
				fan = newAccount("粉丝丙", "2");
		follow(me, friend);
		follow(friend, me);
		follow(me, idol);
		follow(fan, me);
		follow(fan, friend);
		follow(friend, fan);
		// Logged in as fan first, whose only mutual follow is friend.
		ContactsActivity before = (ContactsActivity) openTab(login(fan), R.id.group_contacts, "contants");
		waitFor(() -> names(before.findViewById(R.id.contacts_listview)).equals(List.of("好友甲")));
		ContactsActivity contacts = (ContactsActivity) openTab(login(me), R.id.group_contacts, "contants");
		ListView list = contacts.findViewById(R.id.contacts_listview);
		waitFor(() -> names(list).equals(List.of("好友甲")));
		click(contacts, R.id.contacts_textview_attention);
		assertEquals(List.of("关注乙"), names(list));
		click(contacts, R.id.contacts_textview_fans);
		assertEquals(List.of("粉丝丙"), names(list));

		// A follower added after the list loaded shows only after a refresh.
		follow(newAccount("新粉丁", "1"), me);
		click(contacts, R.id.contacts_button_header_refresh);
		waitFor(() -> names(list).equals(List.of("粉丝丙", "新粉丁")));

		// With no active network, a newly built activity shows the stored lists, including the new
		// fan that the refresh saved. The local search also finds that fan.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ContactsActivity offline = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView stored = offline.findViewById(R.id.contacts_listview);
		waitFor(() -> names(stored).equals(List.of("好友甲")));
		click(offline, R.id.contacts_textview_fans);
		assertEquals(List.of("粉丝丙", "新粉丁"), names(stored));
		click(offline, R.id.contacts_button_header_add);
		clickInPopup(R.id.popwindow_contacts_search);
		AutoCompleteTextView field = next(offline, ContactsSearchActivity.class).findViewById(R.id.contacts_edittext_search);
		field.requestFocus();
		field.setText("新粉");
		waitFor(() -> field.getAdapter().getCount() == 1);
		// The network is restored before querying the provider directly. Four stored rows belong
		// to me: one friend, one followee and two fans.
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals(4, app.getContentResolver().query(Uri.parse("content://com.rendadex.datebase/contacts_info"), null,
				"info_belong = ?", new String[] { "" + me.id }, null).getCount());

		click(contacts, R.id.contacts_textview_attention);
		list.performItemClick(null, 0, 0);
		R_ContactsDetailActivity detail = next(contacts, R_ContactsDetailActivity.class);
		waitFor(() -> text(detail, R.id.contacts_tv_name).equals("关注乙"));
	}

	/**
	 * Searches locally by the start of a followee's name, then on the server with an empty query,
	 * a numeric id and a partial name. Each hit opens the matching profile.
	 */
	@Test
	public void contactsSearchLocallyAndOnTheServer() throws Exception {
		Account me = newAccount("搜索者", "1"), other = newAccount("路人", "1"),
				idol = newAccount("星辰" + (char) ('一' + (int) (Math.random() * 9000)), "2");
		follow(me, idol);
		follow(me, other);
		ContactsActivity contacts = (ContactsActivity) openTab(login(me), R.id.group_contacts, "contants");
		// Both followees must be loaded before the local search depends on them.
		waitFor(() -> contacts.attentions.size() == 2);

		click(contacts, R.id.contacts_button_header_add);
		clickInPopup(R.id.popwindow_contacts_search);
		ContactsSearchActivity search = next(contacts, ContactsSearchActivity.class);
		AutoCompleteTextView field = search.findViewById(R.id.contacts_edittext_search);
		field.requestFocus();
		field.setText("星辰");
		// Only the idol matches 星辰, so committing completion 0 opens the idol's profile.
		waitFor(() -> field.getAdapter().getCount() == 1);
		field.showDropDown();
		ShadowLooper.idleMainLooper();
		field.onCommitCompletion(new CompletionInfo(0, 0, null));
		R_ContactsDetailActivity detail = next(search, R_ContactsDetailActivity.class);
		waitFor(() -> text(detail, R.id.contacts_tv_name).equals(idol.nickName));

		// The empty query is refused with a toast, and its dialog is dismissed here by hand. The
		// other two are the idol's id and the nickname without its first character.
		for (String query : new String[] { "", "" + idol.id, idol.nickName.substring(1) }) {
			click(contacts, R.id.contacts_button_header_add);
			clickInPopup(R.id.popwindow_contacts_add);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.dialog_edittext)).setText(query);
			clickIn(dialog, R.id.dialog_twobutton_ok);
			if (query.isEmpty()) {
				assertEquals("请输入搜索信息", toast());
				dialog.dismiss();
				continue;
			}
			ContactsServerSearchActivity found = next(contacts, ContactsServerSearchActivity.class);
			ListView result = found.findViewById(R.id.contacts_listview_search_result_contacts);
			waitFor(() -> names(result).contains(idol.nickName));
			// Other users can appear in the results too, so the idol's row is clicked at its
			// index.
			result.performItemClick(null, names(result).indexOf(idol.nickName), 0);
			R_ContactsDetailActivity profile = next(found, R_ContactsDetailActivity.class);
			waitFor(() -> text(profile, R.id.detail_id).equals("" + idol.id));
		}
	}

	/**
	 * Another user's profile shows the name, signature, id, status, labels, visitors and photos
	 * the server holds. Following, unfollowing, praising and opening a chat from it change what
	 * the contacts and message tabs show.
	 */
	@Test
	public void profileShowsUserAndFollowsPraisesAndChats() throws Exception {
		Account me = newAccount("来访者", "1"), other = newAccount("主页君", "2"), earlier = newAccount("早访客", "1");
		String session = session(other);
		// Labels 1 and 3 are set. The test expects the second tag chip to read 爱音乐.
		post("userAction.do?reqCode=editUserInfo", new JSONObject().put("id", other.id).put("nickName", "主页君")
				.put("signature", "天天向上").put("lables", new JSONArray().put(1).put(3)), session, other.id);
		post("userAction.do?reqCode=addUserAlbumPic", new JSONObject().put("id", other.id)
				.put("imgs", new JSONArray().put("AAAA").put("AAAA")), session, other.id);
		post("alumniCircleAction.do?reqCode=saveFeelingSay", new JSONObject().put("id", other.id)
				.put("content", "今天去爬山"), session, other.id);
		// The visit by earlier, together with this test's own visit, gives the two visitors the
		// grid counts below.
		act(earlier, "userAction.do?reqCode=loadUserInfo", new JSONObject().put("targetId", other.id));
		follow(other, me);
		MainGroup main = login(me);
		ContactsActivity contacts = (ContactsActivity) openTab(main, R.id.group_contacts, "contants");
		ListView list = contacts.findViewById(R.id.contacts_listview);
		click(contacts, R.id.contacts_textview_fans);
		waitFor(() -> names(list).equals(List.of("主页君")));
		list.performItemClick(null, 0, 0);
		R_ContactsDetailActivity detail = next(contacts, R_ContactsDetailActivity.class);
		waitFor(() -> text(detail, R.id.contacts_tv_name).equals("主页君"));
		assertEquals("天天向上", text(detail, R.id.detail_qm));
		assertEquals("" + other.id, text(detail, R.id.detail_id));
		assertEquals("今天去爬山", text(detail, R.id.detail_dt));
		AutoLinearLayout tags = detail.findViewById(R.id.detail_tag);
		assertEquals(2, tags.getChildCount());
		assertEquals("爱音乐", ((TextView) tags.getChildAt(1)).getText().toString());
		assertEquals(2, ((GridView) detail.findViewById(R.id.visitor_preson)).getAdapter().getCount());
		assertEquals(2, photos(detail).getAdapter().getCount());

		// Following back makes the relation mutual, so after a refresh other appears in friends.
		// Unfollowing and refreshing empties the list.
		click(detail, R.id.other_person_attention);
		waitFor(() -> toast().equals("关注成功"));
		click(contacts, R.id.contacts_button_header_refresh);
		click(contacts, R.id.contacts_textview_friends);
		waitFor(() -> names(list).equals(List.of("主页君")));
		click(detail, R.id.other_person_unattention);
		waitFor(() -> toast().equals("取消关注成功"));
		click(contacts, R.id.contacts_button_header_refresh);
		waitFor(() -> names(list).isEmpty());

		// The first like raises the count to 1. The second is refused with a toast.
		click(detail, R.id.contacts_praise);
		waitFor(() -> text(detail, R.id.contacts_praise).equals("1"));
		click(detail, R.id.contacts_heart);
		waitFor(() -> toast().equals("您今天已经赞过该用户了"));

		click(detail, R.id.other_person_chat);
		ChatActivity chat = next(detail, ChatActivity.class);
		assertEquals(other.uuid, chat.getIntent().getStringExtra("some_one_id"));
		// With no chat history, pulling leaves the list at scroll 0.
		pull(chat.findViewById(R.id.chat_listview), 290);
		assertEquals(0, chat.findViewById(R.id.chat_listview).getScrollY());
		ListView sessions = main.getLocalActivityManager().getActivity("message").findViewById(R.id.message_listview);
		waitFor(() -> names(sessions, R.id.message_item_name).contains("主页君"));
	}

	@Test
	public void blackListAndBackAgreeWithTheLogin() throws Exception {
		Account me = newAccount("拉黑者", "1"), other = newAccount("被拉黑", "2");
		follow(me, other);
		ContactsActivity contacts = (ContactsActivity) openTab(login(me), R.id.group_contacts, "contants");
		ListView list = contacts.findViewById(R.id.contacts_listview);
		click(contacts, R.id.contacts_textview_attention);
		waitFor(() -> names(list).equals(List.of("被拉黑")));
		list.performItemClick(null, 0, 0);
		R_ContactsDetailActivity detail = next(contacts, R_ContactsDetailActivity.class);
		waitFor(() -> text(detail, R.id.contacts_tv_name).equals("被拉黑"));
		// Blocking first, then unblocking. After each round the button text flips,
		// simpleDefriendList from a fresh login holds 1 and then 0 entries, and the locally stored
		// black list equals it as JSON.
		for (String answer : new String[] { "拉黑成功，您不在接收对方发送的消息", "成功" }) {
			click(detail, R.id.other_person_blacklist);
			clickInDialog(R.id.dialog_twobutton_ok);
			waitFor(() -> toast().equals(answer));
			assertEquals(answer.equals("成功") ? "拉黑" : "取消拉黑", text(detail, R.id.other_person_blacklist));
			JSONArray login = post("loginAction.do?reqCode=userLogin", new JSONObject().put("username", me.phone)
					.put("password", me.password), null, 0).getJSONArray("simpleDefriendList");
			assertEquals(answer.equals("成功") ? 0 : 1, login.length());
			assertEquals(login.toString(), new JSONArray(WXContentProvide.getInstance().getBlackList()).toString());
		}
	}

	/**
	 * Editing my own profile: a new name, signature and labels are saved to the server. A narrow
	 * screen checks that the label chips wrap inside the picker.
	 */
	@Test
	@Config(qualifiers = "w320dp-h900dp")
	public void myProfileEditsNameSignatureAndLabels() throws Exception {
		Account me = newAccount("旧名字", "1");
		next(Robolectric.buildActivity(BootActivity.class).setup().get(), BootLoginActivity.class);
		R_ContactsDetailActivity detail = myProfile(login(me));
		click(detail, R.id.register_button_edit);
		type(detail, R.id.detail_nickName, "新名字");
		type(detail, R.id.detail_qm, "新的签名");
		click(detail, R.id.container_tag);
		WxFastFriendActivity picker = next(detail, WxFastFriendActivity.class);
		AutoLinearLayout chips = picker.findViewById(R.id.fast_friends_autolinearlayout);
		// On the 320dp-wide screen, the last chip must end within the layout's height, so no chip
		// falls outside it.
		assertTrue(chips.getChildAt(chips.getChildCount() - 1).getBottom() <= chips.getHeight());
		assertTrue(chips.getChildAt(2).performClick());
		click(picker, R.id.fastfriends_button_header_search);
		// The picker's result intent is delivered to the profile under request code 10.
		shadowOf(detail).receiveResult(picker.getIntent(), 10, shadowOf(picker).getResultIntent());
		assertEquals("爱音乐", ((TextView) ((AutoLinearLayout) detail.findViewById(R.id.detail_tag)).getChildAt(1)).getText());
		// The second click on the edit button saves. The name shows once the save is done.
		click(detail, R.id.register_button_edit);
		waitFor(() -> text(detail, R.id.contacts_tv_name).equals("新名字"));
		JSONObject info = act(me, "userAction.do?reqCode=loadUserInfo", new JSONObject().put("targetId", me.id))
				.getJSONObject("info");
		assertEquals("新的签名", info.getString("signature"));
		assertEquals("[1,3]", info.getJSONArray("lables").toString());
	}

	/**
	 * The head tile cannot be deleted. A gallery pick and a camera shot each add a picture, a
	 * picture can be made the head, and a deletion shortens the album on the server and on screen.
	 */
	@Test
	public void myAlbumAddsFromPickerAndCameraSetsHeadAndDeletes() throws Exception {
		Account me = newAccount("相册主人", "2");
		addPhotos(me, 1);
		Media.pictures("DCIM/Camera/a.jpg");
		R_ContactsDetailActivity detail = myProfile(login(me));
		click(detail, R.id.register_button_edit);
		// Tile 0 holds the head picture.
		tile(detail, 0);
		clickInPopup(R.id.use_album_delete);
		assertEquals("头像不可删除", toast());

		// While the album holds one picture, tile 1 is the add tile. One gallery picture makes two
		// pictures, which with the add tile gives three tiles.
		pick(detail, 1, 0);
		waitFor(() -> album(me).size() == 2 && tiles(detail).size() == 3);

		tile(detail, 2);
		clickInPopup(R.id.update_use_camera);
		Intent camera = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotEquals("调用相机失败", toast());
		// Writes a JPEG at the output uri the app gave the camera intent, then reports success.
		Media.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> album(me).size() == 3 && tiles(detail).size() == 4);

		// Making tile 1 the head moves its picture to the front, both on the server and in the
		// tiles.
		String second = album(me).get(1);
		tile(detail, 1);
		clickInPopup(R.id.use_head);
		waitFor(() -> album(me).get(0).equals(second) && tiles(detail).get(0).equals(second));
		tile(detail, 2);
		clickInPopup(R.id.use_album_delete);
		// After the deletion, the tiles are the new head, the remaining picture and the "isMine"
		// add tile.
		waitFor(() -> album(me).size() == 2 && tiles(detail).equals(List.of(second, album(me).get(1), "isMine")));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, detail.findViewById(R.id.container_dt).getLayoutParams().height);
	}

	/**
	 * With 23 pictures, picking two more exceeds the limit of 24. A toast shows, the album stops
	 * at 24, and the tiles equal the album with no add tile left.
	 */
	@Test
	public void myAlbumStopsAtItsLimit() throws Exception {
		Account me = newAccount("满相册", "1");
		addPhotos(me, 23);
		Media.pictures("DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg");
		R_ContactsDetailActivity detail = myProfile(login(me));
		pick(detail, 23, 0, 1);
		assertEquals("已达到相册最大容量", ShadowToast.getTextOfLatestToast());
		waitFor(() -> album(me).size() == 24 && album(me).equals(tiles(detail)));
	}

	/**
	 * Choosing a cover marks it in the picker, saves its number to the server as userSkinNo, and
	 * shows it on the profile, in the picker when reopened, and on a new profile screen.
	 */
	@Test
	public void profileCoverIsChosenSavedAndShown() throws Exception {
		Account me = newAccount("换封面", "2");
		MainGroup main = login(me);
		R_ContactsDetailActivity detail = myProfile(main);
		assertEquals(R.drawable.cover_1, cover(detail));
		click(detail, R.id.contacts_changeBG);
		clickInDialog(R.id.dialog_set_bg_button);
		MyInfoBgSelectActivity covers = next(detail, MyInfoBgSelectActivity.class);
		click(covers, R.id.myinfo_three);
		waitFor(() -> covers.findViewById(R.id.myinfo_three_right).getVisibility() == View.VISIBLE);
		click(covers, R.id.myinfo_four);
		waitFor(() -> covers.findViewById(R.id.myinfo_four_right).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, covers.findViewById(R.id.myinfo_one_right).getVisibility());
		assertEquals(R.drawable.cover_4, cover(detail));
		assertEquals(4, act(me, "userAction.do?reqCode=loadUserInfo", new JSONObject().put("targetId", me.id))
				.getJSONObject("info").getInt("userSkinNo"));
		click(detail, R.id.contacts_changeBG);
		clickInDialog(R.id.dialog_set_bg_button);
		MyInfoBgSelectActivity again = next(detail, MyInfoBgSelectActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, again.findViewById(R.id.myinfo_four_right).getVisibility());
		assertEquals(R.drawable.cover_4, cover(detail));
		detail.finish();
		assertEquals(R.drawable.cover_4, cover(myProfile(main)));
	}

	/** Opens my own profile from the settings tab. */
	static R_ContactsDetailActivity myProfile(MainGroup main) {
		SettingActivity setting = SettingsJobsTest.settings(main);
		click(setting, R.id.setting_myinfo);
		R_ContactsDetailActivity detail = next(setting, R_ContactsDetailActivity.class);
		// The profile has loaded once its album is non-null. The tile helpers read that album.
		waitFor(() -> detail.userProfile.getAlbum() != null);
		return detail;
	}

	/** Picks pictures of the device's album through the profile's add tile. */
	static void pick(R_ContactsDetailActivity detail, int tile, int... pictures) {
		tile(detail, tile);
		clickInPopup(R.id.update_use_album);
		// Opens the device albums from the add tile, then the first album's photos, and taps the
		// listed photo indexes before finishing.
		ActivityController<AlbumActivity> albums = start(detail, AlbumActivity.class);
		((GridView) albums.get().findViewById(R.id.album_gridView)).performItemClick(null, 0, 0);
		ActivityController<AlbumPhotoActivity> photos = start(albums.get(), AlbumPhotoActivity.class);
		GridView grid = photos.get().findViewById(R.id.photo_gridView);
		for (int i : pictures) {
			assertTrue(grid.getAdapter().getView(i, null, grid).findViewById(R.id.photo_img).performClick());
		}
		click(photos.get(), R.id.photo_finish);
		// After both photo screens are gone, a cancelled result for the album intent goes back to
		// the profile. The tests then wait on the server album to see the added pictures.
		gone(photos, albums);
		shadowOf(detail).receiveResult(albums.get().getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** The drawable the profile's cover shows. */
	static int cover(R_ContactsDetailActivity detail) {
		waitFor(() -> detail.wallImage.getDrawable() != null);
		return shadowOf(detail.wallImage.getDrawable()).getCreatedFromResId();
	}

	/** Taps the album tile at the index of my profile, paging there first. */
	static void tile(R_ContactsDetailActivity detail, int index) {
		// Eight tiles per page: for example, index 10 is on page 1 at position 2.
		detail.photoPager.setCurrentItem(index / 8, false);
		GridView[] page = new GridView[1];
		waitFor(() -> {
			for (int i = 0; i < detail.photoPager.getChildCount(); i++) {
				// The current page is the child whose left edge equals the pager's scroll offset.
				if (detail.photoPager.getChildAt(i).getLeft() == detail.photoPager.getScrollX()) {
					page[0] = (GridView) detail.photoPager.getChildAt(i);
				}
			}
			// Keeps polling until that page has built at least index % 8 + 1 tiles.
			return page[0] != null && page[0].getChildCount() > index % 8;
		});
		assertTrue(page[0].getChildAt(index % 8).findViewById(R.id.contacts_iv).performClick());
	}

	/** The pictures the album tiles of the profile show, "isMine" for the add tile. */
	static List<String> tiles(R_ContactsDetailActivity detail) {
		List<String> out = new ArrayList<>();
		// Reads the profile's album model, not the views, so every tile is listed across all
		// pages.
		for (ContactItem item : detail.userProfile.getAlbum()) {
			out.add(item.getPicPath());
		}
		return out;
	}

	static void addPhotos(Account a, int count) throws Exception {
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < count; i++) {
			// Each entry becomes one uploaded album picture.
			imgs.put("AAAA");
		}
		act(a, "userAction.do?reqCode=addUserAlbumPic", new JSONObject().put("imgs", imgs));
	}

	/** The pictures of the album the server holds for the user. */
	static List<String> album(Account a) {
		try {
			JSONArray album = act(a, "userAction.do?reqCode=loadUserInfo", new JSONObject().put("targetId", a.id))
					.getJSONObject("info").getJSONArray("album");
			List<String> out = new ArrayList<>();
			for (int i = 0; i < album.length(); i++) {
				out.add(album.getJSONObject(i).getString("picPath"));
			}
			return out;
		} catch (Exception e) {
			// Wraps checked exceptions so this can be called inside waitFor lambdas.
			throw new RuntimeException(e);
		}
	}

	/** The device's media store: the pictures the test wrote where the camera or the gallery would. */
	public static class Media extends ContentProvider {
		/**
		 * Absolute paths written by pictures, answered by query in order.
		 */
		static final List<String> files = new ArrayList<>();

		/** Mounts the external storage and writes the pictures at these paths in it. */
		static void pictures(String... paths) throws Exception {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			files.clear();
			for (String path : paths) {
				File file = new File(Environment.getExternalStorageDirectory(), path);
				write(file);
				files.add(file.getPath());
			}
			// Registers this provider under the authority "media".
			Robolectric.setupContentProvider(Media.class, "media");
		}

		static void write(File file) throws Exception {
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				// An 8 by 8 JPEG at quality 90 is enough for a readable picture file.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA row per written file. The uri, projection, selection and order are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String file : files) {
				cursor.addRow(new Object[] { file });
			}
			return cursor;
		}

		/** Scanning a file (for the camera) answers the file's own uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The returned uri is built from arg, the file path passed in.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Makes a follow b on the server, acting as a.
	 */
	static void follow(Account a, Account b) throws Exception {
		act(a, "userRosterAction.do?reqCode=attentionUser", new JSONObject().put("targetId", b.id));
	}

	/** The nicknames the list's rows show. */
	static List<String> names(ListView list) {
		return names(list, R.id.contacts_listitem_user_nickname);
	}

	static List<String> names(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through getView, so rows outside the visible area are included too. A
			// row without the id view gives null.
			TextView name = list.getAdapter().getView(i, null, list).findViewById(id);
			out.add(name == null ? null : name.getText().toString());
		}
		return out;
	}

	/** The grid of the profile's first page of photos. */
	static GridView photos(R_ContactsDetailActivity detail) {
		// The first pager child is the page of the first eight tiles.
		waitFor(() -> detail.photoPager.getChildCount() > 0);
		return (GridView) detail.photoPager.getChildAt(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
