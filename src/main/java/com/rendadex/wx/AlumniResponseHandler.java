/*
 * Applies a JSON feed response to AlumniActivity according to the load mode fixed at construction.
 * On result 1 it parses the feeds into the activity's pendingFeeds, then appends them (load more),
 * puts them in front (pull to refresh), or replaces the whole list and rebuilds the adapters
 * (first load or refresh). On result -1 it mostly just posts a mode-specific empty message to the
 * activity handler, and session codes log the user out through the application. Each successful
 * response ends by dismissing the loading dialog if it is showing and the activity is not
 * finishing, and failures post a message only for the two pull modes.
 */
package com.rendadex.wx;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AlumniResponseHandler extends JsonHttpResponseHandler {
	/**
	 * Chosen by the caller for one request; it picks the branch in onSuccess and decides whether
	 * onFailure posts anything.
	 */
	private final AlumniActivity.LoadMode mode;
	/**
	 * Read only when a first load returns -1, to choose which cached list the adapter shows.
	 */
	private final AlumniActivity.FeedSource category;
	final AlumniActivity activity;

	AlumniResponseHandler(AlumniActivity activity, AlumniActivity.LoadMode mode,
			AlumniActivity.FeedSource category) {
		this.activity = activity;
		this.mode = mode;
		this.category = category;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optInt gives 0 for a missing or non-numeric result, and no branch matches 0.
		int result = response.optInt("result");
		try {
			Message msg;
			if ((mode == AlumniActivity.LoadMode.PULLTOLOADMORE) && (result == 1)) {
				activity.pendingFeeds = activity.parseFeeds(response);
				if ((activity.feeds != null) && (activity.pendingFeeds != null)) {
					// The scroll offsets are taken before the list grows and reapplied after
					// setPosts, so the view keeps the user's place.
					activity.savedScrollX = activity.feedListView.getScrollX();
					activity.savedScrollY = activity.feedListView.getScrollY();
					activity.feeds.addAll(activity.pendingFeeds);
					msg = Message.obtain();
					msg.what = 1011;
					activity.handler.sendMessage(msg);
					activity.feedAdapter.setPosts(activity.feeds);
					activity.feedListView.scrollTo(activity.savedScrollX,
							activity.savedScrollY);
				}

			} else if ((mode == AlumniActivity.LoadMode.PULLTOREFERH) && (result == 1)) {
				activity.pendingFeeds = activity.parseFeeds(response);
				if ((activity.feeds != null) && (activity.pendingFeeds != null)) {
					// Index 0 puts the new items ahead of the current ones.
					activity.feeds.addAll(0, activity.pendingFeeds);
					msg = Message.obtain();
					msg.what = 1010;
					activity.handler.sendMessage(msg);
					activity.feedAdapter.setPosts(activity.feeds);
				}
			} else if ((mode == AlumniActivity.LoadMode.FIRSTIME) && (result == 1)) {
				activity.pendingFeeds = activity.parseFeeds(response);
				// The list is replaced only when at least one feed was parsed; an empty page keeps
				// the old list and posts nothing.
				if ((activity.pendingFeeds != null)
						&& (activity.pendingFeeds.size() > 0)) {
					activity.feeds = activity.pendingFeeds;
					activity.setupAdapters();
				}
			} else if ((mode == AlumniActivity.LoadMode.REFRESH) && (result == 1)) {
				activity.pendingFeeds = activity.parseFeeds(response);
				if ((activity.pendingFeeds != null)
						&& (activity.pendingFeeds.size() > 0)) {
					activity.feeds = activity.pendingFeeds;
					activity.setupAdapters();
				}
			} else if ((mode == AlumniActivity.LoadMode.PULLTOLOADMORE) && (result == -1)) {
				activity.handler
						.sendEmptyMessage(1013);
			} else if ((mode == AlumniActivity.LoadMode.PULLTOREFERH) && (result == -1)) {
				activity.handler
						.sendEmptyMessage(1012);
			} else if ((mode == AlumniActivity.LoadMode.FIRSTIME) && (result == -1)) {
				activity.handler
						.sendEmptyMessage(1014);
				// With category FRIEND the adapter gets otherFeedsCache, and with any other
				// category it gets friendFeedsCache.
				if (category == AlumniActivity.FeedSource.FRIEND) {
					activity.feedAdapter.setPosts(activity.otherFeedsCache);
				} else {
					activity.feedAdapter.setPosts(activity.friendFeedsCache);
				}
			} else if (result == -2) {
				activity.handler.sendEmptyMessage(1018);
			} else if (result == -3) {
				activity.handler.sendEmptyMessage(1020);
			} else if (result == -4) {
				activity.handler.sendEmptyMessage(1019);
			} else if (result == -97 || result == -99) {
				// -97 and -99 are handled the same way: a toast, then logout through the
				// application.
				activity.showToast("登录失效", activity);
				activity.application.logout(activity);
			} else if (result == -98) { // 账号在其他设备登录,您被迫下线!
				activity.showToast("账号在其他设备登录,您被迫下线!", activity);
				activity.application.logout(activity);
			} else {
				// Reached by 0, by any other unlisted code, and by -1 in REFRESH mode, which has
				// no branch of its own.
				activity.showToast("网络繁忙，请重试", activity)
;
			}

			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()
					&& !activity.isFinishing()) {
				activity.loadingDialog.dismiss();
			}
		} catch (Exception ex) {
			// Any exception from parsing or the adapter is swallowed here; only the dialog is
			// closed, and no message reaches the handler.
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()
					&& !activity.isFinishing()) {
				activity.loadingDialog.dismiss();
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// Unlike the success messages, these carry a retry text in obj; other modes post nothing
		// on failure.
		if (mode == AlumniActivity.LoadMode.PULLTOLOADMORE) {
			Message msg = Message.obtain();
			msg.what = 1011;
			msg.obj = "网络不稳定,请重试...";
			activity.handler.sendMessage(msg);
		} else if (mode == AlumniActivity.LoadMode.PULLTOREFERH) {
			Message msg = Message.obtain();
			msg.what = 1010;
			msg.obj = "网络不稳定,请重试...";
			activity.handler.sendMessage(msg);
		}
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (mode == AlumniActivity.LoadMode.PULLTOLOADMORE) {
			Message msg = Message.obtain();
			msg.what = 1011;
			msg.obj = "网络不稳定,请重试...";
			activity.handler.sendMessage(msg);
		} else if (mode == AlumniActivity.LoadMode.PULLTOREFERH) {
			Message msg = Message.obtain();
			msg.what = 1010;
			msg.obj = "网络不稳定,请重试...";
			activity.handler.sendMessage(msg);
		}
	}
}
