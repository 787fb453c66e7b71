/*
 * Applies list updates for WxMiniDateActivity on the thread that created the handler. Message 101
 * ends the refresh and redraws from dates, 102 only ends the refresh, and 28 removes the date
 * whose id is in the message data.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.model.TrystInfo;

class MiniDateHandler extends Handler {
	final WxMiniDateActivity activity;

	MiniDateHandler(final WxMiniDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case 101:
			activity.refreshListView.onRefreshComplete();
			activity.adapter.updateDates(activity.dates);
			break;
		case 102:
			activity.refreshListView.onRefreshComplete();
			break;
		case 28:
			final Bundle data = message.getData();
			if (data != null) {
				final int id = data.getInt("id");
				for (final TrystInfo tryst : activity.dates) {
					if (id == tryst.getTrystId()) {
						// The break straight after remove is needed: going on with the for-each
						// loop after changing the list would throw
						// ConcurrentModificationException. It also means only the first match is
						// removed.
						activity.dates.remove(tryst);
						activity.adapter.updateDates(activity.dates);
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
