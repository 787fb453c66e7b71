/*
 * Runs once login is confirmed for a new schoolmate search. It picks the initial or distance query
 * endpoint from the activity's isDistanceQuery flag and builds a first-page request holding the
 * user id, gender filter and location. It then hands the request to the activity's sendRequest,
 * reaching the activity through the search click listener that created it.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolMateInitQueryCallback implements WXApplication.LoginCallback {

    final SchoolMateSearchClickListener outer;

    SchoolMateInitQueryCallback(SchoolMateSearchClickListener schoolMateSearchClickListener) {
        outer = schoolMateSearchClickListener;
    }

    @Override
    public void onLoginSuccess() {
        String url;
        JSONObject jsonObject = new JSONObject();
        if (!outer.activity.isDistanceQuery) {
            url = outer.activity.app.getServerUrl() + "/nearbyPeopleAction.do?reqCode=initQueryList";
        } else {
            url = outer.activity.app.getServerUrl() + "/nearbyPeopleAction.do?reqCode=distanceQueryList";
        }
        try {
            jsonObject.put("userId", outer.activity.app.getUserId());
            jsonObject.put("pageSize", 20);
            jsonObject.put("whatPage", 1);
            jsonObject.put("sex", outer.activity.sexFilter);
            jsonObject.put("longitude", outer.activity.app.getLongitude());
            jsonObject.put("latitude", outer.activity.app.getLatitude());
            // Clearing isLoadingMore makes the response handler set pageIndex to 2 instead of
            // incrementing it. This line is skipped if an earlier put throws.
            outer.activity.isLoadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outer.activity.sendRequest(url, jsonObject);
    }
}
