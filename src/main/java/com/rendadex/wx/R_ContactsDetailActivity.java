/*
 * Shows one user's profile page and, when the viewed id equals the signed-in user's id, lets that
 * user edit their nickname, signature, labels and photo album. onCreate reads the target id,
 * builds the views and starts a login check whose callback leads to loadUserInfo. The server reply
 * is parsed by handleUserInfo into userProfile and the cached fields, and then drawn by
 * showUserInfo. Every request method shares one AsyncHttpClient and the retryCount counter. When
 * signed out, each one reloads preferences and re-enters through a login callback. On the third
 * signed-out attempt it opens BootActivity instead. Replies come back through handler objects
 * built with this activity, which call back into its methods.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.PersonPhotoPagerAdapter;
import com.rendadex.adapter.VisitorAdapter;
import com.rendadex.callback.ViewListener;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.SetBackgroundDialog;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.model.ChatRecord;
import com.rendadex.model.ContactItem;
import com.rendadex.model.MinePhotoStore;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.model.UserProfile;
import com.rendadex.model.Visitor;
import com.rendadex.util.ContactApi;
import com.rendadex.util.Emoji;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.XmppManager;
import com.rendadex.view.AutoLinearLayout;
import com.rendadex.view.ContactsViewPager;
import com.rendadex.view.PersonalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 网友详细信息活动类
 */

