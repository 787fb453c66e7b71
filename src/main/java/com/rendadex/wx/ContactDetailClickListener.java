/*
 * Click listener for one score-list row that opens R_ContactsDetailActivity, passing the row's
 * user id as the target_id extra.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

class ContactDetailClickListener implements View.OnClickListener {
	final WxScoreListActivity.ScoreAdapter adapterHolder;
	private final int position;

	ContactDetailClickListener(final WxScoreListActivity.ScoreAdapter adapterHolder, final int position) {
		this.adapterHolder = adapterHolder;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		// A position equal to items.size() is one past the last item and opens nothing; with 3
		// items, position 3 is skipped.
		if (position != this.adapterHolder.items.size()) {
			final Intent intent2;
			final Intent intent = intent2 = new Intent(this.adapterHolder.context, R_ContactsDetailActivity.class);
			intent2.putExtra("target_id", this.adapterHolder.items.get(position).getId());
			this.adapterHolder.context.startActivity(intent);
		}
	}
}
