/*
 * Row-tap handler for ChatAdapter that sends empty message code 100001 to the adapter's Handler.
 */
package com.rendadex.adapter;

import android.view.View;

class NotifyHandlerListener implements View.OnClickListener {
	final ChatAdapter owner;

	NotifyHandlerListener(ChatAdapter paramChatAdapter) {
		this.owner = paramChatAdapter;
	}

	public void onClick(View paramView) {
		this.owner.handler.sendEmptyMessage(100001);
	}
}
