/*
 * Toggles a photo's selection when its image is reported ready at a list position. A selected
 * photo is cleared through togglePhoto and its overlay view is hidden. An unselected one is marked
 * only if addPhoto accepts it. Afterwards the finish button is shown whenever the PhotoSelection
 * singleton holds at least one entry.
 */
package com.rendadex.wx;

import android.view.View;
import android.widget.ImageView;

import com.rendadex.callback.ImageListener;
import com.rendadex.model.PhotoSelection;

class AlbumPhotoSelectListener implements ImageListener {

    final AlbumPhotoActivity activity;

    AlbumPhotoSelectListener(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageReady(int position, ImageView image) {
        if(activity.photos.get(position).isSelected()) {
            image.setVisibility(View.INVISIBLE);
            activity.togglePhoto(position, AlbumPhotoActivity.ImageType.PHOTO, false, true);
            activity.photos.get(position).setSelected(false);
        } else {
            // addPhoto can return false, and then both the selected flag and the view stay as they
            // were.
            if(activity.addPhoto(activity.selectedLayout, position, image)) {
                activity.photos.get(position).setSelected(true);
                image.setVisibility(View.VISIBLE);
            }
        }
        // Visibility comes from the PhotoSelection singleton, not from the flags in
        // activity.photos; size 0 hides the button and size 1 or more shows it.
        if (PhotoSelection.getInstance().size() >= 1) {
            activity.finishButton.setVisibility(View.VISIBLE);
        } else {
            activity.finishButton.setVisibility(View.INVISIBLE);
        }
    }

}
