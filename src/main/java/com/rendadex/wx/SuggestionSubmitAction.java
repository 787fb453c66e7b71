/*
 * Login callback that sends the user's feedback by building a JSON body with the user id and the
 * suggestion box text, then posting it to the suggestFeedback endpoint through the activity.
 */
package com.rendadex.wx;

import org.json.JSONException;
import org.json.JSONObject;

class SuggestionSubmitAction implements WXApplication.LoginCallback {

	final SettingSuggestionsActivity activity;

	SuggestionSubmitAction(final SettingSuggestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		final JSONObject data = new JSONObject();
		try {
			if (!activity.app.isLoggedIn()) {
				activity.app.loadPreferences();
			}
			data.put("id", activity.app.getUserId());
			// The text is read when login completes, so it holds whatever the box contains at that
			// moment.
			data.put("content", activity.suggestionText.getText().toString());
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		final String url = activity.app.getServerUrl()
				+ "/userAction.do?reqCode=suggestFeedback";
		activity.postSuggestion(url, data);
	}
}
