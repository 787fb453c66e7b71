/*
 * Shows authorization rows for the SINA, QZONE and RENREN media of the umeng social SDK. Three
 * boolean flags mirror OauthHelper.isAuthenticated and are set, with each row's look, by
 * refreshAuthStates when the screen is created. A row tap either revokes with deleteOauth or
 * starts verification with doOauthVerify, passing a SettingShareListener or a ShareAuthListener2
 * built from this activity and the medium. updateShareView paints a row as authorized (blue text,
 * _select background) or not (black text, _not_select background). Row heights are scaled from a
 * drawable's aspect ratio to the screen width.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

public class SettingShareActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton = null;
    
    private TextView sinaView = null;
    private TextView qzoneView = null;
    private TextView renrenView = null;
    /**
     * Package-visible; within this class only refreshAuthStates assigns these flags.
     */
    boolean renrenAuthorized = false;
    boolean qzoneAuthorized = false;
    private boolean waitingLogin = false;
    boolean sinaAuthorized = false;
    /**
     * Built once per activity; the same service handles both the revoke and the verify calls.
     */
    final UMSocialService socialService = UMServiceFactory
    .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    private WXApplication app = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_share_main);
	app = (WXApplication) getApplication();
	app.addActivity(this);
	initViews();
	bindListeners();
	// Must follow initViews, because it sets backgrounds and colours on the looked-up views.
	refreshAuthStates();
    }
    
    public void onResume() {
	super.onResume();
	// Connection is gone: shut everything down and restart from the boot screen
	if(app.getConnectionListener() == null) {
	    WXApplication.getInstance().stopHeartbeat();
			        
	    if(XmppManager.getInstance().getDisconnectTask() != null) {
		ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
	    }
			        
	    NotificationManager notificationManager = app.getNotificationManager();
	    if(notificationManager != null) {
		notificationManager.cancelAll();
	    }
	    app.finishAllActivities();
	    Intent intent = new Intent(SettingShareActivity.this, BootActivity.class);
	    startActivity(intent);
	    finish();
    	}
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
	backButton = (Button) findViewById(R.id.setting_share_button_header_back);
	sinaView = (TextView) findViewById(R.id.setting_share_xinlang);
	qzoneView = (TextView) findViewById(R.id.setting_share_kongjian);
	renrenView = (TextView) findViewById(R.id.setting_share_renren);
	
	// Scale the row height to the screen width using the drawable's aspect ratio
	BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no bitmap.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_notice_click, newOpts);
        int destWidth = ViewUtils.getScreenWidth(this);
        // The float cast avoids integer division. Example: a 1080-pixel screen and a 540×90
        // drawable give a ratio of 2.0 and a row height of round(90×2.0) = 180.
        float ratio = destWidth / (float) newOpts.outWidth;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(newOpts.outHeight*ratio));
        LayoutParams noticeClickParam = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(newOpts.outHeight*ratio));
        noticeClickParam.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
        // All three rows share this one params object, which has a 1-pixel top margin.
        params.topMargin = 1;
        sinaView.setLayoutParams(params);
        qzoneView.setLayoutParams(params);
        renrenView.setLayoutParams(params); 
    }
    
    private void bindListeners() {
	backButton.setOnClickListener(this);
	sinaView.setOnClickListener(this);
	qzoneView.setOnClickListener(this);
	renrenView.setOnClickListener(this);
	
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.setting_share_button_header_back:
	    finish();
	    break;
	case R.id.setting_share_xinlang:
	    // For SINA the row is repainted after either branch; for QZONE and RENREN it is repainted
	    // only after starting verification. In every case the flag passed is the value read before
	    // the SDK call.
	    if (sinaAuthorized) {
		cancelAuthorization(SHARE_MEDIA.SINA);
	    } else {
		startAuthorization(SHARE_MEDIA.SINA);
	    }
	    updateShareView(sinaAuthorized, SHARE_MEDIA.SINA);
	    break;
	case R.id.setting_share_kongjian:
	    if (qzoneAuthorized) {
		cancelAuthorization(SHARE_MEDIA.QZONE);
	    } else {
		startAuthorization(SHARE_MEDIA.QZONE);
		updateShareView(qzoneAuthorized, SHARE_MEDIA.QZONE);
	    }
	    break;
	case R.id.setting_share_renren:
	    if (renrenAuthorized) {
		cancelAuthorization(SHARE_MEDIA.RENREN);
	    } else {
		startAuthorization(SHARE_MEDIA.RENREN);
		updateShareView(renrenAuthorized, SHARE_MEDIA.RENREN);
	    }
	    break;
	}
    }
    
    /**
     * Each flag is set from OauthHelper, and each row is painted to match: opaque blue text on the
     * _select background, or opaque black on the _not_select background.
     */
    private void refreshAuthStates() {
	if (isAuthorized(SHARE_MEDIA.SINA)) {
	    sinaAuthorized = true;
	    sinaView.setBackgroundResource(R.drawable.setting_share_xinlang_select);
	    sinaView.setTextColor(0xff0000ff);
	} else {
	    sinaAuthorized = false;
	    sinaView.setBackgroundResource(R.drawable.setting_share_xinlang_not_select);
	    sinaView.setTextColor(0xff000000);
	}
	
	if (isAuthorized(SHARE_MEDIA.QZONE)) {
	    qzoneAuthorized = true;
	    qzoneView.setBackgroundResource(R.drawable.setting_share_kongjian_select);
	    qzoneView.setTextColor(0xff0000ff);
	} else {
	    qzoneAuthorized = false;
	    qzoneView.setBackgroundResource(R.drawable.setting_share_kongjian_not_select);
	    qzoneView.setTextColor(0xff000000);
	}
	
	if (isAuthorized(SHARE_MEDIA.RENREN)) {
	    renrenAuthorized = true;
	    renrenView.setBackgroundResource(R.drawable.setting_share_renren_select);
	    renrenView.setTextColor(0xff0000ff);
	} else {
	    renrenAuthorized = false;
	    renrenView.setBackgroundResource(R.drawable.setting_share_renren_not_select);
	    renrenView.setTextColor(0xff000000);
	}
    }
    
    private boolean isAuthorized(SHARE_MEDIA share_media) {
	return OauthHelper.isAuthenticated(this, share_media);
    }
    
    /**
     * Always calls deleteOauth without checking the current state; the listener gets the same
     * medium so it knows which row the result is for.
     */
    private void cancelAuthorization(SHARE_MEDIA share_media) {
	socialService.deleteOauth(SettingShareActivity.this, share_media, new SettingShareListener(SettingShareActivity.this, share_media));
    }
    
    /**
     * Checks OauthHelper again, so no verification starts for a medium already authenticated,
     * whatever the cached flag says.
     */
    private void startAuthorization(SHARE_MEDIA share_media) {
	if (!OauthHelper.isAuthenticated(this, share_media)) {
	    socialService.doOauthVerify(this, share_media, new ShareAuthListener2(this, share_media));
	}
    }
    
    /**
     * The WEIXIN_CIRCLE branch is empty, and any medium outside the three named ones changes
     * nothing. The authorized value comes from the caller, not from OauthHelper.
     */
    void updateShareView(boolean authorized, SHARE_MEDIA share_media) {
	if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
		    	
	    }else if (share_media == SHARE_MEDIA.SINA) {
	    if (authorized) {
		sinaView.setBackgroundResource(R.drawable.setting_share_xinlang_select);
		sinaView.setTextColor(0xFF0000FF);
	    } else {
		sinaView.setBackgroundResource(R.drawable.setting_share_xinlang_not_select);
		sinaView.setTextColor(0xFF000000);
	    }
	    
	}  else if (share_media == SHARE_MEDIA.QZONE) {
	    if (authorized) {
		qzoneView.setBackgroundResource(R.drawable.setting_share_kongjian_select);
		qzoneView.setTextColor(0xFF0000FF);
	    } else {
		qzoneView.setBackgroundResource(R.drawable.setting_share_kongjian_not_select);
		qzoneView.setTextColor(0xFF000000);
	    }
	    
	} else if (share_media == SHARE_MEDIA.RENREN) {
	    if (authorized) {
		renrenView.setBackgroundResource(R.drawable.setting_share_renren_select);
		renrenView.setTextColor(0xFF0000FF);
	    } else {
		renrenView.setBackgroundResource(R.drawable.setting_share_renren_not_select);
		renrenView.setTextColor(0xFF000000);
	    }
	    
	} 
		
    }
}
