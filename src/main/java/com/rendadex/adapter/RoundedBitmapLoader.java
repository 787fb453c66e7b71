/*
 * On completion, the loaded bitmap goes to the imageView of the holder captured at construction,
 * not to the view the loader passes in. It is turned by the stored orientation through
 * ViewUtils.rotateBitmap. The other three callbacks do nothing, so a failed or cancelled load
 * leaves that image view as it was.
 */
package com.rendadex.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.rendadex.util.ViewUtils;

/**
 * Image load callback that shows the loaded bitmap rotated by its own row's orientation.
 */
class RoundedBitmapLoader implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    private final AlbumImageAdapter.ViewHolder imageHolder;
    final int orientation;

    RoundedBitmapLoader(int orientation, AlbumImageAdapter.ViewHolder imageHolder) {
        this.orientation = orientation;
        this.imageHolder = imageHolder;
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        imageHolder.imageView.setImageBitmap(ViewUtils.rotateBitmap(orientation, arg2));
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {

    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }

}
