// A plain stand-in for the Umeng share SDK's SocializeConfig, not the real SDK: platforms and listeners are accepted and not used.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SocializeConfig {

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
		return new UMWXHandler();
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
	}
}
