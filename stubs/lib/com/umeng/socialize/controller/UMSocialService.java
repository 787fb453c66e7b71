// A plain stand-in for the Umeng share SDK's UMSocialService, not the real SDK: nothing is posted and no
// sign-in page opens; each share or authorisation is handed straight back to the caller's listener as done (200).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMImage;

import java.util.UUID;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage image) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void directShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(media, 200, entity);
	}

	public void postShareMulti(Context context, SocializeListeners.MulStatusListener listener, SHARE_MEDIA... medias) {
		listener.onStart();
		listener.onComplete(new MultiStatus(), 200, entity);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
		listener.onStart(media);
		OauthHelper.setAuthenticated(media, true);
		Bundle value = new Bundle();
		value.putString("uid", UUID.randomUUID().toString());
		listener.onComplete(value, media);
	}

	public void deleteOauth(Context context, SHARE_MEDIA media, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		OauthHelper.setAuthenticated(media, false);
		listener.onComplete(200, entity);
	}
}
