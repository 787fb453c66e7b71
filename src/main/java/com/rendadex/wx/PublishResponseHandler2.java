/*
 * Handles the JSON reply to publishing from the mini-team publish screen. On result 1 it refreshes
 * the session, closes the loading dialog, and parses the reply into a TrystInfo. It then returns
 * that object to the caller under key "date" with result code 100 and finishes. Codes -1 and -2
 * show specific toasts, -97, -98 and -99 log the user out, and the rest show a retry toast.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.model.TrystInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PublishResponseHandler2 extends JsonHttpResponseHandler {
    final R_WxMiniTeamPublishActivity activity;
    PublishResponseHandler2(R_WxMiniTeamPublishActivity publishActivity)
    {
    	super();
    	activity=publishActivity;
    }
    
    @Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		// An absent or non-numeric "result" reads as 0 and takes the final else branch.
		int result=json.optInt("result");
			
		if(result==1)
		{
			activity.app.touchSession();
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				if (!activity.isFinishing()) {
					activity.loadingDialog.dismiss();
				}
			}
			activity.showToast("成功", activity);
			Intent intent = new Intent(activity,
			R_WxMiniTeamActivity.class);
			try {
				// If parsing throws, neither setResult nor finish runs, so the screen stays open
				// after the success toast.
				TrystInfo ti = activity.parseTryst(json);
				Bundle bundle = new Bundle();
				bundle.putSerializable("date", ti);
				intent.putExtras(bundle);
				activity.setResult(100, intent);
				activity.finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}
		else if(result==-1)
		{
			activity.showToast("今天已经发布过信息", activity);
		}
		else if(result==-2)
		{
			activity.showToast("内容不能为空", activity);
		}
		else if(result==-3)
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		else if(result==-4)
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		else if(result==-5)
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		else if(result==-6)
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		else if(result==-7)
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		else if(result==-97||result==-99){
			activity.showToast("登录失效", activity);
	    	activity.app.logout(activity);
		}
		else if(result ==-98)
		{
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		}
		else
		{
			activity.showToast("网络繁忙，请重试", activity);
		}
		// This runs after every result code. On the success path the dialog was already dismissed
		// above, so isShowing is false and nothing happens.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			if (!activity.isFinishing()) {
				activity.loadingDialog.dismiss();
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
