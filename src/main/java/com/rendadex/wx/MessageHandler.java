/*
 * Keeps the message screen's list in step with the local store. Message 9 reloads every session
 * and puts a notice entry first, 16 updates one session in place from bundle data, and 23 replaces
 * only the notice entry. Index 0 of messages is reserved for that notice entry, so session scans
 * start at 1 and moved sessions go to index 1.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatRecord;

class MessageHandler extends Handler {
	final MessageActivity activity;

	MessageHandler(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = new Bundle();
		bundle = msg.getData();

		switch (msg.what) {
			case 9:
				activity.messages = WXContentProvide.getInstance().getSessions();
				activity.noticeMessage = WXContentProvide.getInstance().getLatestPushMessage();

				// Several unread notices are merged into one summary entry
				if (activity.noticeMessage != null) {
					// With a count of 3, the summary says there are 3 new notices. With a count of
					// 1, the latest push message itself is shown.
					int unusedCount = WXContentProvide.getInstance().getPushMessageCount();

					if (unusedCount > 1) {
						activity.noticeMessage = new ChatRecord();
						activity.noticeMessage.setNickname("通知消息");
						activity.noticeMessage.setLastMessage("您有"+unusedCount+"条新的通知消息");
					}
				}

				// The notice entry always takes the first position
				activity.messages.add(0, activity.noticeMessage);
				activity.adapter.setItems(activity.messages);
				activity.updateNoticeState();
				break;
			case 16:
				// uuid picks the session, time moves it to the top when non-empty, id is its
				// latest message id and status is its new state.
				activity.unusedText = bundle.getString("uuid");
				activity.unusedText2 = bundle.getString("time");
				activity.unusedText3 = bundle.getString("id");
				String text3 = null;

				if (bundle.getString("last_message") != null) {
					text3 = bundle.getString("last_message");
				}

				// getInt returns 0 when "status" is absent.
				activity.unusedCount = bundle.getInt("status");

				for (int i = 1; i < activity.messages.size(); i++) {
					if (activity.messages.get(i).getUuid().equals(activity.unusedText)) {
						// With no last_message, an update whose id differs from the row's stored
						// message id is treated as stale. The whole handler then returns, which
						// also skips updateNoticeState.
						if (text3 == null && activity.messages.get(i).getMessageId() != null && !activity.messages.get(i).getMessageId().equals(activity.unusedText3)) {
							return;
						}

						if (text3 != null)
							activity.messages.get(i).setLastMessage(text3);

						activity.messages.get(i).setStatus(activity.unusedCount);

						// A session with a new time moves to the top, below the notice entry
						if (activity.unusedText2 != null && !activity.unusedText2.equals("")) {
							activity.messages.get(i).setTime(activity.unusedText2);
							activity.messages.get(i).setMessageId(activity.unusedText3);

							ChatRecord record = activity.messages.get(i);
							// For example, a match at index 4 ends at index 1, and rows 1 to 3
							// each shift down one place.
							activity.messages.remove(i);
							activity.messages.add(1, record);
						}

						activity.adapter.setItems(activity.messages);
					}
				}

				activity.updateNoticeState();
				break;
			case 23:
				activity.noticeMessage = WXContentProvide.getInstance().getLatestPushMessage();

				if (activity.noticeMessage != null) {
					int unusedCount = WXContentProvide.getInstance().getPushMessageCount();
					if (unusedCount > 1) {
						activity.noticeMessage = new ChatRecord();
						activity.noticeMessage.setNickname("通知消息");
						activity.noticeMessage.setLastMessage("您有"+unusedCount+"条新的通知消息");
					}
				}

				// set keeps the list size, but it needs index 0 to exist from an earlier message
				// 9.
				activity.messages.set(0, activity.noticeMessage);
				activity.adapter.setItems(activity.messages);
				break;
		}
	}
}
