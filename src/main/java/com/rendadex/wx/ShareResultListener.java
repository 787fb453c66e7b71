/*
 * Handles the result of a share post from the ask publish screen. Status 200 switches the friend
 * share button to its clicked drawable and sets friendShareBusy; any other status shows a short
 * failure toast.
 */
package com.rendadex.wx;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final WxAskPublishActivity activity;

	ShareResultListener(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(final SHARE_MEDIA platform, final int stCode, final SocializeEntity entity) {
		if (stCode == 200) {
			activity.shareFriendButton
					.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.friend_alumni_click));
			activity.friendShareBusy = true;
		} else {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
