/*
 * Login callback that builds a JSON object of id and tinyTrystId from the detail activity and
 * submits it. It picks the cancel-application path when applied is set and the apply path
 * otherwise.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class TinyTrystApplyTask implements WXApplication.LoginCallback {
    final WxMiniDateDetailActivity activity;

    TinyTrystApplyTask(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", activity.activityId);
            jsonObj.put("tinyTrystId", activity.tinyTrystId);
            // applied is read when the callback runs, not when the task was created.
            if (activity.applied) {
                activity.submitRequest(jsonObj, "/tinyTrystAction.do?reqCode=cancleApplyTinyTryst");
            } else {
                activity.submitRequest(jsonObj, "/tinyTrystAction.do?reqCode=applyTinyTryst");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
