/*
 * Whole-row click handler for answer rows: it reports the bound position with code 1 to the
 * adapter's IndexPairListener, where head-image clicks pass 2.
 */
package com.rendadex.adapter;

import android.view.View;

class AnswerItemClickListener implements View.OnClickListener {

    final AnswerListAdapter adapter;
	private final int position;

    AnswerItemClickListener(AnswerListAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        adapter.actionListener.onPairChanged(position, 1);
	}
}
