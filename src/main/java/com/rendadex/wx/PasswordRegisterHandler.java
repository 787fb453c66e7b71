/*
 * Handles the JSON reply to registering the password. On result 1 it refreshes the session, saves
 * the returned user id to the private "info" preferences and to the application, and opens the
 * detail-info step; error codes show toasts. Each success or failure callback also posts message
 * 101 to the activity's handler, the code DismissProgressHandler uses to close the loading dialog.
 */
package com.rendadex.wx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class PasswordRegisterHandler extends JsonHttpResponseHandler{
	final RegisterSetPasswordActivity activity;
	PasswordRegisterHandler(RegisterSetPasswordActivity registerSetPasswordActivity)
	{
		super();
		activity=registerSetPasswordActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		int result=json.optInt("result");
		if(result==1)	//成功
		{
			activity.application.touchSession();
			Intent intent = new Intent(activity, RegisterSetUserDetailInfoActivity.class);
			// optInt gives 0 if the reply has no "id", and that 0 is then stored as the user id.
			int userId = json.optInt("id");
			SharedPreferences sp;
			Context ctx=activity;
			sp = ctx.getSharedPreferences("info",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt("id", userId);
			// commit writes synchronously and returns only after the write, which happens before
			// the next screen is started.
			editor.commit();
			activity.application.setUserId(userId);
			activity.startActivity(intent);
		}
		else //failure
		{
			if(result==-1)	//密码格式不正确
			{
				activity.showToast("密码格式不正确", activity);
			}
			else if(result==-2)
			{
				activity.showToast("邮箱地址已存在", activity);
			}
			else
			{
				activity.showToast("网络繁忙，请重试", activity);
			}
		}
		// Posted after the toast branches, so it goes out for every result code, not only success.
		activity.handler.obtainMessage(101).sendToTarget();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.handler.obtainMessage(101).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
		super.onFailure(statusCode, headers, responseString, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(101).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
