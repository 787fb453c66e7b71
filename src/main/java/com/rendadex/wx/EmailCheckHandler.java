/*
 * Handles the JSON reply to the email availability check. Result 1 refreshes the session and opens
 * the password step with the typed email. Codes -1 and -2 show specific toasts, and any other
 * value shows a retry toast, as do both transport failure callbacks.
 */
package com.rendadex.wx;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailCheckHandler extends JsonHttpResponseHandler {
	final RegisterSetEmailActivity activity;
	EmailCheckHandler(RegisterSetEmailActivity registerSetEmailActivity)
	{
		super();
		activity=registerSetEmailActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		// optInt returns 0 when "result" is absent or not a number, so a malformed reply lands in
		// the generic retry toast.
		int result=json.optInt("result");
		if(result==1)	//成功
		{
			activity.application.touchSession();
			Intent intent = new Intent(activity, RegisterSetPasswordActivity.class);
			// The email is read from the edit field when the reply arrives, so text edited while
			// the request was in flight is what gets passed on.
			intent.putExtra("email", activity.emailEdit.getText().toString());
			activity.startActivity(intent);
		}
		else //failure
		{
			if(result==-1)
			{
				//email已经存在了
				activity.showToast("邮箱地址已存在", activity);
			}
			else if(result==-2)
			{
				activity.showToast("邮箱地址错误", activity);
				// 邮箱地址错误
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
