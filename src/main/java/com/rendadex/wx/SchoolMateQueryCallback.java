/*
 * After a login check, builds a nearby people query for the schoolmate screen and passes it to the
 * activity's sendRequest. The endpoint is the initial or the distance query, chosen by
 * isDistanceQuery.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolMateQueryCallback implements WXApplication.LoginCallback {

    private final SchoolMateActivity activity;

    SchoolMateQueryCallback(SchoolMateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        String url;
        JSONObject jsonObject = new JSONObject();
        if (!activity.isDistanceQuery) {
            url = activity.app.getServerUrl() + "/nearbyPeopleAction.do?reqCode=initQueryList";
        } else {
            url = activity.app.getServerUrl() + "/nearbyPeopleAction.do?reqCode=distanceQueryList";
        }
        // A JSONException from put is only printed, so the request is still sent with whatever
        // fields were added before it.
        try {
            jsonObject.put("userId", activity.app.getUserId());
            jsonObject.put("pageSize", 20);
            jsonObject.put("sex", activity.sexFilter);
            jsonObject.put("longitude", activity.app.getLongitude());
            jsonObject.put("latitude", activity.app.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sendRequest(url, jsonObject);
    }
}
