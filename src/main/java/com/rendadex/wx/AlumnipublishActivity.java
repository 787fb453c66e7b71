/*
 * Lets the user write a short post of text and emoji, attach photos from the album or the camera,
 * publish it to the server, and share it to social platforms. onCreate builds the views, binds
 * this activity as the listener for every control, sets up the emoji pager and the photo grid, and
 * then restores the share buttons of platforms that are already authorized. Chosen photos live in
 * the shared PhotoSelection: the album screen and the camera result add to it, and onRestart and
 * onActivityResult refresh the grid from it. On publish, onClick fills shareMedia, posts to the
 * chosen platforms and starts a background task. submitFeelingSay sends the text and image list as
 * JSON, and PublishResponseHandler handles the reply. The TextWatcher methods cap the text at 100
 * characters.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.AlbumImageAdapter;
import com.rendadex.adapter.GridPagerAdapter;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.AlumniPost;
import com.rendadex.model.Critique;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.entity.PhotoNature;
import com.rendadex.util.Emoji;
import com.rendadex.util.ImageUtil;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AlumnipublishActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * Spacing between emoji cells, in pixels, converted from 2dp. It is static and recomputed in
	 * each initViews, together with itemWidth.
	 */
	private static int itemSpacing;
	private static String TAG = "AlumniPublish";
	/**
	 * Public and static, so it can be reached without an instance. onCreate resets it to an empty
	 * list.
	 */
	public static ArrayList<PhotoNature> photos = null;
	public static ArrayList<String> photoPaths = new ArrayList<String>();
	private static int itemWidth = 0;

	WXApplication app = null;
	private Button backButton = null;
	Button finishButton = null;
	EditText contentInput = null;
	private ImageView photoButton = null;
	private ImageView expressionButton = null;
	
	ImageView shareFriendButton = null;
	ImageView shareSinaButton = null;
	ImageView shareQqButton = null;
	ImageView shareRenrenButton = null;
	
	/**
	 * Selection state of the Renren, QQ, WeChat Moments and Sina share buttons. toggleShareMedia
	 * flips the Renren, QQ and Sina flags, and the publish branch of onClick reads them to fill
	 * shareMedia.
	 */
	boolean renrenSelected = false;
	boolean qqSelected = false;
	boolean friendSelected = false;
	boolean sinaSelected = false;

	private GridView photoGrid = null;
	private ArrayList<String> pendingPaths = null;
	private ArrayList<String> extraPaths = null;
	private AlbumImageAdapter photoAdapter = null;
	JSONArray uploadedImages = null;

	private ViewPager expressionPager = null;
	private GridPagerAdapter expressionAdapter = null;
	private LinearLayout expressionContainer = null;

	/**
	 * File path handed to the camera app in the intent. onActivityResult checks this same path
	 * afterwards, so it must keep its value until the result comes back.
	 */
	private File cameraFile = null;

	private LinearLayout rootContainer = null;
	private int cameraClickCount = 0;

	/**
	 * A single social-service controller serves every share path. Content and media set on it by
	 * prepareShare stay in place for the later postShare and directShare calls.
	 */
	final UMSocialService shareController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private PopupWindow photoPopup = null;


	private TextView wordCountView = null;
	private int pendingCount = 0;

	private File wxDir = null;
	/**
	 * True only if the /wx/ folder already existed or mkdir created it. The camera option refuses
	 * to start without it.
	 */
	private boolean dirReady = false;
	/**
	 * Once true, later platform branches in the publish click skip prepareShare, so the content is
	 * set only once per tap even when several platforms are chosen.
	 */
	private boolean shareContentSet = false;
	private int remainingCount = 0;
	/**
	 * overflowStart and overflowCount record where the last oversized edit was inserted and how
	 * long it was. The overflow flag tells afterTextChanged to cut that span back out.
	 */
	private int overflowCount = 0;
	private int overflowStart = 0;
	private boolean overflow = false;

	LoadingDialog loadingDialog = null;
	AlumniPost currentFeeling = null;
	/**
	 * Counts login checks started by submitFeelingSay while logged out. After two of them, further
	 * calls return without posting.
	 */
	private int retryCount = 0;
	private final int feelingRequestCode = 100200;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private final int uploadRequestCode = 100201;
	/**
	 * Fixed slots: 0 is Sina, 1 is QZone and 2 is Renren. A slot stays null unless its platform
	 * was selected at some publish tap.
	 */
	private SHARE_MEDIA[] shareMedia = null;
	Handler handler = new PublishHandler(this);
	private ChatActionListener expressionListener = new ExpressionInsertListener(this); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alumni_publish_activity);
		// 设置分享类型
		shareMedia = new SHARE_MEDIA[3];
		currentFeeling = new AlumniPost();
		shareController.setShareMedia(new UMImage(this,
				"http://www.umeng.com/images/pic/banner_module_social.png"));
		shareController.setShareMedia(new UMImage(AlumnipublishActivity.this,
				R.drawable.alumni_publish));
		app = (WXApplication) getApplication();
		app.addActivity(this);

		// Order matters. initViews creates loadingDialog and the views, bindListeners needs those
		// views, and restoreShareStates at the end relies on performClick reaching onClick through
		// the listeners bound here.
		initViews();
		bindListeners();
		initAdapters();
		loadingDialog.setMessage("正在发布");
		
		photos = new ArrayList<PhotoNature>();
		// Starting value for the remaining-character counter. It matches the 100-character limit
		// checked in beforeTextChanged.
		remainingCount = 100;
		restoreShareStates();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing connection listener makes this screen shut the session down. It stops the
		// heartbeat, runs the disconnect task on the thread pool, clears notifications, finishes
		// all activities and restarts from BootActivity.
		if (app.getConnectionListener() == null)
		{
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null)
			{
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager nm = app.getNotificationManager();
			if (nm != null)
			{
				nm.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(this, BootActivity.class));
			this.finish();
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
		photoGrid.setOnItemClickListener(this);
		contentInput.addTextChangedListener(this);
		contentInput.setOnTouchListener(this);
	}

	private void initViews() {

		loadingDialog = new LoadingDialog(this);
		photoGrid = (GridView) findViewById(R.id.alumni_photo_gridView);
		contentInput = (EditText) findViewById(R.id.alumni_input);
		rootContainer = (LinearLayout) findViewById(R.id.alumni_publish_container);
		backButton = (Button) findViewById(R.id.alumni_publish_back);
		finishButton = (Button) findViewById(R.id.alumni_publish_finish);
		photoButton = (ImageView) findViewById(R.id.alumni_publish_photo);
		expressionButton = (ImageView) findViewById(R.id.alumni_publish_expression);
		expressionContainer = (LinearLayout) findViewById(R.id.alumni_publish_expression_container);
		shareFriendButton  = (ImageView)findViewById(R.id.alumni_publish_share_friend);
		shareSinaButton  = (ImageView)findViewById(R.id.alumni_publish_share_sina);
		shareQqButton  = (ImageView)findViewById(R.id.alumni_publish_share_qq);
		shareRenrenButton  = (ImageView)findViewById(R.id.alumni_publish_share_renren);
		expressionPager = (ViewPager) findViewById(R.id.alumni_publish_expression_vp);
		wordCountView = (TextView) findViewById(R.id.alumni_publish_textisze);
		// The camera writes its photos into this folder, so initViews records whether the folder
		// is usable in dirReady.
		wxDir = new File(Environment.getExternalStorageDirectory() + "/wx/");
		if(!wxDir.exists()){
			dirReady = wxDir.mkdir();
		}else{
			dirReady = true;
		}
		
		// Example: at density 2 the spacing is 4px. On a 720px-wide screen that gives 720 / 7 =
		// 102 (integer division), minus 12, so itemWidth is 90px, and the pager below gets a
		// height of 270px.
		itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, getResources().getDisplayMetrics());
	
		itemWidth = ViewUtils.getScreenWidth(this) / 7 - itemSpacing * 3;

		// The pager height fits three rows of emoji cells.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 3 * itemWidth);
		params.gravity = Gravity.BOTTOM;
		expressionPager.setLayoutParams(params);
		pendingPaths = new ArrayList<String>();
	}

	private void initAdapters()
	{
		// Taps in the emoji pages go to expressionListener, which is bound to this activity.
		expressionAdapter = new GridPagerAdapter(Emoji.createPages(this), expressionListener); 
		expressionPager.setAdapter(expressionAdapter);

		// The grid shows the shared PhotoSelection list. onRestart later pushes a fresh copy of
		// that list into the adapter.
		photoAdapter = new AlbumImageAdapter(this, PhotoSelection.getSelected());
		photoGrid.setAdapter(photoAdapter);
	}

	@Override
	public void onClick(View view) {
		String content = null;
		switch (view.getId()) {
		case R.id.alumni_publish_back:
			finish();
			break;
		case R.id.alumni_publish_finish:
			content = contentInput.getText().toString();
			// Publishing needs either some text or at least one selected photo. Otherwise it only
			// shows a toast and the button stays clickable.
			if (TextUtils.isEmpty(content) && PhotoSelection.getSelected().size() < 1) {
				showToast("请输入内容", this);
				break;
			}
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
			}
			// The button stays unclickable until the server answers, which blocks a second submit
			// while the request is in flight.
			finishButton.setClickable(false);
			// Each selected platform fills its fixed slot in shareMedia. Only the first selected
			// platform in the order Sina, QQ, Renren triggers prepareShare, because it sets
			// shareContentSet.
			if(sinaSelected){
				if(!shareContentSet){
					shareContentSet = true;
					prepareShare(content);
				}					
				shareMedia[0] = SHARE_MEDIA.SINA;
			}
			if(qqSelected){
				if(!shareContentSet){
					shareContentSet = true;
					prepareShare(content);
				}				
				shareMedia[1] = SHARE_MEDIA.QZONE;
			}
			if(renrenSelected){
				if(!shareContentSet){
					shareContentSet = true;
					prepareShare(content);
				}				
				shareMedia[2] = SHARE_MEDIA.RENREN;
			}
			// The multi-platform share is posted first, then the background task starts with a
			// fresh uploadedImages array.
			postShare();
			fetchLatestFeeling();
			break;
		case R.id.alumni_publish_photo:
			// The keyboard is hidden and the emoji panel closed, so the photo popup is the only
			// open panel.
			hideKeyboard(this);
			showPhotoPopup();
			expressionContainer.setVisibility(View.GONE);
			break;
		case R.id.alumni_publish_expression:
			// The photo popup is dismissed before the emoji panel shows, so the two never overlap.
			hideKeyboard(this);
			if(photoPopup != null && photoPopup.isShowing()){
				photoPopup.dismiss();
			}
			expressionContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.alumni_publish_share_friend:
			// Tapping Moments prepares the share content and shares right away, instead of waiting
			// for the publish tap.
			if(!friendSelected){
				//点击朋友圈
				content = contentInput.getText().toString();
				shareContentSet = true;
				prepareShare(content);
				shareToWechatCircle(content, shareFriendButton);
			}
			break;
		case R.id.alumni_publish_share_sina:
			//点击新浪微博
			toggleShareMedia(SHARE_MEDIA.SINA);
			break;
		case R.id.alumni_publish_share_qq:
			//点击qq空間
			toggleShareMedia(SHARE_MEDIA.QZONE);
			break;
		case R.id.alumni_publish_share_renren:
			//点击人人网
			toggleShareMedia(SHARE_MEDIA.RENREN);
			break;
		case R.id.use_album:
			//相册
			if (photoPopup.isShowing()) {
				photoPopup.dismiss();
			}
			startActivityWithExtras(AlbumActivity.class, null);
			
			break;
		case R.id.use_cancle:
			if (photoPopup.isShowing()) {
				photoPopup.dismiss();
			}
			break;
		case R.id.use_carmera:
			//相机
			if(PhotoSelection.getSelected().size() >= 6){
				showToast("最多选择6张图片", this);
				break;
			}
			cameraClickCount++;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) && dirReady) {
				// The file name is the current time in milliseconds, so each photo gets its own
				// file in /wx/.
				cameraFile = new File(Environment
						.getExternalStorageDirectory()+"/wx/"+System.currentTimeMillis()+".jpg");
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile));
				if (photoPopup.isShowing()) {
					photoPopup.dismiss();
				}
				try {
					// Request code 110 is the one onActivityResult checks for a camera result.
					startActivityForResult(getImageByCamera, 110);
					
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
	 * Uses the post text as the title for WeChat Moments, registers SharePostListener for share
	 * events, and shares straight to that one platform with its own result listener.
	 */
	private void shareToWechatCircle(String content,ImageView imageView){
		shareController.getConfig().supportWXCirclePlatform(
				AlumnipublishActivity.this,
				"YOUR_WECHAT_APP_ID",
				"http://203.0.113.10/mIndex.html")
				.setCircleTitle(content);
				shareController.getConfig().registerListener(
				new SharePostListener(AlumnipublishActivity.this));
				shareController.directShare(AlumnipublishActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, new SharePostResultListener(AlumnipublishActivity.this));
	}
		
	/**
	 * Sets the text to share and, if at least one photo is selected and its file exists, uses the
	 * first selected photo as the share image, decoded through ImageUtil.decodeSampled.
	 */
	private void prepareShare(String content){
		shareController.setShareContent(content);
		if (PhotoSelection.getSelected() != null && PhotoSelection.getSelected().size() >= 1)
		{
			File file = new File(PhotoSelection.getSelected().get(0).getPath());
			if (file.exists())
			{
				UMImage shareImage = new UMImage(this, ImageUtil.decodeSampled(file.getPath()));
				shareController.setShareMedia(shareImage);
			}
		}
	}
	
	/**
	 * Sends one share to every platform in shareMedia, with the results reported to
	 * MultiShareListener.
	 */
	private void postShare(){
		shareController.postShareMulti(AlumnipublishActivity.this, new MultiShareListener(AlumnipublishActivity.this), shareMedia);
	}
	
	/**
	 * An unauthorized platform starts OAuth through ShareAuthListener and leaves its flag
	 * untouched. An authorized one flips its flag and swaps the button between its click and
	 * unclick drawables.
	 */
	private void toggleShareMedia(SHARE_MEDIA shareMediaType) {
		if (!OauthHelper.isAuthenticated(this, shareMediaType)) {
			shareController.doOauthVerify(this, shareMediaType,
					new ShareAuthListener(this, shareMediaType));
		}else {
			if (shareMediaType == SHARE_MEDIA.QZONE) {
				if(!qqSelected){
					qqSelected = true;
					shareQqButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.qq_zone_click));
				}else{
					qqSelected = false;
					shareQqButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.qq_zone_unclick));
				}
			} else if (shareMediaType == SHARE_MEDIA.RENREN) {
				if(!renrenSelected){
					renrenSelected = true;
					shareRenrenButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.renren_click));
				}else{
					renrenSelected = false;
					shareRenrenButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.renren_unclick));
				}
			} else if (shareMediaType == SHARE_MEDIA.SINA){
				if(!sinaSelected){
					sinaSelected = true;
					shareSinaButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sian_click));
				}else{
					sinaSelected = false;
					shareSinaButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sian_unclick));
				}
			}

		}
	}

	/**
	 * Each platform that is already authorized gets a simulated tap. Since it is authorized,
	 * toggleShareMedia flips its flag from false to true, so the screen opens with those platforms
	 * selected.
	 */
	private void restoreShareStates() {
		if(OauthHelper.isAuthenticated(this, SHARE_MEDIA.QZONE)){
			shareQqButton.performClick();
		}
		if(OauthHelper.isAuthenticated(this, SHARE_MEDIA.RENREN)){
			shareRenrenButton.performClick();
		}
		if(OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)){
			shareSinaButton.performClick();
		}
	}

	@SuppressLint("NewApi")
	AlumniPost parseFeelingSay(JSONObject feelingSayObj){
		AlumniPost post = null;
		try{
			post = new AlumniPost();
			JSONObject fso = feelingSayObj.optJSONObject("feelingSay");
			JSONObject uio = fso.optJSONObject("userInfo");
			post.setPraiseFlag(fso.optInt("praiseFlag"));
			post.setNickName(uio.optString("nickName"));
			post.setHeadPic(uio.optString("headPic"));
			post.setSex(uio.optString("sex"));
			post.setContent(fso.optString("content"));
			post.setUpdateTime(fso.optString("updateTime"));
			post.setSaveTime(fso.optString("saveTime"));
			post.setUserId(uio.optInt("userId"));
			post.setAge(uio.optInt("age"));
			post.setFeelingSayId(fso.optInt("feelingSayId"));
			post.setCount(fso.optInt("count"));

			// The imgs, praises and critiques values are read with opt(...).toString() and parsed
			// again. This accepts them whether they arrive as arrays or as JSON text. Empty arrays
			// leave the post's field unset.
			JSONArray images = new JSONArray(fso.opt("imgs").toString());
			if(images != null && images.length() > 0){
				String imgs[] = new String[images.length()];
				for(int i=0;i<images.length();i++){
					imgs[i] = images.opt(i).toString();
				}
				post.setImages(imgs);
			}

			JSONArray praiseArray = new JSONArray(fso.opt("praises").toString());

			if(praiseArray != null && praiseArray.length() > 0){
				String praises[] = new String[praiseArray.length()];
				for(int i=0;i<praiseArray.length();i++){
					praises[i] = praiseArray.opt(i).toString();
				}
				post.setPraises(praises);
			}

			JSONArray critiqueArray = new JSONArray(fso.opt("critiques").toString());
			if(critiqueArray != null && critiqueArray.length() > 0){
				ArrayList<Critique> critiques = new ArrayList<Critique>();
				for(int i = 0;i < critiqueArray.length();i++){
					Critique critique = new Critique();
					JSONObject ci = new JSONObject(critiqueArray.opt(i).toString());
					critique.setId(ci.optInt("id"));
					critique.setContent(ci.optString("content"));
					// A null or absent user object becomes an empty object, so the critique gets
					// user id 0 and an empty nickname.
					JSONObject fui = ci.isNull("fromUserInfo") ? new JSONObject()
							: new JSONObject(ci.optString("fromUserInfo"));
					critique.setFromUserId(fui.optInt("userId"));
					critique.setFromNickName(fui.optString("nickName"));
					JSONObject toI = ci.isNull("toUserInfo") ? new JSONObject()
							: new JSONObject(ci.optString("toUserInfo"));
					critique.setToUserId(toI.optInt("userId"));
					critique.setToNickName(toI.optString("nickName"));
					critiques.add(critique);
				}
				post.setCritiques(critiques);
			}
			// Marks whether the post belongs to the logged-in user, using the current user id and
			// the author id.
			post.setMine(app.getUserId(), uio.optInt("userId"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return post;
	}

	/**
	 * Posts the text field and the optional image array to the saveFeelingSay endpoint, together
	 * with the device key, user id and session cookie headers.
	 */
	void submitFeelingSay(JSONArray imageArray){
		if(!app.isLoggedIn()){
			// The first two logged-out calls reload preferences and start an async login check.
			// Once retryCount is 2, calls return at once and post nothing.
			if(retryCount == 2){
				return;
			}else{
				app.loadPreferences();
				retryCount++;
				// The async login check calls back with the same images, and the post is
				// attempted from there once the login state is known.
				app.checkLoginAsync(new PublishDataCallback(this,imageArray));
				return;
			}
		}
		// Reaching this point means the user is logged in, so the retry budget is reset for the
		// next publish.
		retryCount = 0;
		String uri = app.getServerUrl() + "/feelingSayAction.do?reqCode=saveFeelingSay";
		JSONObject body = new JSONObject();
		try {
			body.put("id", app.getUserId());
			body.put("content",contentInput.getText().toString());
			// The imgs key is sent only when an image array was passed in.
			if(imageArray != null){
				body.put("imgs", imageArray);
			}
			// With no network there is only a toast, and no request is sent.
			if(!app.isNetworkAvailable()){
				showToast("网络出错，请检查网络连接！", this);
			}else{
				StringEntity entity = new StringEntity(body.toString(), "UTF8");          
				httpClient.addHeader("mcNo", WXApplication.getInstance().getDeviceKey());
				httpClient.addHeader("userId", ""+WXApplication.getInstance().getUserId());
				httpClient.addHeader("Cookie", "JSESSIONID=" + WXApplication.getInstance().getSessionId());
				// Socket timeout of 10000 ms, so 10 seconds.
				httpClient.getHttpClient().getParams().
					setParameter("http.socket.timeout", new Integer(10000));				
				httpClient.post(this, uri, entity, "application/json",new PublishResponseHandler(AlumnipublishActivity.this));
				
			}
		}catch (Exception e){
		}
	}
	
	/**
	 * A new popup is created on every call. Its album, camera and cancel options are handled in
	 * onClick through their view ids.
	 */
	private void showPhotoPopup() {
		View popview = getLayoutInflater().inflate(
				R.layout.photo_camera_select, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and is
		// only as tall as its content.
		photoPopup = new PopupWindow(popview, -1, -2);
		// A transparent background, together with focus, lets touches outside the popup and the
		// back key dismiss it.
		ColorDrawable color = new ColorDrawable(0);
		photoPopup.setBackgroundDrawable(color);
		photoPopup.setFocusable(true);
		photoPopup.showAtLocation(rootContainer, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		TextView albumTv = (TextView) popview.findViewById(R.id.use_album);
		TextView carmeraTv = (TextView) popview.findViewById(R.id.use_carmera);
		TextView cancleTv = (TextView) popview.findViewById(R.id.use_cancle);
		albumTv.setOnClickListener(this);
		carmeraTv.setOnClickListener(this);
		cancleTv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 110, with the photo file present, adds the new
		// photo to the shared selection as a local item.
		if(requestCode == 110 && resultCode == Activity.RESULT_OK){
			if(cameraFile != null && new File(cameraFile.getPath()).exists()){
					try{
						PhotoItem camera = new PhotoItem();
						camera.setPath(cameraFile.getPath());
						camera.setLocal(true);
						PhotoSelection.add(camera);
						photoGrid.setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		}
		// Whatever the request, grid visibility then follows the selection: shown when it has at
		// least one photo, hidden when it is empty.
		if(PhotoSelection.getSelected() != null && PhotoSelection.getSelected().size() >= 1){
			photoGrid.setVisibility(View.VISIBLE);
		}else{
			photoGrid.setVisibility(View.GONE);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void fetchLatestFeeling(){
		uploadedImages = new JSONArray();
		ThreadPool.getExecutor().execute(new LoadPublishDataTask(this));
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed only when the activity is not finishing.
		if(loadingDialog != null && loadingDialog.isShowing() && !isFinishing()){
			loadingDialog.dismiss();
		}
		// Empties the shared selection, so the next time the screen opens it starts with no
		// photos.
		PhotoSelection.clear();
	}
    
	@Override
	public void afterTextChanged(Editable s) {
		if(overflow){
			// This trims the text back to 100 characters by removing the characters just inserted,
			// where they were inserted. It uses overflowStart and overflowCount as recorded by
			// beforeTextChanged.
			s.delete(overflowStart, overflowStart + overflowCount);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The new length is the old length, minus the replaced count, plus the inserted count.
		// Example: with 98 characters, pasting 5 gives 103, which is over 100, so start 98 and
		// count 5 are recorded. afterTextChanged then deletes 98 to 103, removing the whole paste,
		// not just the excess. That deletion comes back here with a new length of 98, which clears
		// the flag.
		if(s.length() - count + after > 100){
			overflowCount = after;
			overflowStart = start;
			overflow = true;
		}else{
			overflowCount = 0;
			overflow = false;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		remainingCount = 100 - count - start;
		wordCountView.setText(""+remainingCount);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the input closes the emoji panel. Returning false lets the EditText still
		// handle the touch itself.
		expressionContainer.setVisibility(View.GONE);
		return false;
	}
	
	@Override  
	protected void onRestart() {  
	    super.onRestart();  
	    // Shows and refreshes the grid when photos are selected. It hides the grid only when the
	    // loading dialog is not showing.
	    if(PhotoSelection.getSelected().size() >= 1){
	    	photoGrid.setVisibility(View.VISIBLE);
	    	photoAdapter.setImages(PhotoSelection.getSelected());
	    }else if(loadingDialog != null && !loadingDialog.isShowing()){
	    	photoGrid.setVisibility(View.GONE);
	    }
	} 
	
	@Override
	public void hideKeyboard(Activity activity) {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the photo screen at the tapped position and marks the photos as local ones.
		Bundle extra = new Bundle();
    	extra.putString("state", "local");
    	extra.putInt("position", position);
		startActivityWithExtras(PublishPhotoActivity.class, extra);
		
	}
}
