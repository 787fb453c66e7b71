/*
 * Tracks an avatar load for one message row. Start, failure and cancel set the placeholder on the
 * activity's holder avatar. A completed load stores the bitmap in the avatar cache under the row's
 * avatar url.
 */
package com.rendadex.wx;

import android.graphics.Bitmap;
import android.view.View;

import java.lang.ref.SoftReference;

class MessageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final MessageActivity.MessageAdapter adapter;
	private final int position;


	MessageImageLoadListener(MessageActivity.MessageAdapter adapter, int id) {
		this.adapter = adapter;
		this.position = id;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
		adapter.activity.holder.avatar.setBackgroundResource(R.drawable.normal_pic);
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// The bitmap is held through a SoftReference, so the system may clear it under memory
		// pressure. Readers of the cache must check the reference for null before use.
		adapter.activity.avatarCache.put(adapter.items.get(position).getAvatarUrl(), new SoftReference<>(bitmap));
	}

	@Override
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		adapter.activity.holder.avatar.setBackgroundResource(R.drawable.normal_pic);
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
		adapter.activity.holder.avatar.setBackgroundResource(R.drawable.normal_pic);
	}
}
