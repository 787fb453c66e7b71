/*
 * Status 1 starts resolving the question with the answer at index; any other status opens that
 * answerer's contact details.
 */
package com.rendadex.wx;

import android.os.Bundle;

import com.rendadex.callback.IndexPairListener;

/**
 * Listener for actions on an answer in the detail view.
 */
class AskDetailItemListener implements IndexPairListener {

	final WxAskDetailAtivity detailActivity;

	AskDetailItemListener(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onPairChanged(int index, int status) {
		if (status == 1) { // triggered resolve action
			// Stored before the check below, so pendingCount changes even when no popup appears;
			// later resolve steps read it to find the chosen answer.
			detailActivity.pendingCount = index;
			if (detailActivity.isResolvable && detailActivity.question.getStatus() == 1) {
				detailActivity.showCameraPopup();
			}
		} else {
			Bundle idBundle = new Bundle();
			idBundle.putInt("target_id", detailActivity.question.getAnswers().get(index).getUserId());
			detailActivity.startActivityWithExtras(R_ContactsDetailActivity.class, idBundle);
		}
	}
}
