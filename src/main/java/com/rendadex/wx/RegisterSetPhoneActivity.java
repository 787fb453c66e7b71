/*
 * Starts phone registration. The screen requires the agreement toggle, checks that the entered
 * number is exactly 11 characters long, and posts it as JSON to the phoneValid endpoint with
 * PhoneCheckHandler as the callback. onCreate registers the activity with the application, finds
 * the views, creates the AsyncHttpClient and routes every click through one onClick switch. The
 * agreed flag is the only state shared between branches. The back button starts
 * BootRegisterSelectActivity rather than finishing this activity.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.ProtocolDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class RegisterSetPhoneActivity extends BaseActivity implements View.OnClickListener{
	private Button backButton=null;
	private Button nextButton=null;
	private LinearLayout mainLayout=null;
	
	EditText phoneEdit=null;
	WXApplication application=null;
	/**
	 * A TextView used as a toggle: only its background drawable changes to mirror agreed.
	 */
	private TextView agreeCheckbox=null;
	/**
	 * Starts false for each new instance, so the next button sends nothing until the toggle has
	 * been tapped once.
	 */
	private boolean agreed=false;
	private TextView privacyText=null;
	private AsyncHttpClient client=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_phone_main);
		application=(WXApplication)getApplication();
		application.addActivity(this);
		// initViews has to come before bindListeners, which dereferences the view fields it fills.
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
	
	private void initViews() {
		backButton=(Button)findViewById(R.id.register_button_set_phone_header_back);
		nextButton=(Button)findViewById(R.id.register_button_set_phone_header_next);
		phoneEdit=(EditText)findViewById(R.id.register_edittext_set_phone);
		mainLayout=(LinearLayout)findViewById(R.id.register_set_phone_main_linearlayout);
		agreeCheckbox=(TextView)findViewById(R.id.register_phone_checkbox_agree);
		privacyText=(TextView)findViewById(R.id.register_phone_agree_privacy);
		client=new AsyncHttpClient();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		agreeCheckbox.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.register_set_phone_main_linearlayout:
			try{
				  // If no view has focus, getCurrentFocus returns null; the exception is caught
				  // and printed, so the tap has no effect.
				  InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				  in.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			break;
		  case R.id.register_button_set_phone_header_back:
			// Opens the selection screen with a new intent instead of calling finish().
			startActivity(new Intent(RegisterSetPhoneActivity.this,BootRegisterSelectActivity.class));
		    break;
		  case R.id.register_button_set_phone_header_next:
			if(agreed){
			    // Only the length is checked, so any 11 characters pass here. A 10-character entry
			    // clears the field and stops before any request.
			    if(phoneEdit.getText().length()!=11){
			    	showToast("手机号码错误",RegisterSetPhoneActivity.this);
			    	phoneEdit.setText("");
			    	break;
			    }
			    
			    //send phone number check
			    String phoneValidUrl=application.getServerUrl()+"/registerAction.do?reqCode=phoneValid";
			    JSONObject json=new JSONObject();
			    try{
			    	// When offline, the break inside the try leaves the switch with only a toast.
			    	if(application.isNetworkAvailable()==false){
			    		showToast("网络出错，请检查网络连接！",RegisterSetPhoneActivity.this);
			    		break;
			    	}
			    	json.put("phoneNumber", phoneEdit.getText());
			    	// The device key is sent only as the mcNo header; the body holds just the
			    	// phone number.
			    	client.addHeader("mcNo",WXApplication.getInstance().getDeviceKey());
			    	StringEntity entity=new StringEntity(json.toString(),"UTF8");
			    	// Sets a 10000 ms socket read timeout on the underlying Apache client for this
			    	// and later requests.
			    	client.getHttpClient().getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,new Integer(10000));
			    	// The server's reply goes to PhoneCheckHandler, which is built with this
			    	// activity.
			    	client.post(this, phoneValidUrl, entity, "application/json", new PhoneCheckHandler(RegisterSetPhoneActivity.this));
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}else{
				showToast("请先阅读用户协议",RegisterSetPhoneActivity.this);
			}
		    break;
		  case R.id.register_phone_checkbox_agree:
			  if(!agreed){
				  agreeCheckbox.setBackgroundResource(R.drawable.register_checkbox_select);
				  agreed=true;
			  }else{
				  agreeCheckbox.setBackgroundResource(R.drawable.register_checkbox_not_select);
				  agreed=false;
			  }
			  break;
		  case R.id.register_phone_agree_privacy:
			  ProtocolDialog protocolDialog=new ProtocolDialog(RegisterSetPhoneActivity.this);
			  // PhoneDialogDismissListener gets this activity and the dialog, and it runs on the
			  // dialog's OK action.
			  protocolDialog.setOkListener(new PhoneDialogDismissListener(RegisterSetPhoneActivity.this,protocolDialog));
			  // Tapping outside cancels the dialog without running the OK listener.
			  protocolDialog.setCanceledOnTouchOutside(true);
			  protocolDialog.show();
			  break;
		  default:
			  break;
		}
	}
}
