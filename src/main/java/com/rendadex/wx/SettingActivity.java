/*
 * Settings hub: it sizes its rows from a drawable scaled to the screen width, opens sub-screens on
 * click, and handles version checks, upgrades and logout. A version check goes through
 * checkLoginAsync, and sendRequest posts JSON with a 10-second socket timeout to
 * SettingVersionResponseHandler. showUpgradeDialog shows the description held in upgradeInfo.
 * DownloadInstallTask downloads the package and installs it only when hasSameSigner matches the
 * installed app; otherwise it deletes the file and sends message 102 to the handler. Logout blanks
 * the saved password, stops heartbeats and runs a logout task, with a local fallback if starting
 * that task throws.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.VersionInfo;
import com.rendadex.dialog.ProgressDialog;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.FileDownloader;
import com.rendadex.util.RunnableTask;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	// 设置按钮
	private Button myInfoButton = null;
	private TextView noticeView = null;
	private TextView shareView = null;
	private TextView securityView = null;
	private TextView checkUpdateView = null;
	private TextView suggestionView = null;
	private TextView talkBgView = null;
	private TextView quitView = null;
	
	WXApplication app = null;
	// 升级提醒对话框
	TwoButtonDialog upgradeDialog = null;
	// 升级信息
	VersionInfo upgradeInfo = null;
	
	ImageView userIcon = null;
	private TextView nicknameView = null;
	
	// 下载进度条
	ProgressDialog progressDialog = null;
    
    private AsyncHttpClient httpClient = null;
    
 	boolean isDownloading = false;
 	
 	/**
 	 * Screen width divided by the width of the setting_notice_click drawable. Together with
 	 * imageHeight it sets every row's height in setListeners.
 	 */
 	private float scaleRatio = 0f;
 	private int imageHeight = 0;
    
    /**
     * Registered with the application in onCreate and unregistered in onDestroy;
     * DownloadInstallTask posts message 102 to it on failure.
     */
    private Handler handler = new SettingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		
		app = (WXApplication)getApplication();
		app.addActivity(this);
		app.registerHandler(this.handler);
		
		initViews();
		setListeners();
		// Created before any version check can start, so upgradeInfo is non-null when
		// showUpgradeDialog reads it.
		upgradeInfo = new VersionInfo();
		
		ImageLoader.getInstance().displayImage(app.getHeadPic(), userIcon);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a connection listener the session is torn down and the app restarts at
		// BootActivity. The analytics call and the nickname refresh below still run afterwards.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			
			NotificationManager notificationManager = app.getNotificationManager();
			if (null != notificationManager) {
				notificationManager.cancelAll();
			}

			app.finishAllActivities();

			Intent intent = new Intent(SettingActivity.this, BootActivity.class);
			startActivity(intent);
			finish();
		}
		MobclickAgent.onResume(this);
		// Re-read on every resume, so a nickname changed on another screen appears on return.
		nicknameView.setText(app.getNickName());
	}
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		this.myInfoButton = (Button)findViewById(R.id.setting_myinfo);
		this.quitView = (TextView)findViewById(R.id.setting_qiute);
		this.noticeView = (TextView)findViewById(R.id.setting_notice);
		this.shareView = (TextView)findViewById(R.id.setting_share);
		this.securityView = (TextView)findViewById(R.id.setting_security);
		this.checkUpdateView = (TextView)findViewById(R.id.setting_check_update);
		this.suggestionView = (TextView)findViewById(R.id.setting_suggestion);
		this.talkBgView = (TextView)findViewById(R.id.setting_talk_bg);
		this.userIcon = (ImageView)findViewById(R.id.setting_user_icon);
		this.nicknameView = (TextView)findViewById(R.id.setting_user_nickname);

		httpClient = new AsyncHttpClient();
	}

	/**
	 * 设置事件监听器
	 */
	private void setListeners() {
		
		this.myInfoButton.setOnClickListener(this);

		this.noticeView.setOnClickListener(this);
		this.shareView.setOnClickListener(this);
		this.securityView.setOnClickListener(this);
		this.quitView.setOnClickListener(this);
		this.checkUpdateView.setOnClickListener(this);
		this.suggestionView.setOnClickListener(this);
		this.talkBgView.setOnClickListener(this);
		
		// Preferences are loaded when the user is not logged in, so getNickName has a value to
		// show.
		if (!app.isLoggedIn()) {
			app.loadPreferences();
		}
		this.nicknameView.setText(app.getNickName());
		
		// 获取图片的原始宽高以及要填充屏幕的缩放比例
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the drawable's bounds are decoded and no bitmap is allocated; outWidth and
		// outHeight give its size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_notice_click, options);
        imageHeight = options.outHeight;
        // Example: a 720 px wide screen and a 480 x 80 drawable give scaleRatio 1.5. Rows are then
        // 120 px high, the avatar is 120 x 120, and the profile bar is Math.round(1.5 * 80 * 1.2)
        // = 144 px.
        scaleRatio = (float)ViewUtils.getScreenWidth(this) / (float)options.outWidth;
        
        // 设置TextView的高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Math.round(scaleRatio*imageHeight));
        this.noticeView.setLayoutParams(params);
        this.shareView.setLayoutParams(params);
        this.securityView.setLayoutParams(params);
        this.checkUpdateView.setLayoutParams(params);
        this.suggestionView.setLayoutParams(params);
        this.talkBgView.setLayoutParams(params);
        // 为用户头像设置边距
        RelativeLayout.LayoutParams paramsTemp = new RelativeLayout.LayoutParams(Math.round(scaleRatio*imageHeight), Math.round(scaleRatio*imageHeight));
        paramsTemp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin is in raw pixels, not dp.
        paramsTemp.leftMargin = 10;
        this.userIcon.setLayoutParams(paramsTemp);
        // 设置个人资料栏的高度
        RelativeLayout.LayoutParams paramsSelfTemp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Math.round(scaleRatio*imageHeight*1.2f));
        this.myInfoButton.setLayoutParams(paramsSelfTemp);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_talk_bg:{
			startActivityWithExtras(SettingTalkBgSelectActivity.class, null);
			break;
		}			
		// Opens the contact detail screen for the signed-in user by passing the user's own id as
		// "target_id". Preferences are loaded first if needed.
		case R.id.setting_myinfo:{
			if (!app.isLoggedIn()) {
				app.loadPreferences();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("target_id", app.getUserId());
			startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
			break;
		}
		case R.id.setting_notice:
			// 消息通知
			startActivityWithExtras(SettingNoticeActivity.class, null);
			break;
		case R.id.setting_share:
			// 分享设置
			startActivityWithExtras(SettingShareActivity.class, null);
			break;
		case R.id.setting_security:
			// 安全保密
			startActivityWithExtras(SettingSecurityActivity.class, null);
			break;
		case R.id.setting_check_update:
			if (null != progressDialog && upgradeDialog.isShowing() && !isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// 检查新版本
			app.checkLoginAsync(new SettingVersionCheckCallback(this));
			
			break;
		case R.id.setting_suggestion:
			// 意见反馈
			startActivityWithExtras(SettingSuggestionsActivity.class, null);
			break;
		case R.id.setting_qiute:
			// 退出
			SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
			// The saved password in the "info" preferences is set to an empty string with the key
			// kept, and commit writes it synchronously before heartbeats stop.
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("password", "");
			edit.commit();
			WXApplication.getInstance().stopHeartbeat();
			
			RunnableTask runnable = null;
			// If creating or starting the logout task throws, the cleanup happens here instead:
			// notifications are cleared, every tracked activity is closed and BootLoginActivity
			// opens.
			try {
				runnable = new RunnableTask(new SettingLogoutRunnable(this));
				runnable.execute(0);
			} catch (Exception e) {
				
				NotificationManager notificationManager = app.getNotificationManager();
				if (null != notificationManager) {
					notificationManager.cancelAll();
				}
				
				app.finishAllActivities();
				
				startActivityWithExtras(BootLoginActivity.class, null);
				finish();
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Without a network this only shows a toast. Otherwise params are posted as UTF-8 JSON with
	 * auth headers, and SettingVersionResponseHandler receives the reply.
	 */
	void sendRequest(String url, JSONObject params) {
		
		// 若网络不可用，则提示用户
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", this);
		} else {
			try {
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// 填充请求体
				StringEntity entity = new StringEntity(params.toString(),
						"UTF8");
				// "http.socket.timeout" is the Apache HttpClient parameter for the socket read
				// timeout, here 10000 ms on the client shared by later posts.
				httpClient.getHttpClient().getParams().setParameter(
		                "http.socket.timeout", new Integer(10000));
				httpClient.post(SettingActivity.this, url, entity, "application/json",
						new SettingVersionResponseHandler(this));
			} catch (Exception e) {

			} 
		}
	}
	
	/**
	 * Builds a fresh dialog on each call and shows upgradeInfo's description as HTML. show is
	 * skipped if the dialog is already visible or the activity is finishing.
	 */
	final void showUpgradeDialog() {
		upgradeDialog = new TwoButtonDialog(this);
		upgradeDialog.setLinkText("升级提醒");
		upgradeDialog.setContentText(upgradeInfo.getDescription());
		upgradeDialog.setContentOnly(true);
		upgradeDialog.setHtmlEnabled(true);
		upgradeDialog.setCancelListener(new SettingDialogDismissListener(this));
		upgradeDialog.setOkListener(new SettingDownloadClickListener(this));
		if (null != upgradeDialog && !upgradeDialog.isShowing() && !isFinishing()) {
			upgradeDialog.show();
		}
	}
	
	/**
	 * Hands the file to the system package installer through an ACTION_VIEW intent with the
	 * package-archive MIME type. The activity is finished before the installer is started.
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		
        finish();
        
		startActivity(intent);
		
		
	}
	
	/**
	 * Accepts the file only if it parses as a package, carries signatures, has this app's package
	 * name, and has a signature array equal to the installed app's, element by element in order.
	 * Any other case returns false, including a missing installed package.
	 */
	private boolean hasSameSigner(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Downloads the package to apkFile and installs it only after hasSameSigner passes. A signer
	 * mismatch deletes the file and any exception is reported, both through message 102 on the
	 * activity's handler.
	 */
	class DownloadInstallTask implements Runnable {
		private String downloadUrl;
		private File apkFile;
		
		public DownloadInstallTask(String downloadUrl, File apkFile) {
			this.downloadUrl = downloadUrl;
			this.apkFile = apkFile;
		}
		
		@Override
		public void run() {
			try {
				FileDownloader.download(downloadUrl, apkFile);
				if (!hasSameSigner(apkFile)) {
					apkFile.delete();
					SettingActivity.this.handler.obtainMessage(102).sendToTarget();
					return;
				}
				installApk(apkFile);
			} catch (Exception e) {
				SettingActivity.this.handler.obtainMessage(102).sendToTarget();
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false reports every key release as unhandled, and the superclass's onKeyUp is
		// not called.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerHandler call in onCreate.
		super.onDestroy();
		app.unregisterHandler(handler);
	}
}
