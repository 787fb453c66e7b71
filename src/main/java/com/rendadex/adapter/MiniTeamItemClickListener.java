/*
 * Row click handler for type 1 MiniTeamMineAdapter rows: it sends the entry id to the adapter's
 * ToggleListener, together with whether the entry's publisher id equals the application's user id,
 * compared with ==.
 */
package com.rendadex.adapter;

import android.view.View;

class MiniTeamItemClickListener implements
View.OnClickListener {

    final MiniTeamMineAdapter adapter;
    private final int position;

    MiniTeamItemClickListener(MiniTeamMineAdapter adapter, int position) {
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
