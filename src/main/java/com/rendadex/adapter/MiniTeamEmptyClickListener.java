package com.rendadex.adapter;

import android.view.View;

/**
 * Click on a hidden row; sends the id of the item one position earlier.
 */
class MiniTeamEmptyClickListener implements
View.OnClickListener {

    final MiniTeamMineAdapter adapter;
    private final int position;

    MiniTeamEmptyClickListener(MiniTeamMineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Fails at position 0 with index -1; refuseListener is never set, so the click is ignored
        // until it is.
        if (adapter.refuseListener == null) {
            return;
        }
        adapter.refuseListener
        .onIndex(adapter.items.get(position - 1).getId());
    }

}
