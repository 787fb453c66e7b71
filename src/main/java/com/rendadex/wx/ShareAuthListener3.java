/*
 * Reacts to an authorization attempt for one share platform from the ask publish screen. On
 * completion it marks the platform given at construction as selected and swaps that platform's
 * button to its clicked drawable. QZone, Renren and Sina are handled this way, while WeChat circle
 * changes nothing. Errors and cancels each show a short toast.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener3 implements SocializeListeners.UMAuthListener {
	final WxAskPublishActivity activity;
	private final SHARE_MEDIA media;

	ShareAuthListener3(final WxAskPublishActivity activity, final SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onComplete(final Bundle value, final SHARE_MEDIA platform) {
		value.getString("uid");
		// The check uses the platform chosen at construction, not the platform argument passed to
		// onComplete.
		if (media == SHARE_MEDIA.QZONE) {
			activity.qzoneSelected = true;
			activity.shareQqButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.qq_zone_click));
		} else if (media == SHARE_MEDIA.RENREN) {
			activity.renrenSelected = true;
			activity.shareRenrenButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.renren_click));
		} else if (media == SHARE_MEDIA.SINA) {
			activity.sinaSelected = true;
			activity.shareSinaButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sian_click));
		} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {

		}
	}

	@Override
	public void onError(final SocializeException e, final SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(final SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(final SHARE_MEDIA platform) {

	}
}
