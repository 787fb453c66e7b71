/*
 * Login callback that posts a deal request for one applicant. It checks the network first, then
 * builds JSON holding the current user id, the applicant's user id as targetId, and the tryst id.
 * It adds auth headers and a socket timeout to the activity's shared HTTP client and posts the
 * JSON to url. TinyTrystDealHandler handles the reply.
 */
package com.rendadex.wx;

import android.view.View;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.rendadex.model.TrystApplicant;

class TinyTrystDealTask implements WXApplication.LoginCallback {
    final DateDetailItemClickListener parent;
    private final View view;
    private final int position;
    private final String url;

    TinyTrystDealTask(DateDetailItemClickListener parent, int position, String url, View view) {
        this.parent = parent;
        this.position = position;
        this.url = url;
        this.view = view;
    }

    @Override
    public void onLoginSuccess() {
        JSONObject jsonObj = new JSONObject();

        try {

            // With no network it shows a toast and returns before any request is built.
            if (!parent.activity.app.isNetworkAvailable()) {
                parent.activity.showToast("网络出错，请检查网络连接！", parent.activity);
                return;
            }

            jsonObj.put("id", parent.activity.app.getUserId());
            // position indexes the tryst's applicant list; an index out of range throws, and the
            // generic catch below handles it.
            jsonObj.put("targetId", parent.activity.tryst.getApplicants().get(position).getUserId());
            jsonObj.put("tinyTrystId", parent.activity.tryst.getTrystId());
            StringEntity entity = new StringEntity(jsonObj.toString(), "UTF8");
            WXApplication.getInstance().addAuthHeaders(parent.activity.httpClient);
            // 10000 ms, a 10-second socket timeout, set on the activity's shared client, so it
            // also applies to later requests through that client.
            parent.activity.httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
            parent.activity.httpClient.post(parent.activity, url, entity, "application/json", new TinyTrystDealHandler(this, view));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
