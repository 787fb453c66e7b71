/*
 * Login callback that submits a JSON object of id and tinyTrystId from the detail activity to the
 * path held in requestPath at the time the callback runs.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class TinyTrystPostTask implements WXApplication.LoginCallback {
    final WxMiniDateDetailActivity activity;

    TinyTrystPostTask(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", activity.activityId);
            jsonObj.put("tinyTrystId", activity.tinyTrystId);
            activity.submitRequest(jsonObj, activity.requestPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
