/*
 * Opens the detail activity for the tapped question, passing its id under "questionId". Before
 * starting it for result with request code 100, the tapped TextView is stored in tipView and the
 * position in pageNum.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rendadex.callback.TextCallback;

class WxAskItemClickListener implements TextCallback {
	final WxAskActivity activity;

	WxAskItemClickListener(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextUpdate(int position, TextView tv) {
		if (activity.questions != null) {
			activity.intent = new Intent(activity, WxAskDetailAtivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("questionId", activity.questions
					.get(position).getId());
			activity.intent.putExtras(bundle);
			activity.tipView = tv;
			activity.pageNum = position;
			activity.startActivityForResult(activity.intent, 100);
		}
	}
}
