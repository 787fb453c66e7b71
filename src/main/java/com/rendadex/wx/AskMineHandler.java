/*
 * Handles UI messages for the asks/answers screen: 26 adds one to the answer count of the question
 * with the "id" extra, and 1010 to 1014 each stop the refresh of the list for the current tab,
 * with 1012 also showing a toast.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

import com.rendadex.model.Question2;

class AskMineHandler extends Handler {

	final WxAskMineActivity mineActivity;

	AskMineHandler(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 26:
			// Increment the answer count of the given question
			int questionId26 = msg.getData().getInt("id");
			// Only answerQuestions is searched, so an id present only in askQuestions is left
			// unchanged; the loop stops at the first match.
			for (Question2 question : mineActivity.answerQuestions) {
				if (question.getQuestionId() == questionId26) {
					question.setAnswerCount(question.getAnswerCount() + 1);
					mineActivity.answerAdapter.setAsks(mineActivity.answerQuestions);
					break;
				}
			}
			break;
		case 1010:
			// The tab is read when the message is handled, not when it was sent, so a tab switch
			// in between stops the other list.
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				mineActivity.askListView.stopRefresh();
			} else {
				mineActivity.answerListView.stopRefresh();
			}
			break;
		case 1011:
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				mineActivity.askListView.stopRefresh();
			} else {
				mineActivity.answerListView.stopRefresh();
			}
			break;
		case 1012:
			// Refresh finished without new items
			mineActivity.showToast("没有新信息", mineActivity);
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				mineActivity.askListView.stopRefresh();
			} else {
				mineActivity.answerListView.stopRefresh();
			}
			break;
		case 1013:
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				mineActivity.askListView.stopRefresh();
			} else {
				mineActivity.answerListView.stopRefresh();
			}
			break;
		case 1014:
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				mineActivity.askListView.stopRefresh();
			} else {
				mineActivity.answerListView.stopRefresh();
			}
			break;
		}
	}
}
