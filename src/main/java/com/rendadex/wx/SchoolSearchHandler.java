/*
 * Handles the JSON reply to a school search. On result 1 it reads the "schools" array, parses it
 * on the activity, and posts message 101 so the list appears on the UI thread. An empty array
 * shows a not-found toast instead, and any other result or transport failure shows a retry toast.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchoolSearchHandler extends JsonHttpResponseHandler{
	final RegisterSelectSchoolActivity activity;
	SchoolSearchHandler(RegisterSelectSchoolActivity selectSchoolActivity)
	{
		super();
		activity=selectSchoolActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		super.onSuccess(statusCode, headers, json);

		int result=json.optInt("result");
		if(result==1)	//成功
		{
			activity.app.touchSession();
			activity.app.touchSession();
			try {
				// The array is rebuilt from the value's string form, so text that is not a JSON
				// array throws here and is only logged.
				JSONArray array=new JSONArray(json.opt("schools").toString());
				if(array==null||array.length()==0)
				{
					activity.showToast("抱歉,没有查找到该学校", activity);
				}
				else
				{
					activity.schools=activity.parseSchools(array);
					// schools is assigned before the message is posted, so the handler reads the
					// new list when it runs.
					activity.handler.obtainMessage(101).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		else//failure
		{
			activity.showToast("网络繁忙，请重试", activity);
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
