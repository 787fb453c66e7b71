/*
 * Listener for a multi-platform share status from the Umeng social library. Its start and
 * completion callbacks are both empty, so the share outcome has no effect on the publish screen.
 */
package com.rendadex.wx;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MultiStatusListener implements SocializeListeners.MulStatusListener {
	final WxAskPublishActivity activity;

	MultiStatusListener(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(final MultiStatus status, final int stCode, final SocializeEntity entity) {

	}
}
