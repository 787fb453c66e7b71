/*
 * Main-thread handler for the question list that updates WxAskActivity's questions in place and
 * ends the list's pending refresh. Message 26 adds one to the answer count of the question whose
 * id it carries, and 31 removes the question with the given questionId. Codes 1010 to 1014 call
 * onRefreshComplete, and 1012 also shows a toast.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.model.Question2;

import java.util.Iterator;

class WxAskHandler extends Handler {
	final WxAskActivity activity;

	WxAskHandler(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 26:
			// getData never returns null, so a 26 sent without a bundle reads id 0 and changes
			// only a question whose id is 0.
			int qid = msg.getData().getInt("id");

			for (Question2 l : activity.questions) {
				if (l.getId() == qid) {
					l.setAnswerCount(l.getAnswerCount() + 1);
					activity.adapter.setAsks(activity.questions);
					break;
				}
			}
			break;

		case 31:
			Bundle data = msg.getData();
			if (data != null) {
				int id = data.getInt("questionId");
				Iterator<Question2> l = activity.questions.iterator();
				while (l.hasNext()) {
					Question2 item = l.next();
					if (item.getId() == id) {
						// Breaking right after the remove means the iterator is never advanced
						// over the changed list.
						activity.questions.remove(item);
						activity.adapter.setAsks(activity.questions);
						break;
					}
				}
			}
			break;
		case 1010:
			activity.refreshListView.onRefreshComplete();
			break;
		case 1011:
			activity.refreshListView.onRefreshComplete();
			break;

		case 1012:
			activity.showToast("没有新信息", activity);
			activity.refreshListView.onRefreshComplete();
			break;
		case 1013:
			activity.refreshListView.onRefreshComplete();
			break;
		case 1014:
			activity.refreshListView.onRefreshComplete();
			break;
		}
	}
}
