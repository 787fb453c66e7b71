/*
 * Checks an entered security code for a phone number and, on a match, opens
 * RegisterSetPasswordActivity with that phone. The expected code and phone arrive as intent
 * extras, first in onCreate and later through onNewIntent. A java.util.Timer fires
 * SecurityCodeCountdownTask every second on its own thread, and the resend button starts disabled.
 * Pressing resend disables it again, restarts the timer and posts the phone to the phoneValid
 * endpoint, with SecurityCodeRequestHandler as the callback. onDestroy cancels the timer so no
 * task keeps firing after the screen is gone.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class RegisterSetSecurityCodeActivity extends BaseActivity implements View.OnClickListener{
	//header back button
	private Button backButton=null;
	//confirm button
	private Button nextButton=null;
	private LinearLayout mainLayout=null;
	private EditText codeEdit=null;
	
	WXApplication application=null;
	//resend button countdown timer
	Timer countdownTimer=null;
	/**
	 * Starts at 60, and onNewIntent sets it back to 60 before restarting the timer for a new
	 * phone.
	 */
	int countdownSeconds=60;
	//resend button
	Button resendButton=null;
	//received security code
	String securityCode="";
	
	/**
	 * The phone the code belongs to; onNewIntent compares against it to decide whether the
	 * countdown restarts.
	 */
	private String phone="";
	
	private AsyncHttpClient client=null;
	
	//update resend button text according to timer countdown seconds
	Handler handler=new SecurityCodeCountdownHandler(RegisterSetSecurityCodeActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_security_code_main);
		
		application=(WXApplication)getApplication();
		
		readArguments();
		// The timer starts before the views are looked up; its first run comes 1000 ms later.
		startCountdown();
		initViews();
		bindListeners();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getExtras() must be non-null here, and so must the phone extra, because phone_new.equals
		// would throw on null.
		String securityCode_new=intent.getExtras().getString("securitycode");
		String phone_new=intent.getExtras().getString("phone");
		// With the same phone, only a non-empty new code replaces the stored one, and the
		// countdown keeps running. With a different phone, the phone is replaced, the code is
		// replaced if non-empty, and the countdown restarts at 60. For example, a second intent
		// for the same number carrying an empty code changes nothing.
		if(phone_new.equals(phone)){
			if(securityCode_new!=null&&!securityCode_new.equals("")){
				securityCode=securityCode_new;
			}
		}else{
			phone=phone_new;
			if(securityCode_new!=null&&!securityCode_new.equals("")){
				securityCode=securityCode_new;
			}
			//cancel previous timer
			if(countdownTimer!=null){
				// The old Timer is cancelled first so that two tasks do not run at once after the
				// restart.
				countdownTimer.cancel();
				countdownTimer=null;
			}
			
			countdownSeconds=60;
			startCountdown();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	 	// A back key-up opens RegisterSetPhoneActivity.
	 	try{
	 		switch(keyCode){
	 		case KeyEvent.KEYCODE_BACK:
	 			startActivity(new Intent(RegisterSetSecurityCodeActivity.this,RegisterSetPhoneActivity.class));
	 			break;
	 		default:
	 			break;
	 		}	 		
	 	}catch(NullPointerException e){
	 		
	 	}
		// Returns true for every key code, so each key-up counts as handled here.
		return true;
	 }
	
	private void readArguments(){
		// getExtras() must be non-null; either value may come back null if its extra is missing.
		securityCode=this.getIntent().getExtras().getString("securitycode");
		phone=this.getIntent().getExtras().getString("phone");
	}
	
	private void startCountdown(){	
		// schedule(task, 1000, 1000) first runs the task after one second and then once a second
		// on the Timer's own background thread, not the UI thread.
		countdownTimer=new Timer();
		countdownTimer.schedule(new SecurityCodeCountdownTask(RegisterSetSecurityCodeActivity.this), 1000, 1000);
	}
	
	private void initViews() {
		backButton=(Button)findViewById(R.id.register_button_set_securitycode_header_back);
		nextButton=(Button)findViewById(R.id.register_button_set_securitycode_header_next);
		codeEdit=(EditText)findViewById(R.id.register_edittext_set_securitycode);	
		resendButton=(Button)findViewById(R.id.register_set_securitycode_again);
		mainLayout=(LinearLayout)findViewById(R.id.register_set_securitycode_main_linearlayout);
		
		client=new AsyncHttpClient();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		//cannot send again while the countdown runs
		resendButton.setEnabled(false);
	}
	
	@Override
	protected void onDestroy(){
		//stop resend timer
		if(countdownTimer!=null){
			countdownTimer.cancel();
			countdownTimer=null;
		}
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.register_set_securitycode_main_linearlayout:
			try{
				  InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				  in.hideSoftInputFromWindow(
		    				   this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			break;
		  case R.id.register_button_set_securitycode_header_back:
			startActivity(new Intent(RegisterSetSecurityCodeActivity.this,RegisterSetPhoneActivity.class));
		    break;
		  case R.id.register_button_set_securitycode_header_next:
			// The entry is compared with the stored code as plain strings. A mismatch does nothing
			// and shows no toast. If no code extra arrived, securityCode is null and equals
			// returns false for any entry.
			if(codeEdit.getText().toString().equals(securityCode)){
				Intent intent=new Intent(RegisterSetSecurityCodeActivity.this,RegisterSetPasswordActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				// The field is cleared after the password screen is started, so coming back shows
				// an empty box.
				codeEdit.setText("");
			}
			break;
		  case R.id.register_set_securitycode_again:
			//resend security code
			  resendButton.setEnabled(false);
			  // The timer restarts before the network check, so even offline the button stays
			  // disabled and the countdown runs.
			  startCountdown();
			  
			  String phoneValidUrl=application.getServerUrl()+"/registerAction.do?reqCode=phoneValid";
			  JSONObject json=new JSONObject();
			  try{
				  if(application.isNetworkAvailable()==false){
				    	showToast("网络出错，请检查网络连接！",RegisterSetSecurityCodeActivity.this);
				    	break;
				  }
				  // The body carries the stored phone, not text from the screen, and the device
				  // key goes only as the mcNo header.
				  json.put("phoneNumber", phone);
				  client.addHeader("mcNo",WXApplication.getInstance().getDeviceKey());
				  StringEntity entity=new StringEntity(json.toString(),"UTF8");
				  // Sets a 10000 ms socket read timeout on the underlying Apache client for this
				  // and later requests.
				  client.getHttpClient().getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,new Integer(10000));
				  client.post(this, phoneValidUrl, entity, "application/json", new SecurityCodeRequestHandler(RegisterSetSecurityCodeActivity.this));
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			  break;
		  default:
			  break;
		}
	}
	
}
