/*
 * Implements ChatActionListener for the asks/answers lists, acting only in onSelectWithValue;
 * every other callback is empty. That method copies the tapped question's image URLs into the
 * shared OtherPhotoStore list and opens PublishPhotoActivity to view them, starting at the tapped
 * image.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;

/**
 * Opens the photos of a question in the list; other actions are ignored.
 */
class AskMineItemListener implements ChatActionListener {

	final WxAskMineActivity mineActivity;

	AskMineItemListener(WxAskMineActivity mineActivity) {
		this.mineActivity = mineActivity;
	}

	@Override
	public void onRemove(int position) {
	}

	@Override
	public void onRemoveWithValue(int position, int value) {
	}

	@Override
	public void onSelect(int position) {
	}

	@Override
	public void onSelectWithValue(int position, int value) {
		// The shared store is cleared first so photos from an earlier question do not stay in the
		// viewer's list.
		OtherPhotoStore.getPhotos().clear();
		// position selects the question, while value is forwarded unchanged as the "position"
		// extra and so indexes the image; any tab other than MY_ANSWER reads askQuestions.
		if (mineActivity.mode == WxAskMineActivity.MineTab.MY_ANSWER) {
			int length = mineActivity.answerQuestions.get(position).getImages().length;
			for (int i = 0; i < length; i++) {
				PhotoItem photoItem = new PhotoItem();
				photoItem.setUrl(mineActivity.answerQuestions.get(position).getImages()[i]);
				OtherPhotoStore.getPhotos().add(photoItem);
			}
		} else {
			int length = mineActivity.askQuestions.get(position).getImages().length;
			for (int i = 0; i < length; i++) {
				PhotoItem photoItem = new PhotoItem();
				photoItem.setUrl(mineActivity.askQuestions.get(position).getImages()[i]);
				OtherPhotoStore.getPhotos().add(photoItem);
			}
		}
		Bundle mBundle = new Bundle();
		mBundle.putString("state", "online");
		mBundle.putBoolean("isMine", false);
		mBundle.putInt("position", value);
		
		mineActivity.startActivityWithExtras(PublishPhotoActivity.class, mBundle);
	}

	@Override
	public void onUpdate(int position) {
	}

	@Override
	public void onBindItem(int position, TextView avatar, TextView name, LinearLayout image) {
	}

	@Override
	public void onRefresh(int position) {
	}

	@Override
	public void onDelete(int deleteId) {
	}
}
