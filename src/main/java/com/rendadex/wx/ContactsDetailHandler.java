/*
 * Main-thread handler that applies request results to the contacts detail activity, keyed by
 * message.what, with an int "type" in the data bundle as the result code. Cases 1 to 4 update the
 * follow, praise and block controls; 25 picks a cover image; 34 shows the new-message marker only
 * on the user's own page; 1020 starts an album upload behind a login check; 1030 rebuilds the
 * visitor grid; 1040 and 1050 show and hide the loading dialog.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rendadex.adapter.VisitorAdapter;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.PhotoSelection;

import org.json.JSONArray;

class ContactsDetailHandler extends Handler {
	final R_ContactsDetailActivity activity;

	ContactsDetailHandler(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		new Bundle();
		final Bundle bundle = message.getData();
		// getInt gives 0 when the bundle has no "type" key, and 0 falls to the retry toast in
		// cases 1 to 4.
		final int type = bundle.getInt("type");
		final int what = message.what;

		switch (what) {
		case 1:
			if (type == 1) {
				activity.attentionButton.setVisibility(View.GONE);
				activity.unattentionButton.setVisibility(View.VISIBLE);
				activity.showToast("关注成功", activity);
			} else if (type == -1) {

			} else if (type == -5) {

			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			break;
		case 2:
			if (type == 1) {
				activity.attentionButton.setVisibility(View.VISIBLE);
				activity.unattentionButton.setVisibility(View.GONE);
				activity.showToast("取消关注成功", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			break;
		case 3:
			if (type == 1) {
				activity.heartImage.setBackgroundResource(R.drawable.praise);
				// Shows the stored praise count plus one without updating userProfile, so a stored
				// count of 7 is shown as 8.
				activity.praiseText.setText(""
						+ (activity.userProfile.getPraiseCount() + 1));
			} else if (type == -1) {
				activity.showToast("您今天已经赞过该用户了", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			break;
		case 4:
			if (type == 1) {
				String uuid = bundle.getString("uuid");
				activity.app.addContact(uuid);
				WXContentProvide.getInstance().addBlackList(uuid);
				// defriendFlag 2 makes the next confirm-dialog click run unfriendUser instead of
				// another block request.
				activity.defriendFlag = 2;
				activity.blacklistButton.setText("取消拉黑");
				activity.showToast("拉黑成功，您不在接收对方发送的消息", activity);
			} else {
				activity.showToast("网络繁忙，请重试", activity);
			}
			break;
		case 25:
			// A bg outside 1 to 6, including 0 when the key is absent, leaves the current cover
			// unchanged.
			int bg = bundle.getInt("bg");
			if (bg == 1) {
				activity.wallImage.setImageResource(R.drawable.cover_1);
			} else if (bg == 2) {
				activity.wallImage.setImageResource(R.drawable.cover_2);
			} else if (bg == 3) {
				activity.wallImage.setImageResource(R.drawable.cover_3);
			} else if (bg == 4) {
				activity.wallImage.setImageResource(R.drawable.cover_4);
			} else if (bg == 5) {
				activity.wallImage.setImageResource(R.drawable.cover_5);
			} else if (bg == 6) {
				activity.wallImage.setImageResource(R.drawable.cover_6);
			}
			break;
		case 34:
			if (activity.isMine) {
				activity.newMessageImage.setVisibility(View.VISIBLE);
			}
			break;
		case 1020:
			// message.obj must hold a JSONArray; it is taken now, as the message is recycled once
			// this returns, and uploaded once the login check passes.
			activity.app.checkLoginAsync(new MessageResultCallback(this,
					(JSONArray) message.obj));
			// The shared photo selection is cleared here, after the picture array has been handed
			// to the callback.
			PhotoSelection.clear();
			break;
		case 1030:
			activity.visitorAdapter = new VisitorAdapter(activity,
					activity.userProfile.getVisitors(), activity.app);
			activity.visitorGrid.setAdapter(activity.visitorAdapter);
			break;
		case 1040:
			// Null, showing and finishing are all checked so that show is never called on a
			// missing dialog or a closing activity.
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing() == false
					&& !activity.isFinishing()) {
				activity.loadingDialog.show();
			}
			break;
		case 1050:
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()
					&& !activity.isFinishing()) {
				activity.loadingDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
