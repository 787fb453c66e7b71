/*
 * Image loader callback used by PhotoViewerPagerAdapter for popular and other photos. When a load
 * completes, it wraps the target view in a PhotoViewAttacher for zooming. It then registers an
 * EdgeCheckListener that tells the owner's TouchViewPager whether the photo extends past either
 * screen edge. The failure, start and cancel callbacks do nothing.
 */
package com.rendadex.adapter;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

//imageloader赋值时的监听
class PhotoThumbLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final PhotoViewerPagerAdapter owner;

    PhotoThumbLoadListener(PhotoViewerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // Attached to the view of the page that finished loading.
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
