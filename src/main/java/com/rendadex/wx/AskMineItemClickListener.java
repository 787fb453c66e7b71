/*
 * Opens the detail screen for the tapped row of whichever list the current tab shows, passing its
 * question id and starting the activity for a result with request code 110 for asked questions or
 * 100 for answered ones.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rendadex.callback.TextCallback;

/**
 * Listener for clicks on an item in the asks; opens the question details.
 */
class AskMineItemClickListener implements TextCallback {

	final WxAskMineActivity mineActivity;

	AskMineItemClickListener(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onTextUpdate(int position, TextView v) {
		if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
			// A null list means nothing has been loaded, so the tap is ignored; position must be a
			// valid index into that list.
			if (mineActivity.askQuestions != null) {
				mineActivity.intent = new Intent(mineActivity, WxAskDetailAtivity.class);
				Bundle extras = new Bundle();
				extras.putInt("questionId", mineActivity.askQuestions.get(position).getQuestionId());
				mineActivity.intent.putExtras(extras);
				mineActivity.startActivityForResult(mineActivity.intent, 110);
			}
		} else {
			if (mineActivity.answerQuestions != null) {
				mineActivity.intent = new Intent(mineActivity, WxAskDetailAtivity.class);
				Bundle extras = new Bundle();
				extras.putInt("questionId", mineActivity.answerQuestions.get(position).getQuestionId());
				mineActivity.intent.putExtras(extras);
				mineActivity.startActivityForResult(mineActivity.intent, 100);
			}
		}
	}
}
