package com.rendadex.adapter;

import android.view.View;

/**
 * Click on a collapsed row; reports the id of the preceding item.
 */
class MineApplyEmptyClickListener implements
		View.OnClickListener {

    final MineApplyAdapter adapter;
	private final int position;

    MineApplyEmptyClickListener(MineApplyAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        // Position 0 gives index -1 and throws; refuseListener is never set in the shown
        // constructor, so it must be assigned before any click.
        adapter.refuseListener
				.onIndex(adapter.items.get(position - 1).getId());
	}

}
