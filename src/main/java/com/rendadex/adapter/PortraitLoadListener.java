/*
 * Image-load callback for ChatAdapter2. It ignores start, failure and cancel events, and on
 * success stores the loaded bitmap in the owner's otherAvatar field.
 */
package com.rendadex.adapter;

import android.graphics.Bitmap;
import android.view.View;

class PortraitLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ChatAdapter2 owner;

	PortraitLoadListener(ChatAdapter2 paramChatAdapter2) {
		this.owner = paramChatAdapter2;
	}

	public void onLoadingStarted(String paramString, View paramView) {
	}

	public void onLoadingFailed(String paramString, View paramView, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
		this.owner.otherAvatar = paramBitmap;
	}

	public void onLoadingCancelled(String paramString, View paramView) {
	}
}
