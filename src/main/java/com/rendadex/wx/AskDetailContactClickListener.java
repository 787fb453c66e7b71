/*
 * Opens the contact detail screen for the question's author: a click puts the question's user id
 * under "target_id" in a Bundle and starts R_ContactsDetailActivity with it.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

/**
 * Handler to open up contact detail view of the question author.
 */
class AskDetailContactClickListener implements View.OnClickListener {

	final WxAskDetailAtivity detailActivity;

	AskDetailContactClickListener(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		Bundle idBundle = new Bundle();
		idBundle.putInt("target_id", detailActivity.question.getUserId());
		detailActivity.startActivityWithExtras(R_ContactsDetailActivity.class, idBundle);
	}
}
