/*
 * Entry-row click handler that reports the tryst id at its stored position, read from the
 * adapter's current items, with true to the ToggleListener.
 */
package com.rendadex.adapter;

import android.view.View;

class MiniMineItemClickListener implements View.OnClickListener {

    private final int position;
    final MiniMineAdapter adapter;

    MiniMineItemClickListener(MiniMineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
	public void onClick(View view) {
	    adapter.itemClickListener.onToggle(adapter.items.get(position).getTrystId(), true);
	}
}
