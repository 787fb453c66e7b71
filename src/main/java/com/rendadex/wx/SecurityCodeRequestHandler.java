/*
 * Handles the JSON reply to requesting a new verification code. Result 1 refreshes the session and
 * replaces the activity's stored code with "vcode". Codes -1 and -2 show phone-specific toasts,
 * and everything else, including transport failures, shows a retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SecurityCodeRequestHandler extends JsonHttpResponseHandler{
	final RegisterSetSecurityCodeActivity activity;
	SecurityCodeRequestHandler(RegisterSetSecurityCodeActivity setSecurityCodeActivity)
	{
		super();
		activity=setSecurityCodeActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		// optInt yields 0 for a missing result, which ends in the generic retry toast.
		int result=json.optInt("result");
		if(result==1)	//成功
		{
			activity.application.touchSession();
			try
			{
				// If "vcode" is missing, getString throws and the previously stored code stays in
				// place.
				activity.securityCode=json.getString("vcode");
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
