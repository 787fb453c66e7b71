/*
 * Receives the result of a social-platform authorization started from the share settings screen.
 * On success, the media given at construction picks which of the activity's QZone, Renren or Sina
 * flags is set to true. The share view for that platform is then refreshed. Errors and
 * cancellations only show a toast, and the start event does nothing.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener2 implements SocializeListeners.UMAuthListener {

	final SettingShareActivity activity;

	private final SHARE_MEDIA media;

	ShareAuthListener2(final SettingShareActivity activity,
			final SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onComplete(final Bundle value, final SHARE_MEDIA platform) {
		value.getString("uid");
		// Branches on the stored media rather than the platform argument, so a listener built for
		// one platform always updates that platform's flag.
		if (media == SHARE_MEDIA.QZONE) {
			activity.qzoneAuthorized = true;
			activity.updateShareView(activity.qzoneAuthorized,
					SHARE_MEDIA.QZONE);
		} else if (media == SHARE_MEDIA.RENREN) {
			activity.renrenAuthorized = true;
			activity.updateShareView(activity.renrenAuthorized,
					SHARE_MEDIA.RENREN);
		} else if (media == SHARE_MEDIA.SINA) {
			activity.sinaAuthorized = true;
			activity.updateShareView(activity.sinaAuthorized,
					SHARE_MEDIA.SINA);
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
