/*
 * Handles the cancelAttentionUser response. On success it forwards the server's "result" as "type"
 * to WXApplication's handlers under message code 2. On either failure form it shows a short toast
 * that includes the HTTP status code.
 */
package com.rendadex.util;

import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.wx.WXApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelAttentionHandler extends JsonHttpResponseHandler
{

    final ContactApi owner;

    CancelAttentionHandler(ContactApi c)
    {
        owner = c;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        // optInt yields 0 when "result" is absent or not numeric, so a message is still sent.
        int type = response.optInt("result");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        WXApplication.getInstance().sendMessageToHandlers(2, bundle);
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        Toast.makeText(WXApplication.getInstance().getApplicationContext(),
            "错误码：" + statusCode, Toast.LENGTH_SHORT).show();
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
    {
        // This runs for JSON failure bodies; plain-text failure bodies go to the overload above.
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(WXApplication.getInstance().getApplicationContext(),
            "网络繁忙，请重试" + statusCode, Toast.LENGTH_SHORT).show();
    }
}
