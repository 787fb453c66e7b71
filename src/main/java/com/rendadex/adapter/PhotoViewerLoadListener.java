package com.rendadex.adapter;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rendadex.util.ViewUtils;

//ImageViewer的加载监听
class PhotoViewerLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    /**
     * Shared owner; the bitmap goes to the view passed in, rotated by its own page's orientation.
     */
    final PhotoViewerPagerAdapter owner;
    final int orientation;

    PhotoViewerLoadListener(PhotoViewerPagerAdapter owner, int orientation) {
        this.owner = owner;
        this.orientation = orientation;
    }

    @Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        // Rotates using the page's own orientation before showing it.
        ((ImageView) arg1).setImageBitmap(ViewUtils.rotateBitmap(orientation, bitmap));
        // Edge tracking is attached only after the image arrives, so the bounds reflect the real
        // bitmap.
        new PhotoViewAttacher((ImageView) arg1).setOnMatrixChangeListener(owner.new EdgeCheckListener(owner.viewPager));
    }

    @Override
	public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

    }

    @Override
	public void onLoadingStarted(String arg0, View arg1) {

    }

    @Override
	public void onLoadingCancelled(String arg0, View arg1) {

    }

}
