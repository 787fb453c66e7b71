/*
 * Handles the JSON reply to submitting a phone number for registration. Result 1 passes the
 * returned verification code and the phone number to the security-code step. Result -5 opens that
 * step with the phone only, because a code was already sent. Codes -1, -2, -6 and any others show
 * toasts, as do transport failures.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneCheckHandler extends JsonHttpResponseHandler {
	final RegisterSetPhoneActivity activity;
	PhoneCheckHandler(RegisterSetPhoneActivity registerSetPhoneActivity)
	{
		super();
		activity=registerSetPhoneActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		int result=json.optInt("result");
		if(result==1)	//成功
		{
			activity.application.touchSession();
			Intent intent = new Intent(activity, RegisterSetSecurityCodeActivity.class);
			try {
				// getString throws if "vcode" is missing; the catch then skips startActivity, so
				// the user stays on this screen with no message.
				intent.putExtra("securitycode", json.getString("vcode"));
				intent.putExtra("phone", activity.phoneEdit.getText().toString());
				activity.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else //failure
		{
			if(result==-1)
			{
				activity.showToast("手机号码已存在", activity);
			}
			else if(result==-2)
			{
				activity.showToast("手机号码错误", activity);
			}
			else if(result==-5)	//已经发送过验证码,不用再发送了
			{
				Intent intent=new Intent(activity, RegisterSetSecurityCodeActivity.class);
				// No "securitycode" extra is set on this path, so the next screen reads null for
				// it.
				intent.putExtra("phone", activity.phoneEdit.getText().toString());
				activity.startActivity(intent);
			}
			else if(result==-6)
			{
				activity.showToast("超过当天请求验证码次数，请明天再完成注册", activity);
			}
			else
			{
				activity.showToast("网络繁忙，请重试", activity);
			}
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
		
	}
}
