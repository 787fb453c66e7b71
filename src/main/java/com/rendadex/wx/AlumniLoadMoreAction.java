/*
 * Login callback that, once login succeeds, asks the alumni activity for the next page of feeds in
 * pull-to-load-more mode, starting after the id of the last feed it already holds.
 */
package com.rendadex.wx;

import com.rendadex.model.AlumniPost;

class AlumniLoadMoreAction implements WXApplication.LoginCallback {
	final AlumniActivity activity;

	AlumniLoadMoreAction(final AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		try {
			// Continue loading after the last post currently shown
			activity.loadFeeds(
					activity.application.getUserId(),
					activity.feeds.get(activity.feeds.size() - 1).getId(),
					AlumniActivity.LoadMode.PULLTOLOADMORE, activity.feedSource);
		} catch (final Exception e) {
			// An empty feed list makes the index -1, so get throws; that and any other load error
			// are only printed.
			e.printStackTrace();
		}
	}
}
