package com.rendadex.wx;

import android.graphics.Bitmap;
import android.view.View;

import java.lang.ref.SoftReference;

/**
 * Shows the default avatar on three of the callbacks and caches the bitmap when a load completes.
 */
class MessageImageLoadListener implements com.a.a.b.a.d {
	final MessageActivity.MessageAdapter adapter;
	private final int position;


	MessageImageLoadListener(MessageActivity.MessageAdapter adapter, int id) {
		this.adapter = adapter;
		this.position = id;
	}

	@Override
	public void a(String s, View view) {
		// This targets the activity's shared holder, not the view passed in, so it may change a
		// different row.
		adapter.activity.holder.avatarImage.setBackgroundResource(R.drawable.normal_pic);
	}

	@Override
	public void a(String s, View view, Bitmap bitmap) {
		// The cache is keyed by the item's avatar URL and holds the bitmap through a
		// SoftReference, so it can be freed under memory pressure.
		adapter.activity.avatarCache.put(adapter.items.get(position).getAvatarUrl(), new SoftReference<>(bitmap));
	}

	@Override
	public void a(String s, View view, com.a.a.b.a.b reason) {
		adapter.activity.holder.avatarImage.setBackgroundResource(R.drawable.normal_pic);
	}

	@Override
	public void b(String s, View view) {
		adapter.activity.holder.avatarImage.setBackgroundResource(R.drawable.normal_pic);
	}
}
