/*
 * Photo click callback on the contacts detail screen. The "isMine" id opens the ADD popup, edit
 * mode opens the DELETE popup, and otherwise PublishPhotoActivity opens with the clicked photo's
 * index.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

import com.rendadex.callback.ViewListener;

class PhotoClickListener implements ViewListener {
	final R_ContactsDetailActivity activity;

	PhotoClickListener(R_ContactsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onViewReady(String photoId, View view) {
		// Stored before branching so later popup actions, such as ContactsUpdateTask deleting by
		// selectedPicPath, know which photo was chosen.
		activity.selectedPicPath = photoId;
		if (photoId.equals("isMine")) {
			activity.showPopup(view,
					R_ContactsDetailActivity.EditMode.ADD);
		} else if (activity.editMode == R_ContactsDetailActivity.EditMode.EDIT) {
			activity.showPopup(view,
					R_ContactsDetailActivity.EditMode.DELETE);
		} else {
			final Bundle bundle = new Bundle();
			bundle.putString("state", "onLine");
			bundle.putBoolean("isMine", activity.isMine);
			// When no photo id matches, the bundle gets no "position" key.
			for (int i = 0; i < activity.userProfile.getPhotos().size(); ++i) {
				if (photoId.equals(activity.userProfile.getPhotos().get(i).getPhotoId())) {
					bundle.putInt("position", i);
					break;
				}
			}
			activity.startActivityWithExtras(PublishPhotoActivity.class, bundle);
		}
	}

}
