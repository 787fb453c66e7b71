/*
 * Load-more click handler that sends loadMoreListener the tryst id of the entry just above; for
 * example, a button at position 4 sends the id of entry 3.
 */
package com.rendadex.adapter;

import android.view.View;

class MiniMineLoadMoreListener implements View.OnClickListener {

    private final int position;
    final MiniMineAdapter adapter;

    MiniMineLoadMoreListener(MiniMineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
	public void onClick(View view) {
	    adapter.loadMoreListener.onIndex(adapter.items.get(position -1).getTrystId());
	}
}
