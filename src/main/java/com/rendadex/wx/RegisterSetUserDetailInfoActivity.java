/*
 * Collects a new user's profile during registration and posts it to the server as JSON. The
 * profile holds a nickname, birthday, school, gender, chosen tag labels and a cropped head photo.
 * Picking a photo from the gallery (request 1) or the camera (request 2) goes through
 * startPhotoZoom to the system crop activity (request 3), which writes headFile, and
 * onActivityResult then shows that file. The school comes back from RegisterSelectSchoolActivity
 * (request 10). Label taps flip 0/1 flags in labelSelected, and the next button checks all inputs
 * before submitRegistration sends them with UserDetailSubmitHandler as the response callback.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.ImageUtil;
import com.rendadex.view.AutoLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSetUserDetailInfoActivity extends BaseActivity implements
		OnClickListener {
	Button nextButton = null;
	private LinearLayout mainLayout = null;
	private Intent pendingIntent = null;
	WXApplication app = null;
	private EditText nicknameEdit = null;
	TextView ageView = null;
	private TextView schoolView = null;
	private Button maleButton = null, femaleButton = null;

	private final int stepIndex = 1;
	private SlidingDrawer labelDrawer = null;
	TwoButtonDialog exitDialog = null;

	private AutoLinearLayout labelLayout = null;
	private TextView[] labelViews;
	/**
	 * Order matters: the label at position i is sent to the server as id i+1, and labelSelected
	 * and labelViews use the same positions, so reordering or inserting names changes the ids
	 * sent.
	 */
	private String[] labelNames = { "热恋ing", "幸福ing", "爱音乐", "爱数码", "蛮腰长腿",
			"秀外慧中", "待解救男青年", "待解救女青年", "购物狂", "学霸", "屌丝", "奇葩", "知道分子", "超拽",
			"完美控", "八卦", "小清新", "特立独行", "零食控", "超级爆", "V字脸", "长腿控", "内向闷",
			"话霸", "萝莉", "有料", "“蛇精病”", "乐观向上", "热情", "表情丰富", "超级Man", "温柔体贴",
			"忠实专一", "话唠", "保守", "传统思想", "情感开拓者", "浪漫开拓者", "期盼美好", "喜欢浪漫",
			"爱好娱乐", "敏感", "不喜不悲" };

	/**
	 * Holds one 0/1 flag per entry of labelNames at the same index, filled with zeros in onCreate
	 * before any label view exists.
	 */
	private ArrayList<Integer> labelSelected;
	/**
	 * photoFile receives the raw camera shot; headFile receives the cropped square image, and only
	 * headFile is uploaded.
	 */
	private File photoFile;
	private File headFile;

	private ImageView userIconView;
	private Button galleryButton, cameraButton;

	/**
	 * Holds "1" after the male button and "2" after the female button, and is sent as the sex
	 * field.
	 */
	private String gender = "1";

	/**
	 * Stays null until a date is chosen; submit refuses null and parses it as yyyy-MM-dd.
	 */
	String birthday = null;
	/**
	 * Zero means no school has been chosen, and submit refuses it; a nonzero value arrives only
	 * through the request 10 result.
	 */
	private int schoolId = 0;

	LoadingDialog loadingDialog = null;

	String remark = "";

	/**
	 * A single client serves every submit attempt, so the header and timeout in submitRegistration
	 * are set on it again each time.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_set_userdetailinfo_main);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		photoFile = new File(Environment.getExternalStorageDirectory()
				+ "/photo.jpg");
		headFile = new File(Environment.getExternalStorageDirectory()
				+ "/head.jpg");
		// Clearing leftovers from earlier runs makes headFile.exists() mean a photo was cropped
		// during this screen, which submit relies on.
		if (photoFile.exists()) {
			photoFile.delete();
		}
		if (headFile.exists()) {
			headFile.delete();
		}
		// The list starts empty, so add(i, 0) appends; it must be filled before addLabels because
		// each label listener reads and writes by index.
		labelSelected = new ArrayList<Integer>();
		for (int i = 0; i < labelNames.length; i++) {
			labelSelected.add(i, 0);
		}
		initViews();
		bindClickListeners();
		labelLayout.setTag(labelNames);
		addLabels(labelLayout, labelNames);
		gender = "1";

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Inflates one TextView per name, gives each a LabelClickListener bound to its index and
	 * appends it to the layout; labelViews is rebuilt here, so its indices match labelSelected
	 * only when called with labelNames.
	 */
	public AutoLinearLayout addLabels(AutoLinearLayout linearLayout,
			String[] labelNames) {
		String[] myLables = new String[labelNames.length];
		labelViews = new TextView[labelNames.length];
		for (int i = 0; i < labelNames.length; i++) {
			labelViews[i] = (TextView) View.inflate(getApplicationContext(),
					R.layout.textview, null);
			myLables[i] = labelNames[i];
			labelViews[i].setText(myLables[i]);
			labelViews[i].setGravity(Gravity.CENTER);
			labelViews[i].setTextColor(getResources().getColor(
					android.R.color.black));
			labelViews[i].setText(myLables[i]);
			labelViews[i].setOnClickListener(new LabelClickListener(i));
			linearLayout.addView(labelViews[i]);

		}
		// The tag is set to the field labelNames, not to the parameter.
		linearLayout.setTag(this.labelNames);
		return linearLayout;
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.register_button_set_userdetailinfo_header_next);
		mainLayout = (LinearLayout) findViewById(R.id.register_set_userdetailinfo_main_linearlayout);
		nicknameEdit = (EditText) findViewById(R.id.register_edittext_set_nickname);
		ageView = (TextView) findViewById(R.id.register_textview_set_age);
		schoolView = (TextView) findViewById(R.id.register_textview_set_school);
		maleButton = (Button) findViewById(R.id.register_button_set_sex_male);
		femaleButton = (Button) findViewById(R.id.register_button_set_sex_female);
		galleryButton = (Button) findViewById(R.id.register_set_icon_from_gallery);
		cameraButton = (Button) findViewById(R.id.register_set_icon_from_camera);
		userIconView = (ImageView) findViewById(R.id.register_imageview_user_icon);
		labelDrawer = (SlidingDrawer) findViewById(R.id.myslidingDrawer);
		labelLayout = (AutoLinearLayout) findViewById(R.id.register_set_user_detail_autolinearlayout);
	}

	private void bindClickListeners() {

		nextButton.setOnClickListener(this);

		mainLayout.setOnClickListener(this);
		ageView.setOnClickListener(this);
		schoolView.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_set_userdetailinfo_main_linearlayout:
			try {
				// getCurrentFocus() returns null when no view has focus, and the resulting
				// exception is caught and logged; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.register_button_set_userdetailinfo_header_next:
			// Turns the flags into 1-based ids: selecting the third and tenth labels (indices 2
			// and 9) gives [3, 10].
			JSONArray labels = new JSONArray();
			for (int i = 0; i < labelNames.length; i++) {
				if (labelSelected.get(i) == 1) {
					labels.put(i + 1);
				}
			}
			// Checks run in this order: school, nickname and birthday first, then at least one
			// label, then a birthday not in the future, then a head photo; the first failure shows
			// a toast and stops.
			if (schoolId == 0 || nicknameEdit.getText().toString().equals("")
					|| birthday == null) {
				showToast("请完整输入信息，这有助于我们更好的提供服务", this);

			} else if (labels.length() == 0) {
				showToast("请选择适合您的标签，这有助于我们更好的提供服务", this);
			} else {

				// Compares year, then month, then day, so a birthday later than today is rejected
				// and today itself passes; break leaves the switch and skips submission. A
				// ParseException is only logged, and submission goes on.
				if (birthday != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date birthdate;
					try {
						birthdate = sdf.parse(birthday);
						Calendar calBirth = Calendar.getInstance();
						Calendar calNow = Calendar.getInstance();
						calBirth.setTime(birthdate);
						int yearNow = calNow.get(Calendar.YEAR);
						int monthNow = calNow.get(Calendar.MONTH) + 1;
						int dayNow = calNow.get(Calendar.DAY_OF_MONTH);
						int yearBirth = calBirth.get(Calendar.YEAR);
						int monthBirth = calBirth.get(Calendar.MONTH) + 1;
						int dayBirth = calBirth.get(Calendar.DAY_OF_MONTH);
						if (yearBirth > yearNow) {
							showToast("出生时间不正确，请重新输入", this);
							break;
						} else if (yearBirth == yearNow) {
							if (monthBirth > monthNow) {
								showToast("出生时间不正确，请重新输入", this);
								break;
							} else if (monthBirth == monthNow
									&& dayBirth > dayNow) {
								showToast("出生时间不正确，请重新输入", this);
								break;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				try {
					if (!headFile.exists()) {
						showToast("请设置头像", this);
						break;
					}
					// The loading dialog is created once and reused on later attempts.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
						loadingDialog.setMessage("正在提交注册请求...");
						loadingDialog.show();
					} else if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
					// RegisterCompleteHandler enables it again when the server answers or fails.
					nextButton.setEnabled(false);
					submitRegistration(labels);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.register_set_icon_from_gallery:
			// Request code 1: onActivityResult passes the picked image URI to the crop step.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			try {
				startActivityForResult(intentFromGallery, 1);
			} catch (Exception e1) {
				showToast("调用相册失败", this);
			}

			break;

		case R.id.register_set_icon_from_camera:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The camera writes straight to photoFile through EXTRA_OUTPUT, and request code 2
				// later sends that file to cropping.
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				try {
					startActivityForResult(intentFromCapture, 2);
				} catch (Exception e) {
					showToast("调用相机失败", this);
				}
			} else {
				Toast.makeText(getApplicationContext(), "没有SD卡", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.register_textview_set_school:
			// Request code 10: onActivityResult reads schoolName and schoolId from the returned
			// extras.
			Intent intent = new Intent(this, RegisterSelectSchoolActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.register_button_set_sex_male:
			// Swaps text colours and backgrounds so only the male button looks selected, then
			// records gender.
			femaleButton.setTextColor(getResources().getColor(
					R.color.alumni_content));
			maleButton.setTextColor(getResources().getColor(R.color.light_gray));
			maleButton.setBackgroundResource(R.drawable.register_sex_male);
			femaleButton
					.setBackgroundResource(R.drawable.register_sex_female_default);
			gender = "1";
			break;
		case R.id.register_button_set_sex_female:
			femaleButton.setTextColor(getResources().getColor(
					R.color.light_gray));
			maleButton.setTextColor(getResources()
					.getColor(R.color.alumni_content));
			maleButton
					.setBackgroundResource(R.drawable.register_sex_male_default);
			femaleButton.setBackgroundResource(R.drawable.register_sex_female);
			gender = "2";
			break;
		case R.id.register_textview_set_age:
			// Dialog id 0 is built by onCreateDialog; as a managed dialog it is created on first
			// show and reused afterwards.
			showDialog(0);
			break;
		default:

			break;
		}
	}

	Handler handler = new RegisterCompleteHandler(
			RegisterSetUserDetailInfoActivity.this);

	/**
	 * Offline, it shows a toast, re-enables the next button and dismisses the loading dialog, so
	 * nothing is left blocked. Otherwise it builds the JSON body and posts it.
	 */
	private void submitRegistration(JSONArray labels) throws IOException {
		String url = app.getServerUrl()
				+ "/registerAction.do?reqCode=gatherInfoSave";

		JSONObject requestData = new JSONObject();
		try {
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", RegisterSetUserDetailInfoActivity.this);
				nextButton.setEnabled(true);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else {
				// Before login the user id is read from the "info" preferences under "id",
				// defaulting to 0.
				if (!app.isLoggedIn()) {
					SharedPreferences settings = getSharedPreferences("info",
							Context.MODE_PRIVATE);
					requestData.put("id", settings.getInt("id", 0));
				} else {
					requestData.put("id", app.getUserId());
				}
				requestData.put("schoolId", schoolId);
				requestData.put("lables", labels);
				requestData.put("sex", gender);
				requestData
						.put("nickName", nicknameEdit.getText().toString());
				requestData.put("birthday", birthday);
				// The head photo is sent inside the JSON as a Base64 string produced by
				// ImageUtil.encodeBase64 from the file path.
				if (headFile.exists()) {
					requestData.put("headPic",
							ImageUtil.encodeBase64(headFile.toString()));

				}

				StringEntity entity = new StringEntity(requestData.toString(),
						"UTF8");
				httpClient.addHeader("mcNo", WXApplication.getInstance()
						.getDeviceKey());

				// Sets a 10000 ms (10 second) socket read timeout on the shared underlying client.
				httpClient.getHttpClient().getParams()
						.setParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
				// The server's reply is handled by UserDetailSubmitHandler, which receives this
				// activity.
				httpClient
						.post(this, url, entity, "application/json",
								new UserDetailSubmitHandler(
										RegisterSetUserDetailInfoActivity.this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles one label between selected (flag 1, lable_click background, white text) and
	 * unselected (flag 0, lable_unclick background, black text).
	 */
	private class LabelClickListener implements OnClickListener {
		private int labelIndex;

		public LabelClickListener(int labelIndex) {
			this.labelIndex = labelIndex;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View arg0) {

			// Reads the stored Integer as an int to test for 0, the unselected state.
			if (Integer.valueOf(String.valueOf(labelSelected.get(labelIndex))) == 0) {
				labelSelected.set(labelIndex, 1);
				labelViews[labelIndex]
						.setBackgroundResource(R.drawable.lable_click);
				labelViews[labelIndex].setTextColor(Color.WHITE);
			} else {
				labelSelected.set(labelIndex, 0);
				labelViews[labelIndex]
						.setBackgroundResource(R.drawable.lable_unclick);
				labelViews[labelIndex].setTextColor(Color.BLACK);
			}

		}

	}

	/**
	 * The cancel button, labelled to quit the app, goes to ExitClickListener; the ok button,
	 * labelled to finish registration, goes to CancelDialogClickListener.
	 */
	private void showExitDialog() {
		exitDialog = new TwoButtonDialog(this);
		exitDialog.setLinkText("用户提示");
		exitDialog.setContentText("请问您是否放弃注册？");
		exitDialog.setCancelText("退出应用");
		exitDialog.setOkText("完成注册");
		exitDialog.setContentOnly(true);
		exitDialog.setCancelListener(new ExitClickListener(this));

		exitDialog.setOkListener(new CancelDialogClickListener(this));
		exitDialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				if (labelDrawer.isOpened()) {
					labelDrawer.close();
				} else if (exitDialog == null) {
					showExitDialog();
				} else if (exitDialog != null && !exitDialog.isShowing()) {
					exitDialog.show();
				}
			} catch (NullPointerException e) {
				// ignored
			}

			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Receives the date picked in the dialog from onCreateDialog; the three fields below hold that
	 * dialog's starting date.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(
			this);
	int birthYear = 0;
	int birthMonth = 0;
	int birthDay = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog = null;
		switch (id) {
		case 0:
			Calendar calendar = Calendar.getInstance();
			// The picker opens twenty years before today, on today's month and day.
			birthYear = calendar.get(Calendar.YEAR) - 20;
			birthMonth = calendar.get(Calendar.MONTH);
			birthDay = calendar.get(Calendar.DAY_OF_MONTH);

			dateDialog = new DatePickerDialog(this, dateSetListener, birthYear,
					birthMonth, birthDay);

			break;
		}
		return dateDialog;
	}

	private boolean ready = true;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data-bearing results are dispatched by request code; the camera result is handled
		// further down because it is checked without relying on the returned intent.
		if (data != null) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case 1:
				// The old headFile is deleted right after the crop activity is launched and before
				// it writes, so a cancelled crop leaves no head photo and submit will ask for one.
				startPhotoZoom(data.getData());
				if (headFile.exists()) {
					headFile.delete();
				}
				break;
			// 如果是调用相机拍照时
			case 2:
				break;
			// 取得裁剪后的图片
			case 3:
				// The image is loaded from headFile because the crop request sets return-data to
				// false.
				Drawable drawable = BitmapDrawable.createFromPath(headFile
						.toString());
				userIconView.setImageDrawable(drawable);
				break;
			case 10:
				if (data.getExtras().containsKey("schoolName")) {

					String schoolName = data.getStringExtra("schoolName");
					schoolId = data.getIntExtra("schoolId", 0);
					schoolView.setText(schoolName);
				}
				break;
			default:
				break;
			}
		}
		// Only a RESULT_OK camera shot is passed on for cropping, read from photoFile.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri uri = Uri.fromFile(photoFile);
				startPhotoZoom(uri);
			}

		}
		// Any request codes not handled above also reach the superclass.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 调用系统自带的裁剪工具裁剪图片，结果保存到头像文件。
	 */

	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a 1:1 square scaled to 300x300 JPEG and written to
		// headFile; the result comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);

	}

}
