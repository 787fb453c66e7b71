package com.rendadex.adapter;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.graphics.Bitmap;
import android.view.View;

import com.rendadex.util.ViewUtils;

//ImageViewer的加载监听
class PhotoViewerLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    /**
     * Shared owner; the bitmap goes to the owner's latest photo view, not to the view passed in.
     */
    final PhotoViewerPagerAdapter owner;

    PhotoViewerLoadListener(PhotoViewerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        // Rotates using the owner's last stored orientation before showing it.
        owner.photoView.setImageBitmap(ViewUtils.rotateBitmap(owner.imageSize, bitmap));
        // Edge tracking is attached only after the image arrives, so the bounds reflect the real
        // bitmap.
        new PhotoViewAttacher(owner.photoView).setOnMatrixChangeListener(owner.new EdgeCheckListener(owner.viewPager));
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
