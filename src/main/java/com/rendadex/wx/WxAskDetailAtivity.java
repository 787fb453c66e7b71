/*
 * Shows one question with its photos and answers, and lets its owner delete it or pick a best
 * answer while other users can open the answer screen. The question id comes from the launch
 * intent or a later one through onNewIntent, and onResume checks the connection and starts a login
 * check with AskDetailReloadCallback. loadQuestion posts a load request whose reply goes to
 * AskDetailLoadHandler, parseQuestion turns such a reply into question, and fillQuestion copies
 * question into the views, so it needs parseQuestion to have run first. Deletion and best-answer
 * selection post their own requests with their own response handlers, and the shared
 * OtherPhotoStore list feeds the photo viewer.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.view.AlumniGridView;
import com.rendadex.view.InnerListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rendadex.adapter.AnswerListAdapter;
import com.rendadex.adapter.AlumniPhotoAdapter2;
import com.rendadex.model.Answer;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.Question;
import com.rendadex.model.Question2;
import com.rendadex.callback.IndexPairListener;
import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.Emoji;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

public class WxAskDetailAtivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView avatar = null;
	private TextView titleText = null;
	private TextView nameText = null;
	private TextView contentText = null;
	private AlumniGridView photoGrid = null;
	private TextView timeText = null;
	private View responseNumContainer = null;
	InnerListView answerList = null;
	WXApplication app = null;
	private Intent intent = null;
	/**
	 * Id of the shown question, taken from the intent extras; parseQuestion copies it into
	 * question instead of reading an id from the response.
	 */
	int questionId = 0;
	AnswerListAdapter answerAdapter = null;
	private ScrollView scrollView = null;
	Question question = null;
	private AlumniPhotoAdapter2 photoAdapter = null;
	private View blackMask = null;
	private TextView placeholderText = null;
	private DisplayMode displayMode = null;
	private Button backButton = null;
	private Button finishButton = null;
	private PopupWindow cameraPopup = null;
	private LinearLayout contentLayout = null;
	/**
	 * Set by parseQuestion when the current user owns the question and its flag is 1; nothing in
	 * this class sets it back to false.
	 */
	boolean isResolvable = false;
	int pendingCount = 0;
	private Button answerButton = null;
	private TextView replyCountText = null;
	private TextView sexText = null;
	TwoButtonDialog confirmDialog = null;
	private Question2 askInfo = null;
	/**
	 * Counts login retries in loadQuestion; it persists across calls and is reset only when a load
	 * goes ahead while logged in.
	 */
	private int retryCount = 0;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String lastUrl = null;
	private RelativeLayout personContainer = null;
	/**
	 * The dialog listeners, the answer item listener and the handler are each built with a
	 * reference back to this activity.
	 */
	FirstActionListener confirmListener = new DetailDismissListener2(this);
	SecondActionListener cancelListener = new AskDetailDialogClickListener(this);
	IndexPairListener answerListener = new AskDetailItemListener(this);
	Handler handler = new AskDetailHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_ask_detail_activity);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		intent = getIntent();
		Bundle extras = intent.getExtras();
		// questionId stays 0 when the launch carries no extras.
		if (extras != null) {
			questionId = extras.getInt("questionId",0);
		}
		boolean isPush = extras.getBoolean("push", false);
		// A launch marked as coming from a push zeroes the application's notice count and cancels
		// the notification with id 1.
		if (isPush) {
			app.setNoticeCount(0);
			app.getNotificationManager().cancel(1);
		}
		// initViews must run first: setupList hands photoAdapter, created there, to the grid, and
		// bindListeners attaches to the buttons found there.
		initViews();
		setupList();
		bindListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same recovery as the answer screen: with no connection listener the heartbeat stops, a
		// pending disconnect task runs, notifications are cleared, activities are finished and
		// BootActivity starts.
		if(app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if(XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager tempManager = app.getNotificationManager();
			if(tempManager != null) {
				tempManager.cancelAll();
			}
			app.finishAllActivities();
			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();
		}
		MobclickAgent.onResume(this);
		// Every resume, including the one after onNewIntent and the one after returning from the
		// answer screen, starts a login check with AskDetailReloadCallback.
		if (getApplication() != null) {
			app.checkLoginAsync(new AskDetailReloadCallback(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored with setIntent, so questionId is read from this launch's extras.
		setIntent(intent);
		this.intent = intent;
		Bundle extras = intent.getExtras();
		// The new intent must carry extras here; with no questionId stored, getInt falls back to
		// 0.
		questionId = extras.getInt("questionId");
		boolean isPush = extras.getBoolean("push", false);
		if (isPush) {
			app.setNoticeCount(0);
			app.getNotificationManager().cancel(1);
		}
	}

	private void bindListeners() {
		photoGrid
				.setOnItemClickListener(new PhotoItemClickListener(
						DisplayMode.GRIDVIEW));
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		personContainer.setOnClickListener(this);
	}

	private void setupList() {
		answerList.setMaxHeight(400);
		answerList.setCacheColorHint(0x0000000);
		answerList.setBackgroundDrawable(null);
		answerList.setBackgroundColor(Color.WHITE);
		photoGrid.setAdapter(photoAdapter);
	}

	private void initViews() {
		answerButton = (Button) findViewById(R.id.ask_detail_answer);
		contentLayout = (LinearLayout) this.findViewById(R.id.ask_detail_ll);
		backButton = (Button) this.findViewById(R.id.ask_detail_back);
		finishButton = (Button) this.findViewById(R.id.ask_detail_finish);
		avatar = (ImageView) this.findViewById(R.id.ask_detail_head);
		titleText = (TextView) this.findViewById(R.id.ask_detail_title);
		nameText = (TextView) this.findViewById(R.id.ask_detail_name);
		contentText = (TextView) this.findViewById(R.id.ask_detail_content);
		photoGrid = (AlumniGridView) this.findViewById(R.id.ask_detail_photo);
		timeText = (TextView) this.findViewById(R.id.ask_detail_time);
		responseNumContainer = this.findViewById(R.id.ask_detail_response_num);
		answerList = (InnerListView) this.findViewById(R.id.ask_detail_lv);
		scrollView = (ScrollView) this.findViewById(R.id.ask_detail_container);
		sexText = (TextView) this.findViewById(R.id.asker_sex);
		blackMask = this.findViewById(R.id.fill_black);
		// The photo adapter starts with no URLs; fillQuestion supplies them through setPhotoUrls
		// when the question has images.
		photoAdapter = new AlumniPhotoAdapter2(null, this, app);
		replyCountText = (TextView) this.findViewById(R.id.ask_detail_reply_num);
		confirmDialog = new TwoButtonDialog(this);
		personContainer = (RelativeLayout)this.findViewById(R.id.ask_person_container);
	}

	final void fillQuestion() {
		// Reads its display fields from question, so question must already be set by
		// parseQuestion.
		ImageLoader.getInstance().displayImage(question.getHeadPic(), avatar);
		// The avatar listener is attached here, so the ask_person_container click that onClick
		// forwards to the avatar does nothing before a fill.
		avatar.setOnClickListener(new AskDetailContactClickListener(this));
		titleText.setText(question.getTitle());
		nameText.setText(question.getNickName());
		timeText.setText(WXApplication.formatTime(question.getSaveTime(),2));
		// The sex badge shows the age as text; sex "1" picks the male background and any other
		// value the female one.
		sexText.setText("" + question.getAge());
		if (question.getSex().equals("1")) {
			sexText.setBackgroundResource(R.drawable.contacts_sex_male);
		} else {
			sexText.setBackgroundResource(R.drawable.contacts_sex_female);
		}
		SpannableString mDisplayMsg = Emoji.toEmojiSpannable(this, question.getContent());
		contentText.setText(mDisplayMsg);
		// The count is reset to 0 first so a question without answers does not keep an earlier
		// fill's count; with answers it becomes the list size.
		replyCountText.setText("0");
		if (question.hasImages()) {
			photoGrid.setVisibility(View.VISIBLE);
			photoAdapter.setPhotoUrls(question.getImages());
		}
		if(question.hasAnswers()) {
			replyCountText.setText(""+ question.getAnswers().size());
			blackMask.setVisibility(View.GONE);
		} else {
			blackMask.setVisibility(View.VISIBLE);
		}
		if(!app.isLoggedIn()) {
			app.loadPreferences();
		}
		// The owner check runs after a possible preference reload; the owner gets the finish
		// (delete) button, other users the answer button.
		if(question.getUserId() == app.getUserId()) {
			finishButton.setVisibility(View.VISIBLE);
		} else {
			answerButton.setVisibility(View.VISIBLE);
		}
	}

	void loadQuestion(int questionId) {
		if(!app.isLoggedIn()) {
			// Retries a lost login twice through checkLoginAsync, then sends the user to
			// BootActivity. The counter is reset once the user is logged in.
			if(retryCount == 2) {
				startActivityWithExtras(BootActivity.class, null);
				return;
			} else {
				app.loadPreferences();
				// Example: two logged-out calls raise retryCount to 1 and then 2, each re-checking
				// login with AskDetailIndexCallback for the same id; a third logged-out call finds
				// 2 and opens BootActivity instead.
				retryCount++;
				app.checkLoginAsync(new AskDetailIndexCallback(this,questionId));
				return;
			}
		}
		retryCount = 0;
		// The body is {id, questionId} as a UTF-8 JSON POST with auth headers and a 10000 ms
		// socket timeout; with no network only a toast is shown.
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(app.getServerUrl()));
		urlBuilder.append("/questionAction.do?reqCode=loadQuestion");
		String url = urlBuilder.toString();
		JSONObject param = new JSONObject();
		try {
			param.put("id", app.getUserId());
			param.put("questionId", questionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			try {
				StringEntity se = new StringEntity(param.toString(),"UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, url, se, "application/json", new AskDetailLoadHandler(this));
			} catch (Exception e) {	
				e.printStackTrace();
			}
		}
	}
	
	void parseQuestion(JSONObject response) {
		// A fresh Question replaces the previous one on each parse, so no answers or images carry
		// over.
		question = new Question();
		JSONObject questionInfo = response.optJSONObject("questionInfo");
		question.setContent(questionInfo.optString("content"));
		question.setTitle(questionInfo.optString("title"));
		question.setSaveTime(questionInfo.optString("saveTime"));
		question.setFlag(questionInfo.optInt("flag"));
		// Answers and images are read only inside this branch, so a reply without an answers array
		// leaves hasAnswers, images and hasImages unset on the new Question.
		JSONArray answerArray = questionInfo.optJSONArray("answers");
		if(answerArray != null) {
			int len = answerArray.length();
			if(len > 0) {
				ArrayList<Answer> tempAnswers = new ArrayList<Answer>();
				for(int i = 0; i < len; i++) {
					// Each answer takes its text, id, flag and time from the entry and its
					// author's details from the nested userInfo object, which each entry must
					// carry.
					JSONObject tempObject = answerArray.optJSONObject(i);
					Answer answer = new Answer();
					answer.setContent(tempObject.optString("content"));
					answer.setAnswerId(tempObject.optInt("answerId"));
					answer.setFlag(tempObject.optInt("flag"));
					answer.setSaveTime(tempObject.optString("saveTime"));
					JSONObject userInfo = tempObject.optJSONObject("userInfo");
					answer.setSex(userInfo.optString("sex"));
					answer.setSchool(userInfo.optString("school"));
					answer.setHeadPic(userInfo.optString("headPic"));
					answer.setNickName(userInfo.optString("nickName"));
					answer.setSignature(userInfo.optString("signature"));
					answer.setAge(userInfo.optInt("age"));
					answer.setUserId(userInfo.optInt("userId"));
					tempAnswers.add(answer);
				}
				question.setAnswers(tempAnswers);
				// answerCount is the array length, the same number fillQuestion shows through
				// getAnswers().size().
				question.setAnswerCount(len);
				question.setHasAnswers(true);
			} else {
				question.setHasAnswers(false);
			}
			JSONArray photoArray = questionInfo.optJSONArray("imgs");
			if(photoArray != null && photoArray.length() > 0) {
				int photoCount = photoArray.length();
				// The array is sized to the full photo count but only the first six slots are
				// filled; with 8 URLs, indexes 6 and 7 stay null.
				String[] urlArray = new String[photoCount];
				for(int i = 0; i < photoCount && i < 6; i++) {
					urlArray[i] = photoArray.opt(i).toString();
				}
				question.setImages(urlArray);
				question.setHasImages(true);
			} else {
				question.setHasImages(false);
			}
		}
		// The asker's details come from the top-level userInfo, not from questionInfo.
		JSONObject userInfo = response.optJSONObject("userInfo");
		question.setSex(userInfo.optString("sex"));
		question.setSchool(userInfo.optString("school"));
		question.setHeadPic(userInfo.optString("headPic"));
		question.setNickName(userInfo.optString("nickName"));
		question.setAge(userInfo.optInt("age"));
		question.setUserId(userInfo.optInt("userId"));
		question.setQuestionId(questionId);
		if(!app.isLoggedIn()) {
			app.loadPreferences();
		}
		if(question.getUserId() == app.getUserId() && question.getFlag() == 1) {
			isResolvable = true;
		}
	}
	
	/**
	 * Closes the screen with result code 10 and the question id, addressed to WxAskActivity.
	 */
	final void returnResult() {
		Intent intent = new Intent(this, WxAskActivity.class);  
		Bundle data = new Bundle();  
		data.putInt("questionId", questionId);
		intent.putExtras(data); 
		setResult(10, intent);  
		finish();
	}
	
	/**
	 * Posts {id, questionId} to deleteQuestion with the same headers and timeout;
	 * AskDetailDeleteHandler receives the reply.
	 */
	final void deleteQuestion(int questionId) {
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(app.getServerUrl()));
		urlBuilder.append("/questionAction.do?reqCode=deleteQuestion");
		String url = urlBuilder.toString();
		JSONObject param = new JSONObject();
		try {
			param.put("id", app.getUserId());
			param.put("questionId", questionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			try {
				StringEntity se = new StringEntity(param.toString(),"UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, url, se, "application/json", new AskDetailDeleteHandler(this));
			} catch (Exception e) {	
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts {id, answerId} to dealQuestion and hands the reply to AskDetailJsonHandler; only an
	 * encoding failure from StringEntity is caught here.
	 */
	final void selectBestAnswer(int answerId) {
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(app.getServerUrl()));
		urlBuilder.append("/questionAction.do?reqCode=dealQuestion");
		String url = urlBuilder.toString();
		JSONObject param = new JSONObject();
		try {
			param.put("id", app.getUserId());
			param.put("answerId", answerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			StringEntity se = new StringEntity(param.toString(),"UTF8");
			WXApplication.getInstance().addAuthHeaders(httpClient);
			httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
			httpClient.post(this, url, se, "application/json", new AskDetailJsonHandler(this));
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_detail_back:
			finish();
			break;
		case R.id.ask_detail_finish:
			// Confirming runs confirmListener and declining runs cancelListener.
			showConfirmDialog(confirmDialog, "是否删除本条问题?", confirmListener, cancelListener);
			break;
		case R.id.ask_detail_answer:
			Bundle data = new Bundle();
			// The question is passed under "answer", the key WxAskAnswerActivity reads in
			// getQuestionExtra.
			data.putSerializable("answer", question);
			startActivityWithExtras(WxAskAnswerActivity.class, data);
			break;
		// use_carmera is the popup row that showCameraPopup relabels as the best-answer choice; it
		// starts a login check with AskDetailTextCallback and closes the popup.
		case R.id.use_carmera:
			app.checkLoginAsync(new AskDetailTextCallback(this));
			if (cameraPopup != null && cameraPopup.isShowing()) {
				cameraPopup.dismiss();
			}
			break;
		case R.id.use_cancle:
			if (cameraPopup != null && cameraPopup.isShowing()) {
				cameraPopup.dismiss();
			}
			break;
		case R.id.ask_person_container:
			avatar.performClick();
			break;
		}
	}

	/**
	 * Reuses the photo-source popup layout: the album row is hidden and the camera row becomes the
	 * best-answer choice, with every row reporting back to onClick; setFocusable lets the popup
	 * take touch and back-key input.
	 */
	final void showCameraPopup() {
		View view = getLayoutInflater().inflate(
				R.layout.photo_camera_select, null);
		cameraPopup = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x0000000);
		cameraPopup.setBackgroundDrawable(dw);
		cameraPopup.setFocusable(true);
		cameraPopup.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		TextView useAlbumText = (TextView) view.findViewById(R.id.use_album);
		useAlbumText.setVisibility(View.GONE);
		TextView useCameraText = (TextView) view
				.findViewById(R.id.use_carmera);
		TextView cancelText = (TextView) view.findViewById(R.id.use_cancle);
		useCameraText.setText("选中最佳答案");
		useAlbumText.setOnClickListener(this);
		useCameraText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared photo list that PhotoItemClickListener fills before opening the
		// viewer.
		OtherPhotoStore.getPhotos().clear();
	}

	/**
	 * Opens the photo viewer for the question's images; it acts only when built with GRIDVIEW.
	 */
	class PhotoItemClickListener implements AdapterView.OnItemClickListener {

		private DisplayMode mode = null;

		public PhotoItemClickListener(DisplayMode mode) {
			this.mode = mode;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mode == DisplayMode.GRIDVIEW) {
				// The shared list is cleared and refilled in image order so the position passed
				// below indexes the clicked photo.
				OtherPhotoStore.getPhotos().clear();
				int len = question.getImages().length;
				for(int i = 0; i < len; i++) {
					PhotoItem photo = new PhotoItem();
					photo.setUrl(question.getImages()[i]);
					OtherPhotoStore.getPhotos().add(photo);
				}
				Bundle data = new Bundle();
				// The viewer is told the photos are online and not the user's own, along with the
				// clicked position.
				data.putString("state", "online");
				data.putBoolean("isMine", false);
				data.putInt("position", position);
				startActivityWithExtras(PublishPhotoActivity.class, data);
			}
		}
	}
	
	private enum DisplayMode {
		LISTVIEW, GRIDVIEW;
	}
}
