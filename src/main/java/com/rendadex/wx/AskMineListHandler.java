/*
 * Turns a page of questions from the server into Question2 objects and appends them to the list
 * for the current tab. On result 1 every JSON entry, with its image URLs and author fields,
 * becomes one Question2; the batch is appended, the adapter updated, the scroll offset restored
 * and message 1011 sent so AskMineHandler stops the refresh. Other results map to handler
 * messages, logout or a retry toast, and HTTP failures show the retry toast.
 */
package com.rendadex.wx;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.rendadex.model.Question2;

/**
 * Handles the response listing the user's asked or answered questions.
 */
class AskMineListHandler extends JsonHttpResponseHandler {

	final WxAskMineActivity mineActivity;

	AskMineListHandler(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject msg) {
		// optInt returns 0 for a missing "result", which lands in the final else branch.
		int result = msg.optInt("result");
		if (result == 1) {
			mineActivity.app.touchSession();
			ArrayList<Question2> newAsks = new ArrayList<Question2>();
			JSONArray questions = msg.optJSONArray("questions");
			// A result-1 reply must include a "questions" array, since optJSONArray yields null
			// without it and length() is called on the result.
			int numQuestions = questions.length();
			for (int qIx = 0; qIx < numQuestions; ++qIx) {
				Question2 question = new Question2();
				JSONObject currentAsk = questions.optJSONObject(qIx);
				question.setContent(currentAsk.optString("content"));
				question.setTitle(currentAsk.optString("title"));
				question.setSaveTime(currentAsk.optString("saveTime"));
				question.setQuestionId(currentAsk.optInt("questionId"));
				question.setAnswerCount(currentAsk.optInt("answerCount"));

				// Process included image references
				JSONArray imgs = currentAsk.optJSONArray("imgs");
				// Each entry likewise needs an "imgs" array, even if empty; an empty array sets
				// hasImages false and leaves images unset.
				int numImgs = imgs.length();
				if (numImgs > 0) {
					String[] imgRefs = new String[numImgs];
					question.setHasImages(true);
					for (int imgIx = 0; imgIx < numImgs; ++imgIx) {
						imgRefs[imgIx] = imgs.optString(imgIx);
					}
					question.setImages(imgRefs);
				} else {
					question.setHasImages(false);
				}

				// Process included contact info
				JSONObject contact = currentAsk.optJSONObject("userInfo");
				// Each entry also needs a "userInfo" object; missing fields inside it become empty
				// strings or 0 through optString and optInt.
				question.setHeadPic(contact.optString("headPic"));
				question.setNickName(contact.optString("nickName"));
				question.setSex(contact.optString("sex"));
				question.setSchool(contact.optString("school"));
				question.setSignature(contact.optString("signature"));
				question.setUserId(contact.optInt("userId"));
				question.setAge(contact.optInt("age"));

				newAsks.add(question);
			}

			// Move the loaded asks to the collection and update the adapter
			if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK) {
				// The scroll offset is captured before the list changes and reapplied afterwards,
				// so appending items does not move the view.
				mineActivity.savedScrollX = mineActivity.askListView.getScrollX();
				mineActivity.savedScrollY = mineActivity.askListView.getScrollY();
				Message stopRefresh = Message.obtain();
				stopRefresh.what = 1011;
				mineActivity.handler.sendMessage(stopRefresh);
				// New items go after the existing ones and never replace them; for example 20
				// loaded plus 10 new gives 30.
				mineActivity.askQuestions.addAll(newAsks);
				mineActivity.askAdapter.setAsks(mineActivity.askQuestions);
				mineActivity.askListView.scrollTo(mineActivity.savedScrollX, mineActivity.savedScrollY);
			} else if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ANSWER) {
				mineActivity.savedScrollX = mineActivity.answerListView.getScrollX();
				mineActivity.savedScrollY = mineActivity.answerListView.getScrollY();
				Message stopRefresh = Message.obtain();
				stopRefresh.what = 1011;
				mineActivity.handler.sendMessage(stopRefresh);
				mineActivity.answerQuestions.addAll(newAsks);
				mineActivity.answerAdapter.setAsks(mineActivity.answerQuestions);
				mineActivity.answerListView.scrollTo(mineActivity.savedScrollX, mineActivity.savedScrollY);
			}
			mineActivity.askListView.getChildCount();
		} else if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ASK && result == -1) {
			// For -1 the ask tab sends 1013, which only stops the refresh, while the answer tab
			// sends 1012, which also shows a toast.
			mineActivity.handler.sendEmptyMessage(1013);
		} else if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ANSWER && result == -1) {
			mineActivity.handler.sendEmptyMessage(1012);
		} else if (result == -97 || result == -99) {
			// Unlike the other handlers, the session-lost case here logs out without a toast.
			WXApplication.getInstance().logout(mineActivity);
		} else if (result == -98) {
			// already logged in on other client.
			mineActivity.showToast("账号在其他设备登录,您被迫下线!", mineActivity);
			WXApplication.getInstance().logout(mineActivity);
		} else {
			// Any other non-1 result shows the busy-network toast.
			mineActivity.showToast("网络繁忙，请重试", mineActivity);
		}
		super.onSuccess(statusCode, headers, msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		mineActivity.showToast("网络繁忙，请重试", mineActivity);
		super.onFailure(statusCode, headers, response, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		mineActivity.showToast("网络繁忙，请重试", mineActivity);
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}
}
