/*
 * Row click handler for type 1 MineApplyAdapter rows: it reports the entry id, and whether its
 * publisher id equals the application's user id (compared with ==), to the ToggleListener.
 */
package com.rendadex.adapter;

import android.view.View;

class MineApplyItemClickListener implements
		View.OnClickListener {

    final MineApplyAdapter adapter;
	private final int position;

    MineApplyItemClickListener(MineApplyAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		boolean isPublish = false;
        if (adapter.items.get(position).getPublisherId() == adapter.application.getUserId()) {
			isPublish = true;
		} else {
			isPublish = false;
		}
        adapter.applyListener.onToggle(adapter.items.get(position).getId(), isPublish);
	}
}
