/*
 * A login callback that posts a deal request for one applicant of the group tryst shown in the
 * detail activity. It checks connectivity first. It then builds a JSON body of the current user
 * id, the applicant's user id and the tryst id, adds auth headers to the activity's shared HTTP
 * client and sets a 10-second socket timeout. The reply goes to TeamDealResponseHandler, along
 * with the row view and position.
 */
package com.rendadex.wx;

import android.view.View;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

class TeamDealTask implements WXApplication.Callback {
    TeamDealTask(TeamDetailItemClickListener click, int position, String url,
	    View view) {
	this.click = click;
	this.position = position;
	this.url = url;
	this.view = view;
    }

    final TeamDetailItemClickListener click;

    private final int position;

    private final String url;

    private final View view;

    @Override
    public void onLoginSuccess() {
	JSONObject object = new JSONObject();
	try {
	    if (!click.activity.app.isNetworkAvailable()) {
		click.activity.showToast("网络出错，请检查网络连接！", click.activity);
	    } else {
		object.put("id", click.activity.app.getUserId());
		object.put("targetId",
			click.activity.tryst.getApplicants().get(position).getUserId());
		object.put("groupTrystId", click.activity.tryst.getId());

		// Auth headers are applied to the shared client before each post, so this request carries
		// the current credentials.
		WXApplication.getInstance().addAuthHeaders(click.activity.httpClient);

		StringEntity entity = new StringEntity(object.toString(),
			"UTF8");
		// The timeout is set on the shared client's parameters, so later requests on that client
		// keep it.
		click.activity.httpClient.getHttpClient().getParams()
			.setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(10000));
		click.activity.httpClient.post(click.activity, url, entity,
			"application/json", new TeamDealResponseHandler(
				TeamDealTask.this, view, position));
	    }
	} catch (Exception e) {
	    // A JSON or encoding exception is only printed, and then no request is sent.
	    e.printStackTrace();
	}
    }
}
