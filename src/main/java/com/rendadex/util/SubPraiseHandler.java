/*
 * Handles the subPraise response. On success it forwards "result" as "type" to WXApplication's
 * handlers under message code 3. On either failure form it shows a short toast with the HTTP
 * status code.
 */
package com.rendadex.util;

import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.wx.WXApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class SubPraiseHandler extends JsonHttpResponseHandler
{

    final ContactApi owner;

    SubPraiseHandler(ContactApi c)
    {
        owner = c;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        // optInt gives 0 for a missing or non-numeric "result", and the message is sent anyway.
        int type = response.optInt("result");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        WXApplication.getInstance().sendMessageToHandlers(3, bundle);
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
        // JSON-bodied failures arrive here; plain-text failure bodies use the overload above.
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(WXApplication.getInstance().getApplicationContext(),
            "网络繁忙，请重试" + statusCode, Toast.LENGTH_SHORT).show();
    }
}
