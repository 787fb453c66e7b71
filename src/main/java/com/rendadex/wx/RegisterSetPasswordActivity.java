/*
 * Runs the last registration step for either a phone number or an email. It reads the account from
 * the launching intent's extras, checks the two password fields locally, then posts the account
 * and password as JSON to the matching register endpoint. readArguments runs in onCreate before
 * any click, because onClick picks the endpoint and JSON key from isPhoneRegister, which
 * readArguments sets. postRegister is shared by both paths: it stops on no network, shows a
 * reusable LoadingDialog, then posts with PasswordRegisterHandler as the callback.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {
	//header back button
	private Button backButton=null;
	//confirm button
	private Button nextButton=null;
	private LinearLayout mainLayout=null;
	
	/**
	 * Holds a phone number or an email, depending on which extra was present.
	 */
	private String account=null;
	WXApplication application=null;
	
	/**
	 * Stays true unless the intent lacks a phone extra; it selects both the endpoint and whether
	 * the JSON key is phoneNumber or email.
	 */
	private boolean isPhoneRegister=true;
	
	private EditText passwordEdit=null;
	private EditText passwordAgainEdit=null;
	
	//request status dialog
	LoadingDialog loadingDialog=null;
	
	private AsyncHttpClient client=null;
	
	/**
	 * Built when the activity object is constructed, before onCreate, and keeps a reference to
	 * this activity.
	 */
	Handler handler=new DismissProgressHandler(RegisterSetPasswordActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_password_main);

		application=(WXApplication)getApplication();
		application.addActivity(this);
		
		readArguments();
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
	
	public static boolean isValidPassword(String password){
		// Accepts 6 to 20 characters drawn only from letters, digits and @#$%^&*()_+. For example,
		// abc123 passes, abc12 fails at five characters, and pass word1 fails on the space.
		String str="^[a-zA-Z0-9@#$%^&*()_+]{6,20}$";
		Pattern p;
		p = Pattern.compile(str);
		Matcher m = p.matcher(password);
		return m.matches();  
	}

	private void readArguments(){
		// getExtras() must be non-null, so this screen has to be started with extras. A phone
		// extra wins; only when it is absent does the email extra take over and email mode begin.
		// With neither, account stays null in email mode.
		account= getIntent().getExtras().getString("phone");
		if(account==null){
			account=getIntent().getExtras().getString("email");
			isPhoneRegister=false;
		}
	}

	private void initViews() {
		backButton=(Button)findViewById(R.id.register_button_set_password_header_back);
		nextButton=(Button)findViewById(R.id.register_button_set_password_header_next);
		passwordEdit=(EditText)findViewById(R.id.register_edittext_set_password);
		passwordAgainEdit=(EditText)findViewById(R.id.register_edittext_set_password_again);
		mainLayout=(LinearLayout)findViewById(R.id.register_set_password_main_linearlayout);
		
		client=new AsyncHttpClient();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View arg0) {
		String password;
		String passwordAgain;
		switch (arg0.getId()){
		case R.id.register_set_password_main_linearlayout:
			hideKeyboard(RegisterSetPasswordActivity.this);
			break;
		case R.id.register_button_set_password_header_back:
			finish();
			break;
		case R.id.register_button_set_password_header_next:
			password=passwordEdit.getText().toString();
			passwordAgain=passwordAgainEdit.getText().toString();
			// The checks run in order: empty, then mismatch, then format. An empty first field
			// therefore reports only the empty-password toast. A valid password with a different
			// confirmation reports the mismatch, not the format.
			if(password.equals("")){
				showToast("请输入密码",RegisterSetPasswordActivity.this);
				break;
			}
			if (!password.equals(passwordAgain)) {
				showToast("两次输入的密码不一致",RegisterSetPasswordActivity.this);
				break;
			}
			if(isValidPassword(password)==false){
				showToast("密码格式不正确",RegisterSetPasswordActivity.this);
				break;
			}
			hideKeyboard(RegisterSetPasswordActivity.this);
			//send password
			try{
				 JSONObject paramJsonObject = new JSONObject();
				 // Besides this body field, postRegister also sends the device key as the mcNo
				 // header.
				 if(application!=null){
					 paramJsonObject.put("mcNo",application.getDeviceKey());
				 }
				 if(isPhoneRegister){
					 //phone register
					 String phoneRegUrl=application.getServerUrl()+"/registerAction.do?reqCode=phoneRegister";
					 // The phone endpoint expects the key phoneNumber, while the email branch
					 // below uses email.
					 paramJsonObject.put("phoneNumber",account);
					 paramJsonObject.put("password",password);
					 postRegister(phoneRegUrl,paramJsonObject);
				 }else{
					 //email register
					 String emailRegUrl=application.getServerUrl()+"/registerAction.do?reqCode=emailRegister";
					 paramJsonObject.put("email", account);
					 // Reads the field again; it holds the same text as password, since nothing
					 // has changed it since the checks.
					 paramJsonObject.put("password", passwordEdit.getText().toString());
					 postRegister(emailRegUrl,paramJsonObject);
				 }
				
			}catch(JSONException e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both register branches end here with a ready JSON body; an offline device gets a toast and
	 * no dialog or request.
	 */
	private void postRegister(String registerUrl,JSONObject paramJsonObject){
		if(application.isNetworkAvailable()==false){
    		showToast("网络出错，请检查网络连接！",RegisterSetPasswordActivity.this);
    		return;
    	}
		// The dialog is created once and reused. Its message is set only at creation, and later
		// calls just show it again if it was dismissed.
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog(RegisterSetPasswordActivity.this);
			loadingDialog.setMessage("正在校验信息...");
			loadingDialog.show();
		}else{
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
		try{
			client.addHeader("mcNo",application.getDeviceKey());
	    	StringEntity entity=new StringEntity(paramJsonObject.toString(),"UTF8");
	    	// Sets a 10000 ms socket read timeout on the underlying Apache client shared by every
	    	// request from this client.
	    	client.getHttpClient().getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,new Integer(10000));
	    	// PasswordRegisterHandler gets this activity and receives the server's reply.
	    	client.post(this, registerUrl, entity, "application/json", new PasswordRegisterHandler(RegisterSetPasswordActivity.this));
		}catch(Exception e){
			
		}
	}
}
