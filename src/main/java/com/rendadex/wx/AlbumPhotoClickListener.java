/*
 * Handles a tap on a thumbnail in the selected-photos strip by toggling that photo off in the
 * album view.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;

class AlbumPhotoClickListener implements View.OnClickListener {
	final AlbumPhotoActivity activity;

	AlbumPhotoClickListener(AlbumPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped view's child index is used as the index into PhotoSelection's list, so the
		// strip's children must stay in the same order as that list.
		PhotoItem item = PhotoSelection.getPhotos().get(activity.selectedLayout.indexOfChild(v));
		activity.togglePhoto(item.getPosition(), AlbumPhotoActivity.ImageType.PHOTO_SMALL, false, true);
	}
}
