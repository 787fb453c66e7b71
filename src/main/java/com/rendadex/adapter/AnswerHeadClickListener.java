/*
 * Click handler for an answer row's head image: it reports the bound row position with code 2 to
 * the adapter's IndexPairListener.
 */
package com.rendadex.adapter;

import android.view.View;

class AnswerHeadClickListener implements View.OnClickListener {

    final AnswerListAdapter adapter;
	private final int position;

    AnswerHeadClickListener(AnswerListAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        adapter.actionListener.onPairChanged(position, 2);
	}

}
