/*
 * Handles the JSON reply to submitting the user's detail info. Every reply first posts 102 to the
 * activity's handler; result 1 also stores the returned username and posts 101, and other codes
 * show toasts. Both failure callbacks post 102 and show a retry toast. These are the codes
 * RegisterCompleteHandler uses to reset the screen and to finish registration.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UserDetailSubmitHandler extends JsonHttpResponseHandler{
	final RegisterSetUserDetailInfoActivity activity;
	UserDetailSubmitHandler(RegisterSetUserDetailInfoActivity setUserDetailInfoActivity)
	{
		super();
		activity=setUserDetailInfoActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		try {
			// Posted before the result is read, so it goes out for every reply, success or error.
			activity.handler.obtainMessage(102).sendToTarget();
			int result=json.optInt("result");
			if(result==1)	//成功
			{
				// remark is set before 101 is posted, so the handler reads the new username when
				// it runs.
				activity.remark = json.optString("username");
				activity.handler.obtainMessage(101).sendToTarget();
			}
			else//failure
			{
				if(result==-1)
				{
					activity.showToast("请完整输入信息，这有助于我们更好的提供服务", activity);
				}
				else if(result==-2)
				{
					activity.showToast("请完整输入信息，这有助于我们更好的提供服务", activity);
				}
				else
				{
					activity.showToast("网络繁忙，请重试", activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		activity.handler.obtainMessage(102).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(102).sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
