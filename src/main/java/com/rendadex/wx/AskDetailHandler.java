/*
 * For message what 1, builds an AnswerListAdapter over the loaded question's answers and attaches
 * it to the answer list; other messages are ignored.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

import com.rendadex.adapter.AnswerListAdapter;

/** Handler for processing messages sent to UI thread. */
class AskDetailHandler extends Handler {

	final WxAskDetailAtivity detailActivity;

	AskDetailHandler(WxAskDetailAtivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is posted by AskDetailLoadHandler after a question is parsed.
		case 1:
			detailActivity.answerAdapter = new AnswerListAdapter(
				detailActivity,
				detailActivity.question.getAnswers(),
				detailActivity.app,
				detailActivity.answerListener
			);
			detailActivity.answerList.setAdapter(detailActivity.answerAdapter);
			break;
		default:
			break;
		}
	}
}
