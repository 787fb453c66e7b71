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
        // refuseListener is never set in the shown constructor, so the click is ignored until it is.
        if (adapter.refuseListener == null) {
            return;
        }
        adapter.refuseListener
				.onIndex(adapter.items.get(position - 1).getId());
	}

}
