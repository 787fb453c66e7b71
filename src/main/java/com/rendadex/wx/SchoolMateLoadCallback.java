/*
 * After a login check succeeds, reloads saved preferences if the app reports no login. It then
 * builds the first-page nearby query (user id, ten per page, page 1, current longitude and
 * latitude) and sends it through the classmate activity.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolMateLoadCallback implements WXApplication.LoginCallback {
    final SchoolMateHandler handler;
    SchoolMateLoadCallback(SchoolMateHandler schoolMateHandler)
    {
    	handler=schoolMateHandler;
    }
    
    @Override
	public void onLoginSuccess() {
    	if(!handler.activity.app.isLoggedIn())
    	{
    		handler.activity.app.loadPreferences();
    	}
		String url = handler.activity.app.getServerUrl()
				+ "/nearbyPeopleAction.do?reqCode=initQueryList";
		JSONObject object = new JSONObject();
		try {
			object.put("userId", handler.activity.app.getUserId());
			object.put("pageSize", 10);
			object.put("whatPage", 1);
			object.put("longitude", handler.activity.app.getLongitude() 
					);
			object.put("latitude", handler.activity.app.getLatitude());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		handler.activity.sendRequest(url, object);
	}
}
