/*
 * Composes a question with a title, body text and photos, then publishes it to the server and
 * optionally to social networks through the Umeng share service. onCreate builds the views,
 * listeners and adapters, then pre-selects share targets that already hold OAuth credentials.
 * Pressing finish fills shareTargets from the selection flags, posts the multi-platform share, and
 * hands a PictureListLoader to the thread pool. submitQuestion takes the image array as a
 * parameter and builds and posts the JSON body. Photos live in the static PhotoSelection store,
 * which the camera, album and preview flows all read and which onDestroy clears.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AlbumImageAdapter;
import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.model.Question2;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.util.Emoji;
import com.rendadex.util.ImageUtil;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxAskPublishActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	private static String TAG = "AskPublishActivity";
	WXApplication app = null;
	private Button backButton = null;
	Button finishButton = null;
	EditText inputEditText = null;
	private ImageView photoButton = null;
	private ImageView expressionButton = null;
	ImageView shareFriendButton = null;
	ImageView shareSinaButton = null;
	ImageView shareQqButton = null;
	ImageView shareRenrenButton = null;
	/**
	 * Per-target selection flags; toggleShareTarget flips them, and the finish handler maps each
	 * set flag to a fixed slot in shareTargets.
	 */
	boolean renrenSelected = false;
	boolean qzoneSelected = false;
	boolean friendShareBusy = false;
	boolean sinaSelected = false;
	private GridView photoGridView = null;
	private ArrayList<String> photoPaths = null;
	private ArrayList<String> photoUrls = null;
	private AlbumImageAdapter photoAdapter = null;
	JSONArray imageArray = null;
	private ViewPager expressionPager = null;
	private GridPagerAdapter expressionAdapter = null;
	private LinearLayout expressionContainer = null;
	/**
	 * File handed to the camera through EXTRA_OUTPUT; onActivityResult reads it back for request
	 * code 110.
	 */
	private File cameraFile = null;
	/**
	 * Shared by both LimitTextWatcher instances: beforeTextChanged sets the range to delete and
	 * afterTextChanged consumes it, so each before/after pair must run without another field's
	 * edit in between.
	 */
	private int trimCount = 0;
	private int trimStart = 0;
	private LinearLayout publishContainer = null;
	/**
	 * One share service for the whole screen; prepareShareContent overwrites its text and image
	 * before each share.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	private PopupWindow popupWindow = null;
	private TextView contentCountText = null;
	private EditText titleEditText = null;
	private File photoDir = null;
	/**
	 * True only if the /wx/ directory already existed or mkdir succeeded; the camera option will
	 * not start without it.
	 */
	private boolean photoDirReady = false;
	/**
	 * Once set, either by finish or by the friend-share button, the finish handler no longer
	 * rebuilds the share content; nothing in this class resets it.
	 */
	private boolean questionSent = false;
	private LinearLayout inputContainer = null;
	private int remainingCount = 0;
	private ScrollView scrollContainer = null;
	private boolean overLimit = false;
	/**
	 * Counts login retries in submitQuestion and goes back to 0 after a logged-in submit.
	 */
	private int retryCount = 0;
	LoadingDialog loadingDialog = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView titleCountText = null;
	/**
	 * Three fixed slots: index 0 SINA, 1 QZONE, 2 RENREN; a slot stays null until finish is
	 * pressed with its flag set.
	 */
	private SHARE_MEDIA[] shareTargets = null;

	private final int publishId = 100200;
	/**
	 * Handler bound to this activity; the finish button sends it message 1040 before submitting.
	 */
	Handler handler = new AskPublishHandler(this);

	/**
	 * Given to the emoticon pager adapter in initAdapters; EmoticonInsertListener is built with
	 * this activity.
	 */
	private ChatActionListener expressionClickListener = new EmoticonInsertListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_publish_activity);
		shareTargets = new SHARE_MEDIA[3];
		shareService
				.setShareMedia(new UMImage(this,
						"http://www.umeng.com/images/pic/banner_module_social.png"));
		shareService.setShareMedia(new UMImage(this,
				R.drawable.alumni_publish));
		app = (WXApplication) getApplication();
		// Registering here lets finishAllActivities, called in onResume, close this screen too.
		app.addActivity(this);
		initViews();
		bindListeners();
		initAdapters();
		photoPaths = new ArrayList<String>();
		// Must run after bindListeners, because performClick only reaches toggleShareTarget
		// through the onClick listener set there.
		autoSelectAuthorized();
	}

	// 页面打开时自动选择已授权的平台
	private void autoSelectAuthorized() {
		// An authenticated platform takes the toggle branch of toggleShareTarget, so each click
		// flips a flag from its initial false to true and shows the selected icon.
		if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.QZONE))
			shareQqButton.performClick();
		if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.RENREN))
			shareRenrenButton.performClick();
		if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA))
			shareSinaButton.performClick();
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no connection listener the app stops the heartbeat, runs the disconnect task off
		// the main thread, clears notifications, finishes every registered activity and restarts
		// from BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();

			if (XmppManager.getInstance().getDisconnectTask() != null)
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null)
				notificationManager.cancelAll();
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

	private void bindListeners() {
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		shareFriendButton.setOnClickListener(this);
		shareSinaButton.setOnClickListener(this);
		shareQqButton.setOnClickListener(this);
		shareRenrenButton.setOnClickListener(this);
		photoGridView.setOnItemClickListener(this);
		inputEditText.setOnTouchListener(this);
		// Type 3 caps the body at 100 characters and type 1 caps the title at 25;
		// FocusVisibilityListener uses the same codes to pick which counter label to show.
		inputEditText.addTextChangedListener(new LimitTextWatcher(3));
		inputEditText.setOnFocusChangeListener(new FocusVisibilityListener(3));
		titleEditText.setOnTouchListener(this);
		titleEditText.setOnFocusChangeListener(new FocusVisibilityListener(1));
		titleEditText.addTextChangedListener(new LimitTextWatcher(1));
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在处理");
		titleCountText = (TextView) this
				.findViewById(R.id.ask_publish_edittext_title_size);
		scrollContainer = (ScrollView) this
				.findViewById(R.id.ask_publish_container);
		titleEditText = (EditText) this.findViewById(R.id.ask_publish_title);
		photoGridView = (GridView) this
				.findViewById(R.id.alumni_photo_gridView);
		inputEditText = (EditText) this.findViewById(R.id.alumni_input);
		publishContainer = (LinearLayout) this
				.findViewById(R.id.alumni_publish_container);
		backButton = (Button) this.findViewById(R.id.alumni_publish_back);
		finishButton = (Button) this.findViewById(R.id.alumni_publish_finish);
		photoButton = (ImageView) this.findViewById(R.id.alumni_publish_photo);
		expressionButton = (ImageView) this
				.findViewById(R.id.alumni_publish_expression);
		shareFriendButton = (ImageView) this
				.findViewById(R.id.alumni_publish_share_friend);
		shareSinaButton = (ImageView) this
				.findViewById(R.id.alumni_publish_share_sina);
		shareQqButton = (ImageView) this.findViewById(R.id.alumni_publish_share_qq);
		shareRenrenButton = (ImageView) this
				.findViewById(R.id.alumni_publish_share_renren);
		expressionPager = (ViewPager) this
				.findViewById(R.id.alumni_publish_expression_vp);
		expressionContainer = (LinearLayout) this
				.findViewById(R.id.alumni_publish_expression_container);
		contentCountText = (TextView) this
				.findViewById(R.id.alumni_publish_textisze);
		inputContainer = (LinearLayout) this.findViewById(R.id.input_container);
		// Camera captures are written into this directory on external storage.
		photoDir = new File(Environment.getExternalStorageDirectory() + "/wx/");

		if (!photoDir.exists()) {
			// mkdir creates only the last path segment and returns false on failure, which leaves
			// the camera option disabled.
			photoDirReady = photoDir.mkdir();
		} else {
			photoDirReady = true;
		}
	}

	private void initAdapters() {
		expressionAdapter = new GridPagerAdapter(Emoji.createPages(this),
				expressionClickListener);
		expressionPager.setAdapter(expressionAdapter);
		photoAdapter = new AlbumImageAdapter(this, PhotoSelection.getPhotos());
		photoGridView.setAdapter(photoAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alumni_publish_back:
			finish();
			break;
		case R.id.alumni_publish_finish:
			String title = titleEditText.getText().toString();
			String contextString = inputEditText.getText().toString();
			// Both title and body must be non-empty, or only a toast appears. Example: with
			// sinaSelected and renrenSelected set and questionSent false, the first branch builds
			// the content and fills slot 0, the renren branch skips the content and fills slot 2,
			// and slot 1 stays null.
			if (!TextUtils.isEmpty(contextString)
					&& !TextUtils.isEmpty(title)) {
				handler.obtainMessage(1040).sendToTarget();
				// Disables the button so another tap cannot start a second submit while this one
				// runs.
				finishButton.setClickable(false);
				if (sinaSelected) {
					if (!this.questionSent) {
						questionSent = true;
						prepareShareContent("有求必应:" + title + "--" + contextString);
					}
					shareTargets[0] = SHARE_MEDIA.SINA;

				}
				if (qzoneSelected) {
					if (!this.questionSent) {
						questionSent = true;
						prepareShareContent("有求必应:" + title + "--" + contextString);
					}
					shareTargets[1] = SHARE_MEDIA.QZONE;
				}
				if (renrenSelected) {
					if (!this.questionSent) {
						questionSent = true;
						prepareShareContent("有求必应:" + title + "--" + contextString);
					}
					shareTargets[2] = SHARE_MEDIA.RENREN;
				}
				// Sharing starts first; collectImages then resets imageArray and runs
				// PictureListLoader on the thread pool.
				postShare();
				collectImages();
			} else
				showToast("请输入内容", this);

			break;
		case R.id.alumni_publish_photo:
			hideKeyboard(this);
			showPhotoPopup();
			// Hiding the emoticon panel keeps only one bottom panel open at a time.
			expressionContainer.setVisibility(View.GONE);
			break;
		case R.id.alumni_publish_expression:
			hideKeyboard(this);
			// popupWindow stays null until the photo popup has been opened once, hence the null
			// check.
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
			expressionContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.alumni_publish_share_friend:
			// Builds the share text from the current fields without the empty check that finish
			// uses, and sets questionSent so a later finish reuses this content.
			if (!friendShareBusy) {
				String title1 = titleEditText.getText().toString();
				String content1 = inputEditText.getText().toString();
				questionSent = true;
				prepareShareContent("有求必应:" + title1 + "--" + content1);
				shareToWeixinCircle(content1, shareFriendButton);
			}
			break;
		case R.id.alumni_publish_share_sina:
			toggleShareTarget(SHARE_MEDIA.SINA);
			break;
		case R.id.alumni_publish_share_qq:
			toggleShareTarget(SHARE_MEDIA.QZONE);
			break;
		case R.id.alumni_publish_share_renren:
			toggleShareTarget(SHARE_MEDIA.RENREN);
			break;
		case R.id.use_album:
			// These three ids exist only in the popup layout, so popupWindow is always non-null
			// when they are clicked.
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			startActivityWithExtras(AlbumActivity.class, null);
			break;
		case R.id.use_cancle:
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			break;
		case R.id.use_carmera:
			// With six photos already in PhotoSelection the camera is not opened.
			if (PhotoSelection.getPhotos().size() >= 6) {
				showToast("最多选择6张图片", this);
				return;
			}
			String state_ = Environment.getExternalStorageState();
			if (state_.equals(Environment.MEDIA_MOUNTED) && photoDirReady) {
				// Named by the current time in milliseconds, so each capture gets a new file in
				// /wx/.
				cameraFile = new File(Environment.getExternalStorageDirectory()
						+ "/wx/" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile));
				if (popupWindow.isShowing())
					popupWindow.dismiss();
				try {
					// Request code 110 matches the camera branch of onActivityResult; the catch
					// turns a failed launch, such as no app to handle the intent, into a toast.
					startActivityForResult(intent, 110);
				} catch (Exception e) {
					showToast("调用相机失败", this);
				}
			} else {
				Toast.makeText(getApplicationContext(), "SD卡不可用,无法调用相机",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Sets the share text. If at least one photo is selected and the first one's file exists, it
	 * also attaches a downsampled decode of that photo as the share image; otherwise the image set
	 * earlier stays.
	 */
	private void prepareShareContent(String title) {
		shareService.setShareContent(title);
		if (PhotoSelection.getPhotos() == null
				|| PhotoSelection.getPhotos().size() < 1)
			return;
		File f = new File(PhotoSelection.getPhotos().get(0)
				.getPath());
		if (f.exists()) {
			shareService.setShareMedia(new UMImage(this, ImageUtil
					.decodeSampled(f.getPath())));
		}
	}

	/**
	 * Registers the WeChat circle platform, uses the given text as the circle title (the caller
	 * passes the body text), attaches SilentSharePostListener, and shares directly with
	 * ShareResultListener receiving the outcome.
	 */
	private void shareToWeixinCircle(String title,
			final ImageView shareCircleButton) {
		shareService.getConfig()
				.supportWXCirclePlatform(this,
						"YOUR_WX_APP_ID",
						"http://www.campus-app.example/")
				.setCircleTitle(title);
		shareService.getConfig().registerListener(
				new SilentSharePostListener(WxAskPublishActivity.this));
		shareService.directShare(WxAskPublishActivity.this,
				SHARE_MEDIA.WEIXIN_CIRCLE, new ShareResultListener(
						WxAskPublishActivity.this));
	}

	/**
	 * Starts OAuth when the target is not yet authorised and leaves the flags unchanged, with
	 * ShareAuthListener3 receiving the target. Otherwise it flips the target's flag and swaps its
	 * icon between the click and unclick drawables.
	 */
	private void toggleShareTarget(final SHARE_MEDIA target) {
		if (!OauthHelper.isAuthenticated(this, target))
			shareService.doOauthVerify(this, target, new ShareAuthListener3(
					this, target));
		else {
			if (target == SHARE_MEDIA.QZONE) {
				if (!qzoneSelected) {
					qzoneSelected = true;
					shareQqButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.qq_zone_click));

				} else {
					qzoneSelected = false;
					shareQqButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.qq_zone_unclick));
				}
			} else if (target == SHARE_MEDIA.RENREN) {
				if (!renrenSelected) {
					renrenSelected = true;
					shareRenrenButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.renren_click));

				} else {
					renrenSelected = false;
					shareRenrenButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.renren_unclick));
				}
			} else if (target == SHARE_MEDIA.SINA) {
				if (!sinaSelected) {
					sinaSelected = true;
					shareSinaButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sian_click));

				} else {
					sinaSelected = false;
					shareSinaButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sian_unclick));
				}
			} else if (target == SHARE_MEDIA.WEIXIN_CIRCLE) {
			}
		}
	}

	/**
	 * Enforces a length cap by marking over-limit insertions in beforeTextChanged, deleting them
	 * in afterTextChanged, and updating the remaining-count label in between.
	 */
	class LimitTextWatcher implements TextWatcher {
		int maxLength;
		int limitType;

		/**
		 * Any type other than 1 or 3 leaves maxLength at 0.
		 */
		public LimitTextWatcher(int type) {
			this.limitType = type;
			switch (type) {
			case 3:
				maxLength = 100;
				break;
			case 1:
				maxLength = 25;
				break;

			default:
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (overLimit) {
				// Removes the inserted range. Example: 98 of 100 chars, paste 5 gives 103, then
				// those 5 are deleted back to 98.
				s.delete(trimStart, trimStart + trimCount);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			int currentNum = s.length();
			// The length after an edit is current length minus replaced characters plus inserted
			// ones. Example: 98 characters with 2 replaced by 6 gives 98 - 2 + 6 = 102 > 100, so
			// the 6 characters inserted at start are marked for removal.
			if (currentNum - count + after > maxLength) {
				trimCount = after;
				trimStart = start;
				overLimit = true;
			} else {
				// Only trimCount is cleared; trimStart keeps its old value, which goes unused
				// while overLimit is false.
				trimCount = 0;
				overLimit = false;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: typing 5 characters at position 0 of an empty title gives 25 - 5 - 0 = 20;
			// typing one more at position 5 gives 25 - 1 - 5 = 19.
			remainingCount = maxLength - count - start;
			switch (limitType) {
			case 3:
				contentCountText.setText(remainingCount + "");
				break;
			case 1:
				titleCountText.setText(remainingCount + "");
				break;
			}
		}
	}

	private void postShare() {
		// Passes all three slots as they stand; MultiStatusListener receives the results.
		shareService.postShareMulti(this, new MultiStatusListener(
				WxAskPublishActivity.this), shareTargets);
	}

	/**
	 * Login is retried through checkLoginAsync; after two failed retries the app restarts from
	 * BootActivity. While not logged in the request is not sent in this call; the login callback
	 * submits again.
	 */
	void submitQuestion(JSONArray imgs)
			throws UnsupportedEncodingException {
		if (!app.isLoggedIn()) {
			// Not-logged-in calls 1 and 2 raise retryCount to 1 and 2; a third such call sees 2
			// and restarts instead of retrying.
			if (retryCount == 2) {
				// 重新连接两次都失败就重新启动应用程序
				startActivityWithExtras(BootActivity.class, null);
				return;
			} else {
				// Preferences are reloaded before the async login check; AskPublishSubmitCallback
				// receives imgs so the same images can be submitted again.
				app.loadPreferences();
				retryCount += 1;
				app.checkLoginAsync(new AskPublishSubmitCallback(this, imgs));
				return;
			}
		}
		// 重置重试次数
		retryCount = 0;
		// The title and body are read from the fields at send time, not at the moment finish was
		// pressed.
		String url = app.getServerUrl() + "/questionAction.do?reqCode=saveQuestion";
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("id", app.getUserId());
			jsonBody.put("title", titleEditText.getText().toString());
			jsonBody.put("content", inputEditText.getText().toString());
			// The imgs key is omitted entirely when imgs is null.
			if (imgs != null) {
				jsonBody.put("imgs", imgs);
			}
			// Without a network connection only a toast is shown and nothing is posted.
			if (!app.isNetworkAvailable()) {
				this.showToast("网络出错，请检查网络连接！", this);
				return;
			}
			// The UTF-8 encoding of StringEntity is the source of the declared
			// UnsupportedEncodingException.
			StringEntity se = new StringEntity(jsonBody.toString(), "UTF8");
			// Device key, user id and session cookie headers are added on the shared client before
			// each post.
			httpClient.addHeader("mcNo", WXApplication.getInstance()
					.getDeviceKey());
			httpClient.addHeader("userId", WXApplication.getInstance()
					.getUserId()
					+ "");
			httpClient.addHeader("Cookie", "JSESSIONID="
					+ WXApplication.getInstance().getSessionId());
			// Sets a 10-second socket read timeout on the underlying HTTP client.
			httpClient.getHttpClient().getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
			// AskPublishResponseHandler, built with this activity, handles the server reply.
			httpClient.post(this, url, se, "application/json",
					new AskPublishResponseHandler(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showPhotoPopup() {
		View layout = getLayoutInflater().inflate(
				R.layout.photo_camera_select, null);
		// Creates a new PopupWindow on every open. The transparent background together with focus
		// lets the popup receive the back key and outside touches.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		// Anchored to the bottom of the publish container at full width.
		popupWindow.showAtLocation(publishContainer, Gravity.BOTTOM, 0, 0);
		TextView album = (TextView) layout.findViewById(R.id.use_album);
		TextView carmera = (TextView) layout.findViewById(R.id.use_carmera);
		TextView cancle = (TextView) layout.findViewById(R.id.use_cancle);
		album.setOnClickListener(this);
		carmera.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && data != null) {
		} else {
			// The photo is added only when the camera reported success and the file it wrote
			// actually exists.
			if (requestCode == 110 && resultCode == RESULT_OK) {
				if (cameraFile != null && new File(cameraFile.getPath())
						.exists()) {
					try {
						PhotoItem item = new PhotoItem();
						item.setPath(cameraFile.getPath());
						item.setSelected(true);
						PhotoSelection.addPhoto(item);
						photoGridView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Runs after every result, so the grid is hidden whenever PhotoSelection ends up empty,
		// for example after the album returns with nothing chosen.
		if (PhotoSelection.getPhotos() == null
				|| PhotoSelection.getPhotos().size() < 1)
			photoGridView.setVisibility(View.GONE);
		else
			photoGridView.setVisibility(View.VISIBLE);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void collectImages() {
		// A new array per submit, so entries from an earlier run cannot carry over.
		imageArray = new JSONArray();
		PictureListLoader imageCollector = new PictureListLoader(this);
		ThreadPool.getExecutor().execute(imageCollector);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// PhotoSelection is static and shared with the album screens; clearing it here makes the
		// next compose start empty.
		PhotoSelection.clear();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on returning from the album or preview screens and reloads the adapter from
		// PhotoSelection. The grid is hidden only when there are no photos and the loading dialog
		// is not showing.
		if (PhotoSelection.getPhotos().size() >= 1) {
			photoGridView.setVisibility(View.VISIBLE);
			photoAdapter.setImages(PhotoSelection.getPhotos());
		} else if (loadingDialog != null && !loadingDialog.isShowing())
			photoGridView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the preview screen in local mode at the tapped grid index.
		Bundle bundle = new Bundle();
		bundle.putString("state", "local");
		bundle.putInt("position", position);
		startActivityWithExtras(PublishPhotoActivity.class, bundle);
	}

	/**
	 * Shows a field's counter label only while that field has focus; modes 3 and 1 match the
	 * LimitTextWatcher type codes.
	 */
	class FocusVisibilityListener implements View.OnFocusChangeListener {
		int mode;

		public FocusVisibilityListener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (mode) {
			case 3:
				if (hasFocus)
					contentCountText.setVisibility(View.VISIBLE);
				else
					contentCountText.setVisibility(View.GONE);
				break;
			case 1:
				if (hasFocus)
					titleCountText.setVisibility(View.VISIBLE);
				else
					titleCountText.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching either text field hides the emoticon panel; returning false lets the EditText
		// still handle the touch.
		expressionContainer.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Builds a Question2 from the nested "question" object. The opt getters give empty or zero
	 * defaults for missing scalar keys, but "question", "imgs" and "userInfo" must be present
	 * because their results are dereferenced directly.
	 */
	Question2 parseQuestion(JSONObject jsonQuestion) {
		Question2 question = new Question2();
		JSONObject questionObject = jsonQuestion.optJSONObject("question");
		question.setContent(questionObject.optString("content"));
		question.setTitle(questionObject.optString("title"));
		question.setSaveTime(questionObject.optString("saveTime"));
		question.setFlag(questionObject.optInt("flag"));
		question.setQuestionId(questionObject.optInt("questionId"));
		question.setAnswerCount(questionObject.optInt("answerCount"));
		JSONArray array = questionObject.optJSONArray("imgs");
		int len = array.length();
		// Example: "imgs" holding two strings gives a two-element urls array and hasImages true;
		// an empty array gives hasImages false and no images set.
		if (len > 0) {
			String[] urls = new String[len];
			question.setHasImages(true);
			for (int i = 0; i < len; i++) {
				urls[i] = array.optString(i);
			}
			question.setImages(urls);
		} else {
			question.setHasImages(false);
		}
		JSONObject userInfo = questionObject.optJSONObject("userInfo");
		question.setHeadPic(userInfo.optString("headPic"));
		question.setNickName(userInfo.optString("nickName"));
		question.setSex(userInfo.optString("sex"));
		question.setSchool(userInfo.optString("school"));
		question.setSignature(userInfo.optString("signature"));
		question.setUserId(userInfo.optInt("userId"));
		question.setAge(userInfo.optInt("age"));
		return question;
	}

}
