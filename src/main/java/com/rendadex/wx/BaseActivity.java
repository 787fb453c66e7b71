/*
 * A shared base activity that gives its subclasses a reusable launch intent, a custom toast, a
 * keyboard-hiding helper and a two-button confirm dialog helper. onCreate must run first, because
 * it builds the toast view that showToast uses.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;

public class BaseActivity  extends Activity{
	private Intent launchIntent = null;
	private LayoutInflater inflater = null;
	private TextView toastText = null;
	private String title = null;
	private View toastView = null;
	private WXApplication wxApp = null;
	private Toast toast;
	private AsyncHttpClient networkClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApp = (WXApplication) getApplication();	
		if(inflater == null){
			inflater = getLayoutInflater();
		}
		if (toastView == null) {
			toastView = inflater.inflate(R.layout.dialog_toast, null);
		}
		if (toastText == null) {
			toastText = (TextView) toastView
					.findViewById(R.id.dialog_nobutton_toast);
		}
		// One Toast, reused for every message. It sits at the bottom center, raised by 100 pixels.
		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER|Gravity.BOTTOM, 0, 100);
		toast.setDuration(1000);
		toast.setView(toastView);
	}
	/**
	 * The same Intent is reused for every launch. putExtras merges into it, so extras from earlier
	 * calls are still carried when a later call passes null.
	 */
	public void startActivityWithExtras(Class activityClass , Bundle extras){
		if(launchIntent ==null){
			launchIntent = new Intent();
		}
		if(extras != null){
			launchIntent.putExtras(extras);
		}
		launchIntent.setClass(getApplicationContext(), activityClass);
		startActivity(launchIntent);
	}
	
	public void hideKeyboard(Activity activity) {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Only the text is changed before the shared toast is shown again. The context argument is not
	 * used.
	 */
	public void showToast(String  tipInfo , Context context){
			toastText.setText(tipInfo);
			toast.show();
		}
	
	/**
	 * Sets a fixed delete question as the link text and the given info as the body, shown in
	 * content-only mode, with the cancel and OK listeners attached.
	 */
	public void showConfirmDialog(TwoButtonDialog confirmer , String info , FirstActionListener cancelListener , SecondActionListener sureListener){
			confirmer.setLinkText("是否删除?");
			confirmer.setContentOnly(true);
			confirmer.setContentText(info);
			confirmer.setCancelListener(cancelListener);
			confirmer.setOkListener(sureListener);
			confirmer.show();
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
