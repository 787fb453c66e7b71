/*
 * Sends contact and praise actions to the server as JSON POSTs. Each public method builds an {id,
 * targetId} body, has WXApplication add auth headers to the one shared AsyncHttpClient, and posts
 * to a reqCode endpoint with its own response handler. Those handlers report the outcome to
 * WXApplication's handlers under codes 1 (attention), 2 (cancel attention), 3 (praise) and 4
 * (defriend). Calls return at once, and results arrive later only through those messages.
 */
package com.rendadex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.wx.WXApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactApi
{

    private Context         context          = null;
    private Uri             contactsUri      = null;
    private ContentResolver resolver         = null;
    private AsyncHttpClient httpClient       = null;
    private String          cachedUrl        = null;

    public ContactApi(Context c)
    {
        // All four methods share this one client, which is why the auth headers are applied to it
        // again just before every post.
        httpClient = new AsyncHttpClient();
        context = c;
        resolver = context.getContentResolver();
        contactsUri = Uri.parse("content://com.rendadex.datebase/contacts_info");
    }

    /*关注某个用户*/
    public void attentionUser(int id, int targetId)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("id", id);
            json.put("targetId", targetId);
            // The body is UTF-8 text. If building it fails, the exception is only printed and no
            // request is sent, so no handler message follows.
            StringEntity entity = new StringEntity(json.toString(), "UTF8");
            WXApplication.getInstance().addAuthHeaders(httpClient);
            // Posts as application/json. AttentionHandler receives this ContactApi and reports the
            // result under code 1.
            httpClient.post(WXApplication.getInstance().getApplicationContext(),
                WXApplication.getInstance().getServerUrl()
                        + "/userRosterAction.do?reqCode=attentionUser", entity,
                "application/json", new AttentionHandler(ContactApi.this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /*取消关注某个用户*/
    public void cancelAttentionUser(int id, int targetId)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("id", id);
            json.put("targetId", targetId);
            // Same body shape as attentionUser; only the reqCode and the handler differ.
            StringEntity entity = new StringEntity(json.toString(), "UTF8");
            WXApplication.getInstance().addAuthHeaders(httpClient);
            // CancelAttentionHandler reports the result under message code 2.
            httpClient.post(WXApplication.getInstance().getApplicationContext(),
                WXApplication.getInstance().getServerUrl()
                        + "/userRosterAction.do?reqCode=cancleAttentionUser", entity,
                "application/json", new CancelAttentionHandler(ContactApi.this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /*点赞功能*/
    public void subPraise(int praiseNum, int blogId)
    {
        JSONObject json = new JSONObject();
        try
        {
            // The praise number goes under "id" and the blog id under "targetId", reusing the
            // roster calls' body shape.
            json.put("id", praiseNum);
            json.put("targetId", blogId);
            StringEntity entity = new StringEntity(json.toString(), "UTF8");
            WXApplication.getInstance().addAuthHeaders(httpClient);
            // SubPraiseHandler reports the result under message code 3.
            httpClient.post(WXApplication.getInstance().getApplicationContext(),
                WXApplication.getInstance().getServerUrl()
                        + "/userSubPraiseAction.do?reqCode=subPraise", entity, "application/json",
                new SubPraiseHandler(ContactApi.this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /*删除某个好友*/
    public void defriendUser(int id, int targetId)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("id", id);
            json.put("targetId", targetId);
            StringEntity entity = new StringEntity(json.toString(), "UTF8");
            WXApplication.getInstance().addAuthHeaders(httpClient);
            // DefriendHandler reports code 4 and also forwards the response's "uuid".
            httpClient.post(WXApplication.getInstance().getApplicationContext(),
                WXApplication.getInstance().getServerUrl()
                        + "/userRosterAction.do?reqCode=defriendUser", entity, "application/json",
                new DefriendHandler(ContactApi.this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

}
