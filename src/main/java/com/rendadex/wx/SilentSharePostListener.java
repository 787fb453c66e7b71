/*
 * Share post listener for the ask publish screen whose start and completion callbacks are both
 * empty, so a post made with it reports nothing back to the screen.
 */
package com.rendadex.wx;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SilentSharePostListener implements SocializeListeners.SnsPostListener {
	final WxAskPublishActivity activity;

	SilentSharePostListener(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(final SHARE_MEDIA platform, final int stCode, final SocializeEntity entity) {

	}
}
