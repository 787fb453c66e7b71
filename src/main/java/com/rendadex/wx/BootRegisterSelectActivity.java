/*
 * Registration choice screen: phone or email sign-up opens RegisterSetPhoneActivity or
 * RegisterSetEmailActivity, and the close icon finishes it.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BootRegisterSelectActivity extends BaseActivity implements
		OnClickListener {

	private ImageView closeButton;

	private TextView phoneTextView;

	private TextView emailTextView;

	private WXApplication app = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_register_select_activity);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		// initViews runs before bindListeners, which attaches this activity as the click listener
		// on the views found.
		initViews();
		bindListeners();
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
	 * 函数：bindListeners 添加监听器
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		emailTextView.setOnClickListener(this);
	}

	/**
	 * 函数：initViews 初始化界面
	 */
	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.boot_iv_close);
		phoneTextView = (TextView) findViewById(R.id.boot_tv_setPhone);
		emailTextView = (TextView) findViewById(R.id.boot_tv_setEmail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.boot_iv_close:
			finish();
			break;

		case R.id.boot_tv_setPhone:
			// Opens phone sign-up with no extras; this activity is not finished here, unlike the
			// close icon.
			startActivityWithExtras(RegisterSetPhoneActivity.class, null);
			break;

		case R.id.boot_tv_setEmail:
			// Opens email sign-up, likewise with no extras.
			startActivityWithExtras(RegisterSetEmailActivity.class, null);
			break;
        default: break;
		}
	}

}
