/*
 * Once login is confirmed, asks the alumni screen for older feeds in pull-to-load-more mode,
 * passing the last loaded feed's id as the cursor.
 */
package com.rendadex.wx;

class AlumniLoadMoreCallback implements WXApplication.LoginCallback {

    private final AlumniActivity activity;

    AlumniLoadMoreCallback(AlumniActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        try {
            // With no feeds loaded, get(-1) throws and the catch only prints it.
            activity.loadFeeds(activity.someOneId, activity.feeds.get(activity.feeds.size() - 1).getFeedId()
                    , AlumniActivity.LoadMode.PULLTOLOADMORE, activity.feedSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
