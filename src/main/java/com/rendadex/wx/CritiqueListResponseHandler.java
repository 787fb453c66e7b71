/*
 * Loads the full comment list for one feed item in AlumniActivity. A reply replaces that item's
 * critiques only when result is 1, the item is expanded and the server count exceeds the critiques
 * already held. Before the replacement it calls trimPraises on the position stored in pageIndex,
 * then moves pageIndex to this position. Each critique is built from the "critiques" array and the
 * whole feeds list is then given back to the adapter. Error codes show a toast, and -98, -97 and
 * -99 also log out.
 */
package com.rendadex.wx;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.model.Critique;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CritiqueListResponseHandler extends JsonHttpResponseHandler {
	final AlumniActivity activity;
	private final int position;

	CritiqueListResponseHandler(final AlumniActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		final int result = response.optInt("result");
		final int count = response.optInt("count");
		// With count 5 and 3 critiques held the list is replaced; with count 3 and 3 held nothing
		// changes, so a repeated reply is not applied twice.
		if (result == 1 && activity.feeds.get(position).isExpanded()
				&& count > activity.feeds.get(position).getCritiques().size()) {
			activity.trimPraises(activity.pageIndex);
			activity.pageIndex = position;
			final ArrayList<Critique> critList = new ArrayList<Critique>();
			try {
				final JSONArray jsonArray = new JSONArray(response.opt("critiques").toString());
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						final Critique c = new Critique();
						final JSONObject object = new JSONObject(jsonArray.opt(i).toString());
						c.setId(object.optInt("id"));
						c.setContent(object.optString("content"));
						// A missing or null fromUserInfo or toUserInfo is read as an empty
						// object, leaving that side's id 0 and nickname "".
						final JSONObject from = object.isNull("fromUserInfo") ? new JSONObject()
								: new JSONObject(object.optString("fromUserInfo"));
						c.setFromUserId(from.optInt("userId"));
						c.setFromNickName(from.optString("nickName"));
						final JSONObject to = object.isNull("toUserInfo") ? new JSONObject()
								: new JSONObject(object.optString("toUserInfo"));
						c.setToUserId(to.optInt("userId"));
						c.setToNickName(to.optString("nickName"));
						critList.add(c);
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			// setPosts receives the whole feeds list, not only the changed item.
			activity.feeds.get(position).setCritiques(critList);
			activity.feedAdapter.setPosts(activity.feeds);
		} else if (result == -1) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.application.logout(activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			activity.application.logout(activity);
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString,
			final Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
			final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
