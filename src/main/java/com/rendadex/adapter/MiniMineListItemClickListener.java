/*
 * Entry-row click handler that looks up its stored position in the adapter's current items and
 * reports that tryst id, with true, to the ToggleListener.
 */
package com.rendadex.adapter;

import android.view.View;

class MiniMineListItemClickListener implements View.OnClickListener {

    private final int position;
    final MiniMineListAdapter adapter;

    MiniMineListItemClickListener(MiniMineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
	public void onClick(View view) {
	    adapter.itemClickListener.onToggle(adapter.items.get(position).getTrystId(), true);
	}
}
