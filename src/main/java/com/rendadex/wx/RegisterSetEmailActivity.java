/*
 * Collects an email address for registration and checks it in two stages: first against a local
 * regex, then by posting it as JSON to the server's emailValid endpoint, with EmailCheckHandler as
 * the callback. onCreate registers the activity with the application, finds the views, creates one
 * AsyncHttpClient and sends every click to the single onClick switch. The agreed flag links the
 * checkbox branch and the next-button branch. It starts false on each new instance, so until the
 * checkbox is tapped, next only shows a toast.
 */
package com.rendadex.wx;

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

import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class RegisterSetEmailActivity extends BaseActivity implements View.OnClickListener {
	//header back button
	private Button backButton=null;
	//confirm button
	private Button nextButton=null;
	private LinearLayout mainLayout=null;
	
	EditText emailEdit=null;
	WXApplication application=null;
	/**
	 * Declared as a Button but used as a toggle: only its background drawable changes to show the
	 * agreed state.
	 */
	private Button agreeCheckbox=null;
	/**
	 * Flipped by the checkbox branch of onClick and read by the next branch, which sends nothing
	 * while it is false.
	 */
	private boolean agreed=false;
	private TextView privacyText=null;
	private AsyncHttpClient client=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_email_main);
		
		application=(WXApplication)getApplication();
		application.addActivity(this);
		
		// initViews must run before bindListeners, because bindListeners calls setOnClickListener
		// on the fields that initViews fills; swapping them would throw a NullPointerException.
		initViews();
		bindListeners();
	}
	
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the Umeng analytics session is opened and
		// closed with this screen's visibility.
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		backButton=(Button)findViewById(R.id.register_button_set_email_header_back);
		nextButton=(Button)findViewById(R.id.register_button_set_email_header_next);
		emailEdit=(EditText)findViewById(R.id.register_edittext_set_email);
		agreeCheckbox=(Button)findViewById(R.id.register_email_checkbox_agree);
		privacyText=(TextView)findViewById(R.id.register_email_agree_privacy);
		mainLayout=(LinearLayout)findViewById(R.id.register_set_email_main_linearlayout);
		
		
		// A single client serves every tap on next; headers set with addHeader and the timeout
		// parameter stay on this instance for later requests.
		client=new AsyncHttpClient();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		agreeCheckbox.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}
	
	public static boolean isValidEmail(String email){
		String str="^^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// matches() requires the whole string to fit the pattern; the pattern is compiled anew on
		// each call.
		return Pattern.compile(str).matcher(email).matches();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	
	@Override
	public void onClick(View arg0) {
		
	      // One listener serves all five views, and the clicked view's id picks the branch.
	      switch (arg0.getId())
	      {
	      case R.id.register_set_email_main_linearlayout:
	    	  try{
	    		  // When no view has focus, getCurrentFocus returns null; the exception is caught
	    		  // and printed, so the background tap does nothing.
	    		  InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    		  in.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	  }catch(Exception e){
	    		  e.printStackTrace();
	    	  }
		    break;
		  case R.id.register_button_set_email_header_back:
		    finish();
		    break;
		  case R.id.register_button_set_email_header_next:
			if(agreed){
			    // An empty string already fails the regex, because the local part needs at least
			    // one character. A failure clears the field and leaves the switch before any
			    // request is built.
			    if(!isValidEmail(emailEdit.getText().toString())|| emailEdit.getText().length()==0){
			    	showToast("邮箱地址错误",RegisterSetEmailActivity.this);
			    	emailEdit.setText("");
			    	break;
			    }
			    
			    String emailValidUrl=application.getServerUrl()+"/registerAction.do?reqCode=emailValid";
			    JSONObject json=new JSONObject();
			    try{
			    	// This check sits inside the try, so when offline the break leaves the switch
			    	// with only the toast and no request.
			    	if(application.isNetworkAvailable()==false){
			    		showToast("网络出错，请检查网络连接！",RegisterSetEmailActivity.this);
			    		break;
			    	}
			    	json.put("email", emailEdit.getText().toString());
			    	// The device key travels only as the mcNo header; the JSON body carries just
			    	// the email.
			    	client.addHeader("mcNo",application.getDeviceKey());
			    	StringEntity entity=new StringEntity(json.toString(),"UTF8");
			    	// Sets a 10000 ms socket read timeout on the underlying Apache client, which
			    	// also applies to later requests from this client.
			    	client.getHttpClient().getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,new Integer(10000));
			    	// The activity is passed as the request context, and the server's reply goes
			    	// to EmailCheckHandler.
			    	client.post(this, emailValidUrl, entity, "application/json", new EmailCheckHandler(this));
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}else{
				showToast("请先阅读用户协议",RegisterSetEmailActivity.this);
			}
		    break;
		  case R.id.register_email_checkbox_agree:
			  if(!agreed){
				  agreeCheckbox.setBackgroundResource(R.drawable.register_checkbox_select);
				  agreed=true;
			  }else{
				  agreeCheckbox.setBackgroundResource(R.drawable.register_checkbox_not_select);
				  agreed=false;
			  }
			  break;
		  case R.id.register_email_agree_privacy:
			  ProtocolDialog protocolDialog=new ProtocolDialog(RegisterSetEmailActivity.this);
			  // EmailDialogDismissListener receives both this activity and the dialog, and it runs
			  // on the dialog's OK action.
			  protocolDialog.setOkListener(new EmailDialogDismissListener(RegisterSetEmailActivity.this,protocolDialog));
			  // A tap outside cancels the dialog without running the OK listener.
			  protocolDialog.setCanceledOnTouchOutside(true);
			  protocolDialog.show();
			  break;
	      default:
		    break;
	      }
	}
	
}
