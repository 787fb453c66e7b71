/*
 * Handles the attentionUser response. On success it forwards the server's "result" as "type" to
 * WXApplication's handlers under message code 1. On either failure form it shows a short toast
 * that includes the HTTP status code.
 */
package com.rendadex.util;

import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.wx.WXApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class AttentionHandler extends JsonHttpResponseHandler
{

    final ContactApi owner;

    AttentionHandler(ContactApi c)
    {
        owner = c;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        // optInt gives 0 when "result" is missing or not numeric, so a malformed body still sends
        // a message.
        int type = response.optInt("result");
        /*关注完成，发送消息到Handler处理后续逻辑*/
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        WXApplication.getInstance().sendMessageToHandlers(1, bundle);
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
        // This overload runs when the failure body parsed as JSON; the overload above covers
        // plain-text bodies.
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(WXApplication.getInstance().getApplicationContext(),
            "网络繁忙，请重试" + statusCode, Toast.LENGTH_SHORT).show();
    }
}
