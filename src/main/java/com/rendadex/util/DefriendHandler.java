/*
 * Handles the defriendUser response. On success it forwards "result" as "type" and "uuid" as
 * "uuid" to WXApplication's handlers under message code 4. On either failure form it shows a short
 * toast with the HTTP status code.
 */
package com.rendadex.util;

import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.wx.WXApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class DefriendHandler extends JsonHttpResponseHandler
{

    final ContactApi owner;

    DefriendHandler(ContactApi c)
    {
        owner = c;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        int type = response.optInt("result");
        // optString returns an empty string when "uuid" is absent, so the bundle always carries
        // both keys.
        String uuid = response.optString("uuid");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("uuid", uuid);
        WXApplication.getInstance().sendMessageToHandlers(4, bundle);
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
        // JSON-bodied failures land here; plain-text failures use the overload above.
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(WXApplication.getInstance().getApplicationContext(),
            "网络繁忙，请重试" + statusCode, Toast.LENGTH_SHORT).show();
    }
}
