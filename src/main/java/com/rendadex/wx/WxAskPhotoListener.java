/*
 * Handles a tap on a question's image by filling the shared OtherPhotoStore list with that
 * question's images and opening PublishPhotoActivity at the tapped one. Every other callback does
 * nothing.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;
import com.rendadex.callback.ChatActionListener;

class WxAskPhotoListener implements ChatActionListener {
	final WxAskActivity activity;

	WxAskPhotoListener(WxAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBindItem(int position, TextView ansView, TextView timeView,
			LinearLayout layout) {

	}

	@Override
	public void onSelect(int position) {

	}

	@Override
	public void onRemove(int position) {

	}

	@Override
	public void onUpdate(int position) {

	}

	@Override
	public void onDelete(int position) {

	}

	@Override
	public void onRefresh(int position) {

	}

	@Override
	public void onSelectWithValue(int position, int imageIndex) {

		// Clearing first keeps images from a previously viewed question out of the list.
		OtherPhotoStore.getPhotos().clear();
		int length = activity.questions.get(position).getImages().length;
		for (int i = 0; i < length; i++) {
			PhotoItem imgBean = new PhotoItem();
			imgBean.setImage(activity.questions
					.get(position).getImages()[i]);
			OtherPhotoStore.getPhotos().add(imgBean);
		}
		Bundle bundle = new Bundle();
		bundle.putString("state", "online");
		bundle.putBoolean("isMine", false);
		// This is the tapped image's index within the list just built; for example, the second of
		// three images gives 1.
		bundle.putInt("position", imageIndex);
		activity.startActivityWithExtras(PublishPhotoActivity.class, bundle);
	}

	@Override
	public void onRemoveWithValue(int position, int index) {

	}
}
