/*
 * Load-more click handler that passes the tryst id of the entry one above its position; for
 * example, a button at position 10 sends the id of entry 9.
 */
package com.rendadex.adapter;

import android.view.View;

class MiniMineListLoadMoreListener implements View.OnClickListener {

    private final int position;
    final MiniMineListAdapter adapter;

    MiniMineListLoadMoreListener(MiniMineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
	public void onClick(View view) {
	    adapter.loadMoreListener.onIndex(adapter.items.get(position -1).getTrystId());
	}
}