public class R_ContactsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 网友详细信息活动上下文对象
	 */
	public static Activity activity;
	/**
	 * 更多图片显示动画控件
	 */
	private ImageView moreAnimImage = null;
	/**
	 * 更多图片显示动画资源
	 */
	private AnimationDrawable moreAnimation = null;
	/**
	 * 用户信息类对象
	 */
	UserProfile userProfile = null;
	/**
	 * 应用的实例引用
	 */
	WXApplication app = null;
	/**
	 * 看过我模块显示控件
	 */
	GridView visitorGrid = null;
	/**
	 * 看过我模块适配器对象
	 */
	VisitorAdapter visitorAdapter = null;
	/**
	 * 该界面意图引用
	 */
	private Intent intent = null;
	/**
	 * 照相保存路径
	 */
	private File photoDir = null;
	/**
	 * 是否已存在图片保存路径
	 */
	private boolean dirReady = false;
	/**
	 * 是否自己查看自己信息
	 */
	boolean isMine = false;
	/**
	 * 临时存放取得的用户信息
	 */
	UserProfile tempProfile = null;
	/**
	 * 右上角按键控件
	 */
	private Button editButton = null;

	/**
	 * Profile values parsed by handleUserInfo; they are written both here and into userProfile,
	 * and showUserInfo and the chat branch of onClick read them from these fields.
	 */
	private String uuid;
	private String nickName;
	private int age;
	private int schoolId;
	private int praiseCount;
	private String sex;
	private String signature;
	/**
	 * Set only from the reply's flag: 1 clears it, 2 sets it, and any other value leaves the
	 * previous state.
	 */
	private boolean isFollowing;
	private boolean isPraised;
	private String headUrl;
	/**
	 * Id of the profile being shown; it is taken from the "target_id" extra only when positive, so
	 * it stays 0 otherwise, and onCreate compares it with the signed-in id to decide isMine.
	 */
	int targetId;
	/**
	 * Blacklist state from the server: onClick treats 1 as not blacklisted and offers to add,
	 * while showUserInfo turns value 2 into the "取消拉黑" button text.
	 */
	int defriendFlag = 0;
	EditText nickNameEdit = null;
	private Button backButton = null;
	/**
	 * Output file handed to the camera; onActivityResult reads it back for request code 110.
	 */
	private File cameraFile = null;
	/**
	 * Rebuilt on every showPopup call; the camera and album ids get their click listener only
	 * inside showPopup, so the popup exists whenever those onClick branches run.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Stays null when viewing someone else; for one's own profile it toggles between NORMAL and
	 * EDIT, and showPopup treats DELETE as the delete/set-head menu and any other value as the
	 * camera/album menu.
	 */
	EditMode editMode = null;
	/**
	 * Album path the popup acts on; the use_head branch matches it against album entries, and the
	 * delete branch requires it to be non-empty.
	 */
	String selectedPicPath = null;
	/**
	 * Created empty by uploadCachedPhotos before the background upload task starts, and reset to
	 * null by uploadAlbumPics just before it posts.
	 */
	JSONArray pendingImages = null;
	private LinearLayout nameContainer = null;
	private TextView ageText = null;
	private LinearLayout contactsControls = null;
	private PersonalScrollView scrollView = null;
	private ImageView dynamicImage = null;
	RelativeLayout photoContainer = null;
	/**
	 * NORMAL and EDIT drive the edit button and text fields; DELETE and ADD only choose which
	 * popup layout showPopup inflates.
	 */
	enum EditMode {
		NORMAL, EDIT, ADD, DELETE
	}

	private Button changeBgButton = null;
	/**
	 * 标签名称
	 */
	private String[] labelNames = { "热恋ing", "幸福ing", "爱音乐", "爱数码", "蛮腰长腿", "秀外慧中", "待解救男青年", "待解救女青年", "购物狂", "学霸", "屌丝",
			"奇葩", "知道分子", "超拽", "完美控", "八卦", "小清新", "特立独行", "零食控", "超级爆", "V字脸", "长腿控", "内向闷", "话霸", "萝莉", "有料", "“蛇精病”",
			"乐观向上", "热情", "表情丰富", "超级Man", "温柔体贴", "忠实专一", "话唠", "保守", "传统思想", "情感开拓者", "浪漫开拓者", "期盼美好", "喜欢浪漫", "爱好娱乐",
			"敏感", "不喜不悲" };
	/**
	 * 已选标签文字
	 */
	private ArrayList<String> labelTexts = null;
	/**
	 * Ids of the selected labels, kept in step with labelTexts. Id n is shown as labelNames[n -
	 * 1], so valid ids run from 1 to 43, the array's length; for example id 1 reads "热恋ing".
	 */
	private ArrayList<Integer> labelIds = null;
	private LinearLayout tagContainer = null;
	ContactsViewPager photoPager;
	/**
	 * 页面总数
	 */
	private int pageCount;
	SetBackgroundDialog progressHelper = null;
	/**
	 * 离开标志
	 */
	private boolean isLeaving = false;
	/**
	 * 数据加载对话框
	 */
	LoadingDialog loadingDialog = null;
	/**
	 * 确认放弃对话框
	 */
	TwoButtonDialog confirmDialog = null;
	/**
	 * Set by onKeyUp when a back press was turned into the confirm dialog, so the key event is
	 * consumed instead of passed on.
	 */
	boolean backPressed = false;
	/**
	 * Quarter of the screen width less 25 px; for a 1080 px screen this is (1080 - 25) / 4 = 263.
	 */
	int thumbWidth;
	/**
	 * Shared by every request method: reset to 0 on a signed-in call and raised on each signed-out
	 * retry. A value of 2 means two retries already failed, and the next signed-out call goes to
	 * BootActivity.
	 */
	private int retryCount = 0;
	RelativeLayout dynamicContainer = null;
	ContactApi loader ;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * picId and headIndex are filled by the use_head branch of onClick. A picId of 0 means no
	 * album entry matched selectedPicPath, and then no request is made.
	 */
	int picId = 0;
	int headIndex = 0;
	/**
	 * 待删除图片在相册中的位置
	 */
	int deleteIndex = 0;
	private TextView chatButton;
	TextView attentionButton;
	TextView blacklistButton;
	TextView unattentionButton;
	TextView nameText;
	TextView praiseText;
	private ImageView sexImage;
	private TextView idText;
	private EditText signatureEdit;
	private TextView dynamicText;
	private AutoLinearLayout tagLayout;
	ImageView wallImage = null;
	ImageView heartImage;
	/**
	 * smallWidth and largeWidth are the album area heights for at most four cells and for more
	 * cells; onCreate computes them.
	 */
	int smallWidth = 0;
	int largeWidth = 0;
	ImageView newMessageImage = null;

	/**
	 * @param json
	 *            服务器返回数据 功能描述：响应页面加载数据列表
	 */
	void handleUserInfo(JSONObject json) {
		// Only result 1 counts as success. Any other value just shows the network toast, but the
		// logging and session update at the end still run with whatever the fields hold.
		int result = json.optInt("result");
		// Read before the result check, so the blacklist flag is stored on userProfile even for a
		// failed reply.
		defriendFlag = json.optInt("defriendFlag");
		userProfile.setDefriendFlag(defriendFlag);
		if (result == 1) {
			app.touchSession();
			if (1 == json.optInt("flag")) {
				userProfile.setFollowing(false);
				isFollowing = false;
			} else if (2 == json.optInt("flag")) {
				userProfile.setFollowing(true);
				isFollowing = true;
			}
			// Same mapping as the follow flag: praiseFlag 1 means not praised, 2 means praised,
			// and anything else leaves the old state.
			if (1 == json.optInt("praiseFlag")) {
				isPraised = false;
				userProfile.setPraised(false);
			} else if (2 == json.optInt("praiseFlag")) {
				userProfile.setPraised(true);
				isPraised = true;
			}
			// On success the reply is expected to carry an "info" object, and within it the
			// "lables" and "album" arrays that are read without null checks below.
			JSONObject info = json.optJSONObject("info");
			nickName = info.optString("nickName");
			age = info.optInt("age");
			schoolId = info.optInt("schoolId");
			praiseCount = info.optInt("praiseCount");
			signature = info.optString("signature");
			sex = info.optString("sex");
			// Each entry is a 1-based label id, turned into text through labelNames; for example
			// [3, 10] gives labelIds [3, 10] and texts 爱音乐 and 学霸.
			JSONArray labels = info.optJSONArray("lables");
			int length = labels.length();
			labelTexts = new ArrayList<String>();
			labelIds = new ArrayList<Integer>();
			for (int i = 0; i < length; i++) {
				labelIds.add(labels.optInt(i));
				labelTexts.add(labelNames[labels.optInt(i) - 1]);
			}
			uuid = info.optString("uuid");
			this.userProfile.setNickName(nickName);
			this.userProfile.setUuid(uuid);
			this.userProfile.setAge(age);
			this.userProfile.setSchoolId(schoolId);
			this.userProfile.setPraiseCount(praiseCount);
			this.userProfile.setSignature(signature);
			userProfile.setSex(sex);
			this.userProfile.setSkinNo(info.optInt("userSkinNo"));
			// A missing visits array counts as zero visitors, and then userProfile.setVisitors is
			// not called at all.
			JSONArray visits = info.optJSONArray("visits");
			ArrayList<Visitor> data = new ArrayList<Visitor>();
			int vLength;
			if (visits != null)
				vLength = visits.length();
			else {
				vLength = 0;
			}

			if (vLength > 0) {
				for (int x = 0; x < vLength; x++) {
					JSONObject visit = visits.optJSONObject(x);
					Visitor visitor = new Visitor();
					visitor.setUserId(visit.optInt("userId"));
					visitor.setImg(visit.optString("img"));
					visitor.setTime(visit.optString("time"));
					data.add(visitor);
				}
				userProfile.setVisitors(data);
			}

			// A present news object always sets hasNews, even with empty content. Only the first
			// image of its imgs array is kept.
			JSONObject news = info.optJSONObject("news");
			if (news != null) {
				JSONArray images = news.optJSONArray("imgs");
				if (images != null && images.length() > 0) {
					userProfile.setNewsImage(images.optString(0));
				}
				userProfile.setHasNews(true);
				userProfile.setNewsContent(news.optString("content"));
			} else {
				userProfile.setHasNews(false);
			}
			// The first album entry supplies the head picture URL. Each photo is also added to
			// MinePhotoStore or OtherPhotoStore by isMine; onCreate clears both stores.
			JSONArray album = info.optJSONArray("album");
			int albumSize = album.length();
			ArrayList<ContactItem> albums = new ArrayList<ContactItem>();
			for (int i = 0; i < albumSize; i++) {
				JSONObject photo = album.optJSONObject(i);
				ContactItem albumItem = new ContactItem();
				if (i == 0) {
					headUrl = photo.optString("picPath");
					userProfile.setHeadUrl(photo.optString("picPath"));
				}
				albumItem.setPicPath(photo.optString("picPath"));
				albumItem.setPicId(photo.optInt("userPicId"));
				albums.add(albumItem);
				PhotoItem photoItem = new PhotoItem();
				photoItem.setPath(photo.optString("picPath"));
				if (isMine) {
					MinePhotoStore.add(photoItem);
				} else {
					OtherPhotoStore.add(photoItem);
				}
			}
			// On one's own profile with fewer than 24 photos, a placeholder item whose path is the
			// marker "isMine" is appended, so album sizes counted from here include it.
			if (isMine && albumSize < 24) {
				ContactItem albumItem = new ContactItem();
				albumItem.setPicPath("isMine");
				albums.add(albumItem);
				contactsControls.setVisibility(View.GONE);
			}
			userProfile.setAlbum(albums);
			// Includes the "isMine" placeholder, so an own album with 3 photos gives 4 cells.
			int cells = userProfile.getAlbum().size();
			thumbWidth = (ViewUtils.getScreenWidth(this) - 25) / 4;
			if (cells != 0) {
				// Pages hold 8 cells, so this is the rounded-up quotient: 8 cells give 1 page, 9
				// give 2, and 17 give 3. onPageScrollStateChanged uses it to spot the last page.
				pageCount = (cells % 8 == 0) ? (cells / 8) : (cells / 8 + 1);
				// Up to four cells fit one thumbnail row and use smallWidth as the area height;
				// more cells use largeWidth.
				if (cells <= 4) {
					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, smallWidth);
					dynamicContainer.setLayoutParams(lparams);
				} else {
					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, largeWidth);
					dynamicContainer.setLayoutParams(lparams);
				}
				PersonPhotoPagerAdapter photoPagerAdapter = new PersonPhotoPagerAdapter(this,
						userProfile.getAlbum(), app, photoListener);
				photoPager.setAdapter(photoPagerAdapter);
				// More than 8 cells means more than one page, so the "more photos" animation runs;
				// otherwise its image is hidden.
				if (cells > 8) {
					moreAnimation.start();
				} else {
					moreAnimImage.setVisibility(View.GONE);
				}

			} else {
				// Zero cells can only happen for another user's empty album, because one's own
				// album always has at least the placeholder; the album area is then hidden.
				dynamicContainer.setVisibility(View.GONE);
			}
			showUserInfo(nickName, schoolId, age, sex, signature, headUrl, praiseCount, defriendFlag);
		} else {
			showToast("网络出错，请检查网络连接！", this);
		}
		Log.d("xxx", "uuid" + uuid);
		Log.d("xxx", "mHeadURL" + headUrl);
		Log.d("xxx", "mNickName" + nickName);

		// Runs for both success and failure, pushing the current uuid, head URL and nickname into
		// the stored chat session.
		WXContentProvide.getInstance().updateSessionProfile(uuid, headUrl, nickName);
	}

	/**
	 * @param nickName
	 *            昵称
	 * @param schoolId
	 *            学校编号
	 * @param age
	 *            年龄
	 * @param sex
	 *            性别
	 * @param signature
	 *            签名
	 * @param headUrl
	 *            头像地址 功能描述：显示用户信息
	 */
	private void showUserInfo(String nickName, int schoolId, int age, String sex, String signature, String headUrl,
			int praiseCount, int defriendFlag) {
		// Only ever switches to the following buttons; a false isFollowing leaves the buttons as
		// the layout set them.
		if (isFollowing){
			attentionButton.setVisibility(View.GONE);
			unattentionButton.setVisibility(View.VISIBLE);
		}
		if (isPraised)
			heartImage.setBackgroundResource(R.drawable.praise);
		ageText.setText(age + "");
		nickNameEdit.setText(nickName);
		nameText.setText(nickName);
		idText.setText(targetId + "");
		praiseText.setText(praiseCount + "");
		signatureEdit.setText(signature);
		// Skin numbers 1 to 6 choose the matching cover drawable; any other number keeps the
		// current wall image.
		int bg = userProfile.getSkinNo();
		if (bg == 1) {
			wallImage.setImageResource(R.drawable.cover_1);
		} else if (bg == 2) {
			wallImage.setImageResource(R.drawable.cover_2);
		} else if (bg == 3) {
			wallImage.setImageResource(R.drawable.cover_3);
		} else if (bg == 4) {
			wallImage.setImageResource(R.drawable.cover_4);
		} else if (bg == 5) {
			wallImage.setImageResource(R.drawable.cover_5);
		} else if (bg == 6) {
			wallImage.setImageResource(R.drawable.cover_6);
		}

		// Sex "1" shows the male icon; every other value, including an empty string from a missing
		// key, shows the female icon.
		if (sex.equals("1")) {
			sexImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_man));
		} else {
			sexImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_femail));
		}
		if (defriendFlag == 2) {
			blacklistButton.setText("取消拉黑");
		}

		// Without news a fixed placeholder text is shown. With news, empty content leaves the text
		// untouched, and a missing image hides the image view.
		if (userProfile.hasNews()) {
			if (!TextUtils.isEmpty(userProfile.getNewsContent())) {
				SpannableString spannableString = Emoji.toEmojiSpannable(this, userProfile.getNewsContent());
				dynamicText.setText(spannableString);
			}
			if (!TextUtils.isEmpty(userProfile.getNewsImage())) {
				ImageLoader.getInstance().displayImage(userProfile.getNewsImage(), dynamicImage);
			} else {
				dynamicImage.setVisibility(View.GONE);
			}
		} else {
			dynamicText.setText("主人很懒,木有状态!");
		}
		// labelTexts must already have been filled by handleUserInfo before this call.
		showLabels(tagLayout,labelTexts);
		// The grid gets one column per visitor and a width of 70 dp plus 20 px per column; at
		// density 2, three visitors give 3 × (140 + 20) = 480 px.
		if (userProfile.getVisitors() != null && userProfile.getVisitors().size() > 0) {
			int size = userProfile.getVisitors().size();
			visitorGrid.setNumColumns(size);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) visitorGrid.getLayoutParams();
			layoutParams.width = size * ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
					.getDisplayMetrics()) + 20);// 设置当前控件布局的宽度
			visitorGrid.setLayoutParams(layoutParams);
			// Message 1030 is posted only when there are visitors, while message 1050 is posted on
			// every call.
			handler.obtainMessage(1030).sendToTarget();
		}
		handler.obtainMessage(1050).sendToTarget();

	}

	/**
	 * @param imgs
	 *            图片地址 功能描述：翻阅相册--上传图片
	 */
	void uploadAlbumPics(JSONArray imgs) {
		// Signed-out retry: reload preferences, count the attempt and try again through a login
		// callback. The third signed-out call opens BootActivity instead; the same pattern opens
		// each request method below.
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new ContactsApplyCallback(this,imgs));
			return;
		}
		retryCount = 0;
		// The body carries the user id plus the uploaded image list when one is given. The three
		// auth headers are added by hand here, not through addAuthHeaders.
		String url = app.getServerUrl() + "/userAction.do?reqCode=addUserAlbumPic";
		JSONObject json = new JSONObject();
		try {
			json.put("id", app.getUserId());
			if (imgs != null) {
				json.put("imgs", imgs);
			}
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				if (pendingImages != null) {
					pendingImages = null;
				}
				StringEntity entity = new StringEntity(json.toString());
				httpClient.addHeader("mcNo", WXApplication.getInstance().getDeviceKey());
				httpClient.addHeader("userId", WXApplication.getInstance().getUserId() + "");
				httpClient.addHeader("Cookie", "JSESSIONID=" + WXApplication.getInstance().getSessionId());
				// Socket timeout of 10 × 1000 ms, the same 10 s used by every request in this
				// class.
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
				httpClient.post(this, url, entity, "application/json", new FollowResponseHandler(this));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param json
	 * 
	 *            功能描述：翻阅相册--刷新相册
	 */
	void refreshAlbum(JSONObject json) {
		// Rebuilds the album from a fresh reply. The "album" array must be present, since its
		// length is read without a check.
		JSONArray album = json.optJSONArray("album");
		int albumSize = album.length();
		// MinePhotoStore is cleared only for one's own profile, but every returned photo is
		// appended to it either way.
		if (isMine) {
			MinePhotoStore.clear();
		}
		ArrayList<ContactItem> albums = new ArrayList<ContactItem>();

		for (int i = 0; i < albumSize; i++) {
			JSONObject photo = album.optJSONObject(i);
			ContactItem albumItem = new ContactItem();
			albumItem.setPicPath(photo.optString("picPath"));
			albumItem.setPicId(photo.optInt("userPicId"));
			albums.add(albumItem);
			PhotoItem photoItem = new PhotoItem();
			photoItem.setPath(photo.optString("picPath"));
			MinePhotoStore.add(photoItem);
		}
		// Same placeholder rule as handleUserInfo, so the height choice below counts the "isMine"
		// item too.
		if (isMine && albumSize < 24) {
			ContactItem albumItem = new ContactItem();
			albumItem.setPicPath("isMine");
			albums.add(albumItem);
		}
		if (albums.size() <= 4) {
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					smallWidth);
			dynamicContainer.setLayoutParams(lparams);
		} else {
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					largeWidth);
			dynamicContainer.setLayoutParams(lparams);
		}
		userProfile.setAlbum(albums);
		PersonPhotoPagerAdapter photoPagerAdapter = new PersonPhotoPagerAdapter(this, userProfile.getAlbum(), app,
				photoListener);
		photoPager.setAdapter(photoPagerAdapter);
		userProfile.getAlbum().size();

	}

	/**
	 * @param v
	 *            按键控件 功能描述：按键点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving while in EDIT mode asks for confirmation through confirmDialog instead of
		// finishing at once.
		case R.id.register_button_back:
			if (editMode == EditMode.EDIT) {
				confirmDialog.show();
			} else {
				finish();
			}
			break;
		case R.id.update_use_camera:
			// A camera shot needs mounted external storage and the /wx/ folder that initListeners
			// created; if either is unavailable, a toast is shown.
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				if (!dirReady) {
					showToast("SD卡不可用", this);
					return;
				}
				// Named by the current time in milliseconds, so each capture gets a new file under
				// /wx/.
				cameraFile = new File(Environment.getExternalStorageDirectory() + "/wx/" + System.currentTimeMillis()
						+ ".jpg");
				Intent actCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				actCamera.putExtra("orientation", 0);
				actCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				try {
					// Request code 110 is what onActivityResult checks before reading cameraFile
					// back.
					startActivityForResult(actCamera, 110);
				} catch (Exception e) {
					showToast("调用相机失败", this);
				}
			} else {
				showToast("SD卡不可用", this);
			}

			break;
		case R.id.update_use_album:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// The picker is told the current album size, which includes the "isMine" placeholder
			// when present.
			Intent intent = new Intent(this, AlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromAlbum", true);
			bundle.putInt("nums", userProfile.getAlbum().size());
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			break;

		case R.id.use_head:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			headIndex = 0;
			picId = 0;
			// Finds the first album entry whose path equals selectedPicPath; with no match picId
			// stays 0 and the request is skipped.
			for (int i = 0; i < userProfile.getAlbum().size(); i++) {
				if (userProfile.getAlbum().get(i).getPicPath().equals(selectedPicPath)) {
					picId = userProfile.getAlbum().get(i).getPicId();
					headIndex = i;
					break;
				}
			}
			if (picId != 0) {
				app.checkLoginAsync(new ContactsRetryTask(this));
			}

			break;
		case R.id.use_album_delete:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			// The size includes the placeholder while there are fewer than 24 photos. So two real
			// photos plus the placeholder give 3 and allow deletion, while one photo gives 2 and
			// shows the toast.
			if (userProfile.getAlbum().size() > 2) {
				if (!TextUtils.isEmpty(selectedPicPath)) {
					app.checkLoginAsync(new ContactsUpdateTask(this));
					// The loading dialog stays up while the delete goes through the login check
					// and request.
					loadingDialog.show();
				}
			} else {
				showToast("头像不可删除", this);
			}
			break;
		case R.id.register_button_edit:
			// Pressing while editing returns to NORMAL, hides the name editor and starts a login
			// check with ActivityRefreshTask. Pressing otherwise enters EDIT and shows the name
			// editor.
			if (editMode == EditMode.EDIT) {
				editMode = EditMode.NORMAL;
				applyEditMode(editMode);
				nameContainer.setVisibility(View.GONE);
				app.checkLoginAsync(new ActivityRefreshTask(this));
			} else {
				editMode = EditMode.EDIT;
				applyEditMode(editMode);
				nameText.setText(nameText.getText().toString());
				nameContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.contacts_praise:
			if (!app.isLoggedIn()) {
				app.loadPreferences();
			}
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				app.checkLoginAsync(new ContactsRefreshTask(this));
			}
			break;
		case R.id.contacts_heart:
			// Tapping the heart does the same as tapping the praise count.
			praiseText.performClick();
			break;
		case R.id.container_dt:
			// The photo container and the news image forward to the news text, so all three open
			// the same screen.
			dynamicText.performClick();
			break;
		case R.id.dt_imageView:
			dynamicText.performClick();
			break;
			
		case R.id.detail_dt:
			// Opening the news screen clears the unread flag and hides its marker before passing
			// the shown user's id on.
			app.setNewMyMsg(false);
			newMessageImage.setVisibility(View.INVISIBLE);

			Bundle data = new Bundle();
			data.putInt("some_one_id", targetId);
			startActivityWithExtras(AlumniActivity.class, data);
			break;
			
		case R.id.container_tag:
			// 只有在编辑模式下才可以修改标签
			if (editMode == EditMode.EDIT) {
				// The current label ids are passed in, and onActivityResult accepts the answer
				// only for request 10 with result code 10.
				Bundle data1 = new Bundle();
				data1.putIntegerArrayList("select", labelIds);
				Intent intent1 = new Intent(this, WxFastFriendActivity.class);
				intent1.putExtras(data1);
				startActivityForResult(intent1, 10);
			}
			break;

		case R.id.other_person_chat:
			// Opens the chat first, then stores a session record with a greeting line and posts
			// message 19 to the application's handlers.
			Bundle b = new Bundle();
			b.putString("some_one_id", userProfile.getSomeOneId());
			b.putString("nickname", nickName);
			b.putString("img", headUrl);
			b.putInt("user_id", targetId);
			startActivityWithExtras(ChatActivity.class, b);
			ChatRecord r = new ChatRecord();
			r.setHeadUrl(userProfile.getHeadImg());
			r.setNickName(userProfile.getNickName());
			r.setSomeOneId(userProfile.getSomeOneId());
			r.setOwner(app.getAccount());
			r.setUserId(targetId);
			r.setContent("您可以与" + userProfile.getNickName() + "聊天了");
			r.setType(0);
			WXContentProvide.getInstance().insertSession(r);
			WXApplication.getInstance().sendMessageToHandlers(19, null);
			break;

		case R.id.other_person_attention:
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				app.checkLoginAsync(new ContactsLoadTask(this));
			}
			break;

		case R.id.other_person_unattention:
			if (!app.isLoggedIn()) {
				app.loadPreferences();
			}
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				app.checkLoginAsync(new ContactsSyncTask(this));
			}
			break;

		case R.id.other_person_blacklist:
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setContentOnly(true);
			// Flag 1 asks to blacklist; any other value asks to lift it, and ConfirmDialogListener
			// handles the choice.
			if (defriendFlag == 1) {
				dialog.setLinkText("添加黑名单");
				dialog.setContentText("拉黑之后您将无法收到对方发来的消息，是否确定拉黑？");

			} else {
				dialog.setLinkText("取消黑名单");
				dialog.setContentText("取消之后您将正常收到对方发来的消息，是否确定取消拉黑？");
			}
			dialog.setCancelListener(new DismissDialogListener(this,dialog));
			dialog.setOkListener(new ConfirmDialogListener(this,dialog));
			dialog.show();
			break;

		case R.id.register_button_select_school_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化部件
	 */
	@SuppressLint("NewApi")
	private void initListeners() {
		// Must run after initViews, because it uses the views and confirmDialog that initViews
		// creates.
		backButton.setFocusable(true);
		backButton.setFocusableInTouchMode(true);
		// The more-photos image's background is an animation list, and the AnimationDrawable
		// obtained here is what handleUserInfo starts.
		moreAnimImage.setBackgroundResource(R.anim.more_photo);
		moreAnimation = (AnimationDrawable) moreAnimImage.getBackground();
		chatButton.setOnClickListener(this);
		photoPager.setOnPageChangeListener(this);
		photoContainer.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		blacklistButton.setOnClickListener(this);
		unattentionButton.setOnClickListener(this);
		praiseText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		dynamicText.setOnClickListener(this);
		visitorGrid.setOnItemClickListener(this);
		dynamicImage.setOnClickListener(this);
		heartImage.setOnClickListener(this);
		tagContainer.setOnClickListener(this);

		// dirReady is true if the folder exists or mkdir succeeded; the camera branch of onClick
		// refuses to shoot when it is false.
		photoDir = new File(Environment.getExternalStorageDirectory() + "/wx/");
		if (!photoDir.exists()) {
			dirReady = photoDir.mkdir();
		} else {
			dirReady = true;
		}
		// The confirm dialog for abandoning edits is set up once here and shown from both onClick
		// and onKeyUp.
		confirmDialog.setContentText("是否放弃修改个人信息?");
		confirmDialog.setLinkText("是否放弃修改?");
		confirmDialog.setContentOnly(true);
		confirmDialog.setCancelListener(new ContactsDismissListener(this));
		confirmDialog.setOkListener(new ContactsFinishListener(this));
	}

	/**
	 * @param state
	 *            编辑按键的状态 功能描述：编辑的按键状态的改变
	 */
	private void applyEditMode(EditMode state) {
		// NORMAL locks both text fields and restores the edit icon; any other mode unlocks them
		// and shows "完成".
		if (state == EditMode.NORMAL) {
			editButton.setText("");
			editButton.setBackgroundResource(R.drawable.header_update_button_selector);
			signatureEdit.setEnabled(false);
			nickNameEdit.setEnabled(false);
		} else {
			editButton.setBackgroundResource(R.drawable.btn_bg);
			editButton.setText("完成");
			nickNameEdit.setEnabled(true);
			signatureEdit.setEnabled(true);
		}

	}

	/**
	 * 保存编辑信息
	 */
	final void saveUserInfo() {
		// Same signed-out retry as uploadAlbumPics, re-entering through ContactsRefreshCallback2.
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			retryCount++;
			app.loadPreferences();
			app.checkLoginAsync(new ContactsRefreshCallback2(this));
			return;
		}
		retryCount = 0;
		String url = app.getServerUrl() + "/userAction.do?reqCode=editUserInfo";
		JSONObject json = new JSONObject();
		try {
			if (app.isNetworkAvailable()) {
				json.put("id", app.getUserId());
				// Sends the edited nickname and signature with the label ids as a JSON array under
				// "lables", in the selected order.
				json.put("nickName", nickNameEdit.getText().toString());
				json.put("signature", signatureEdit.getText().toString());
				JSONArray jl = new JSONArray();
				for (int i = 0; i < labelIds.size(); i++) {
					jl.put(i, labelIds.get(i));
				}
				json.put("lables", jl);
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
				httpClient.post(this, url, entity, "application/json", new ContactsRemarkHandler(this));
			} else {
				showToast("网络出错，请检查网络连接！", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view and creates the two dialogs. The loading dialog is shown at the end and
	 * stays up until later code dismisses it.
	 */
	private void initViews() {
		newMessageImage = (ImageView)findViewById(R.id.dt_new_message_imageView);
		wallImage = (ImageView) findViewById(R.id.contants_bg_wall);
		changeBgButton = (Button) findViewById(R.id.contacts_changeBG);
		changeBgButton.setOnClickListener(new ContactsMoreClickListener(this));
		photoContainer = (RelativeLayout) findViewById(R.id.container_dt);
		confirmDialog = new TwoButtonDialog(this);
		loadingDialog = new LoadingDialog(this);
		moreAnimImage = (ImageView) findViewById(R.id.contact_photos_more);
		visitorGrid = (GridView) findViewById(R.id.visitor_preson);
		scrollView = (PersonalScrollView) findViewById(R.id.contants_detail_scrollView);
		scrollView.setImageView(wallImage);
		editButton = (Button) findViewById(R.id.register_button_edit);
		praiseText = (TextView) findViewById(R.id.contacts_praise);
		tagLayout = (AutoLinearLayout) findViewById(R.id.detail_tag);
		dynamicText = (TextView) findViewById(R.id.detail_dt);
		signatureEdit = (EditText) findViewById(R.id.detail_qm);
		idText = (TextView) findViewById(R.id.detail_id);
		sexImage = (ImageView) findViewById(R.id.contacts_iv_sex);
		nickNameEdit = (EditText) findViewById(R.id.detail_nickName);
		nameText = (TextView) findViewById(R.id.contacts_tv_name);
		heartImage = (ImageView)findViewById(R.id.contacts_heart);
		unattentionButton = (TextView) findViewById(R.id.other_person_unattention);
		attentionButton = (TextView) findViewById(R.id.other_person_attention);
		blacklistButton = (TextView) findViewById(R.id.other_person_blacklist);
		chatButton = (TextView) findViewById(R.id.other_person_chat);
		photoPager = (ContactsViewPager) findViewById(R.id.contacts_photos);
		backButton = (Button) findViewById(R.id.register_button_back);
		nameContainer = (LinearLayout) findViewById(R.id.container_name);
		ageText = (TextView) findViewById(R.id.contacts_tv_age);
		contactsControls = (LinearLayout) findViewById(R.id.contrl_contacts);
		dynamicImage = (ImageView) findViewById(R.id.dt_imageView);
		dynamicContainer = (RelativeLayout) findViewById(R.id.container_contact_photos);
		tagContainer = (LinearLayout) findViewById(R.id.container_tag);
		loadingDialog.setMessage("正在处理");
		// 正在处理对话框
		loadingDialog.show();
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_contacts_detail_activity);
		app = (WXApplication) getApplication();
		app.registerHandler(handler);
		/**
		 * 相册区域高度
		 */
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Album area heights from the screen width less 15 dp. At 1080 px and density 3, large is
		// (1035 / 2) + 36 = 553 and small is (1035 / 4) + 27 = 285.
		largeWidth = (((screenWidth) - ViewUtils.dpToPx(this, 15)) / 2) + ViewUtils.dpToPx(this, 12);
		smallWidth = (((screenWidth) - ViewUtils.dpToPx(this, 15)) / 4) + ViewUtils.dpToPx(this, 9);
		// Both photo stores are static, so they are emptied here before handleUserInfo fills one
		// of them for this page.
		MinePhotoStore.clear();
		OtherPhotoStore.clear();
		activity = this;
		userProfile = new UserProfile();
		app.addActivity(this);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Only a positive id is taken; otherwise targetId keeps its default of 0.
		if(bundle.getInt("target_id", -1)>0){
			targetId = bundle.getInt("target_id", -1);
		}
		// An opening from a push notification resets the notice count and cancels notification 1.
		if(bundle.getBoolean("push")){
			app.setNoticeCount(0);
			app.getNotificationManager().cancel(1);
		}
		
		initViews();
		initListeners();
		if(app.getNewMyMsg()){
			newMessageImage.setVisibility(View.VISIBLE);
		}else{
			newMessageImage.setVisibility(View.INVISIBLE);
		}
		
		if (!app.isLoggedIn()) {
			app.loadPreferences();
		}
		// Preferences are reloaded first so that getUserId is current before this comparison
		// decides whether the profile is one's own.
		if (targetId == app.getUserId()) {
			isMine = true;
			editMode = EditMode.NORMAL;
			editButton.setVisibility(View.VISIBLE);
			contactsControls.setVisibility(View.GONE);
		}
		if (isMine) {
			changeBgButton.setVisibility(View.VISIBLE);
		} else {
			newMessageImage.setVisibility(View.GONE);
			changeBgButton.setVisibility(View.GONE);
		}
		
		loader = new ContactApi(this);
		// The profile is loaded only after the login check, through ContactsDetailRefreshCallback.
		app.checkLoginAsync(new ContactsDetailRefreshCallback(this));
	}

	/**
	 * 页面显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// With no connection listener the app stops the heartbeat, runs any disconnect task,
		// clears notifications, closes all activities and restarts at BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(this, BootActivity.class));
			finish();
		}
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = this.intent.getExtras();
		if ((bundle.containsKey("target_id"))&&bundle.getInt("target_id", -1)>0){
			targetId = bundle.getInt("target_id", -1);
		}
		if(bundle.getBoolean("push")){
			app.setNoticeCount(0);
			app.getNotificationManager().cancel(1);
		}
	}

	/**
	 * 加载指定用户信息
	 */
	final void loadUserInfo() {
		// Same signed-out retry as uploadAlbumPics, re-entering through ContactsReloadCallback.
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new ContactsReloadCallback(this));
			return;
		}
		retryCount = 0;
		String url = app.getServerUrl() + "/userAction.do?reqCode=loadUserInfo";
		JSONObject json = new JSONObject();
		try {

			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {

				// The request names the viewer's id and the shown user's id, and
				// ContactsDetailInfoHandler receives the reply.
				json.put("id", app.getUserId());
				json.put("targetId", targetId);
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
				httpClient.post(this, url, entity, "application/json", new ContactsDetailInfoHandler(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消拉黑用户
	 */
	final void unfriendUser() {

		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new ActivityUpdateTask(this));
			return;
		}
		retryCount = 0;
		// Sends the viewer and target ids to lift the blacklist; BlockUserResponseHandler receives
		// the reply.
		String url = app.getServerUrl() + "/userRosterAction.do?reqCode=CancleDefriendUser";
		JSONObject json = new JSONObject();
		try {
			json.put("id", app.getUserId());
			json.put("targetId", targetId);
			WXApplication.getInstance().addAuthHeaders(httpClient);
			try {
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
				httpClient.post(this, url, entity, "application/json", new BlockUserResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param v
	 * @param state
	 *            功能描述：弹出不同按键框
	 */
	void showPopup(View v, EditMode state) {
		// DELETE inflates the delete/set-head menu; any other mode inflates the camera/album menu.
		// Both are focusable popups on a transparent background, anchored below v.
		if (state == EditMode.DELETE) {
			View contentView = getLayoutInflater().inflate(R.layout.person_album_delete, null);
			popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(v);
			TextView delete = (TextView) contentView.findViewById(R.id.use_album_delete);
			TextView setHead = (TextView) contentView.findViewById(R.id.use_head);
			delete.setOnClickListener(this);
			setHead.setOnClickListener(this);
		} else {
			View contentView = getLayoutInflater().inflate(R.layout.person_album_add, null);
			popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(v);
			TextView camera = (TextView) contentView.findViewById(R.id.update_use_camera);
			TextView album = (TextView) contentView.findViewById(R.id.update_use_album);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
		}
	}

	// 编辑模式下按返回键弹出确认放弃对话框
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// 返回键
		case KeyEvent.KEYCODE_BACK: {
			// In EDIT mode back shows the confirm dialog and the event is consumed; otherwise it
			// goes to the superclass.
			if (editMode == EditMode.EDIT) {
				confirmDialog.show();
				backPressed = true;
			} else {
				backPressed = false;
			}
			break;
		}
		default:
			break;
		}
		if (!backPressed) {
			return super.onKeyUp(keyCode, event);
		} else {
			return true;
		}

	}

	/**
	 * 处理自定义行为
	 */
	@SuppressLint("NewApi")
	Handler handler = new ContactsDetailHandler(this);

	/**
	 * 相册中图片点击时间响应
	 */
	ViewListener photoListener = new PhotoClickListener(this) ;

	/*
	 * 页面变化时，到达最后一页则隐藏更多图片提示
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		// Once the pager sits on the last page, there is nothing more to hint at, so the animation
		// image is hidden.
		if (photoPager.getCurrentItem() == pageCount - 1) {
			moreAnimImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			if (!isFinishing()) {
				loadingDialog.dismiss();
			}
		}
		// onItemClick already unregisters the handler and sets isLeaving, so the handler is
		// unregistered only once.
		if (!isLeaving) {
			app.unregisterHandler(handler);
		}
	}

	/**
	 * 看过我点击显示用户详细界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!app.isLoggedIn()) {
			app.loadPreferences();
		}
		Bundle bundle = new Bundle();
		// Opens a new page for the tapped visitor's id, then unregisters and finishes this one.
		bundle.putInt("target_id", userProfile.getVisitors().get(position).getUserId());
		startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
		app.unregisterHandler(handler);
		isLeaving = true;
		finish();
	}

	/**
	 * @param layout
	 * @param labels
	 *            功能描述：显示动态下的标签
	 */
	public void showLabels(AutoLinearLayout layout, ArrayList<String> labels) {
		// Rebuilds the label views from scratch, then hands the same texts to the layout; an empty
		// list just clears it.
		layout.removeAllViews();
		int length = labels.size();
		String text[] = new String[length];
		TextView tv[] = new TextView[length];
		for (int i = 0; i < labels.size(); i++) {
			tv[i] = (TextView) View.inflate(getApplicationContext(), R.layout.textview, null);
			tv[i].setGravity(Gravity.CENTER);
			tv[i].setTextColor(getResources().getColor(android.R.color.white));
			tv[i].setText(labels.get(i));
			text[i] = labels.get(i);
			tv[i].setBackgroundResource(R.drawable.lable_click);
			layout.addView(tv[i]);
		}
		layout.setTexts(text, true);
	}

	/*
	 * 上传头像或图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful camera shot is added as a selected photo to PhotoSelection when its file
		// exists.
		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
			if (cameraFile != null) {
				File picture = new File(cameraFile.getPath());
				if (picture.exists()) {
					try {
						PhotoItem photoItem = new PhotoItem();
						photoItem.setPath(cameraFile.getPath());
						photoItem.setSelected(true);
						PhotoSelection.add(photoItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Any non-empty selection starts an upload, whatever the request code, so both camera and
		// album-picker results lead here.
		if (PhotoSelection.getList() != null && PhotoSelection.getList().size() >= 1) {
			uploadCachedPhotos();
		}
		// The label picker replies with code 10. A non-empty list replaces the texts and redraws
		// the labels.
		if (requestCode == 10 && resultCode == 10) {
			labelIds = data.getExtras().getIntegerArrayList("result");
			if (labelIds != null && labelIds.size() >= 1) {
				labelTexts.clear();
				for (int i = 0; i < labelIds.size(); i++) {
					labelTexts.add(labelNames[labelIds.get(i) - 1]);
				}
				showLabels(tagLayout,labelTexts);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用于批量图片文件上传的任务
	 */
	private void uploadCachedPhotos() {
		// The array is created before the task starts; ContactsListLoader then runs on the shared
		// thread pool.
		pendingImages = new JSONArray();
		ThreadPool.getExecutor().execute(new ContactsListLoader(this));
	}

	/**
	 * @param lastHeadPic
	 * @param picId 设为头像的图片编号
	 * @param index 图片在相册中的位置 功能描述：设置头像
	 */
	void setHeadFromAlbum(String lastHeadPic, int picId, int index) {
		// Same signed-out retry as uploadAlbumPics, keeping the arguments in ContactsSaveTask.
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new ContactsSaveTask(this, lastHeadPic, picId, index));
			return;
		}
		retryCount = 0;
		String url = app.getServerUrl() + "/userAction.do?reqCode=editHeadPicFromAlbum";
		JSONObject json = new JSONObject();
		try {
			json.put("id", app.getUserId());
			json.put("userPicId", picId);
			WXApplication.getInstance().addAuthHeaders(httpClient);
			StringEntity entity = new StringEntity(json.toString(), "UTF8");
			httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
			// The album index travels with MoveToTopResponseHandler alongside the request.
			httpClient.post(this, url, entity, "application/json", new MoveToTopResponseHandler(this, index));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param picUrl 从个人相册中删除照片
	 */
	void deleteAlbumPic(String picUrl) {
		if (!app.isLoggedIn()) {
			if (retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			}
			app.loadPreferences();
			retryCount++;
			app.checkLoginAsync(new ContactsRemoveTask(this, picUrl));
			return;
		}
		retryCount = 0;
		picId = 0;
		deleteIndex = 0;
		// tempProfile holds a copy of the album without the deleted entry. For paths [a, b, c,
		// isMine], deleting b gives picId of b, deleteIndex 1 and a copy of [a, c, isMine].
		tempProfile = new UserProfile();
		ArrayList<ContactItem> tempList = new ArrayList<ContactItem>();
		tempList.addAll(userProfile.getAlbum());
		tempProfile.setAlbum(tempList);
		int lastSize = userProfile.getAlbum().size();
		for (int i = 0; i < lastSize; i++) {
			if (picUrl.equals(userProfile.getAlbum().get(i).getPicPath())) {
				picId = userProfile.getAlbum().get(i).getPicId();
				tempProfile.getAlbum().remove(i);
				deleteIndex = i;
				break;
			}
		}
		String url = app.getServerUrl() + "/userAction.do?reqCode=deleteUserAlbumPic";
		JSONObject json = new JSONObject();
		try {
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
			} else {
				json.put("id", app.getUserId());
				json.put("userPicId", picId);
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10 * 1000));
				// If no path matched, picId stays 0 and is still sent; ContactsLoadHandler
				// receives the reply.
				httpClient.post(this, url, entity, "application/json", new ContactsLoadHandler(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
