package com.rendadex.adapter;

import a.a.a.a.c_2;

import android.graphics.Bitmap;
import android.view.View;

import com.rendadex.util.ViewUtils;

//ImageViewer的加载监听
class PhotoViewerLoadListener implements com.a.a.b.a.d {

    /**
     * Shared owner; the bitmap goes to the owner's latest photo view, not to the view passed in.
     */
    final PhotoViewerPagerAdapter owner;

    PhotoViewerLoadListener(PhotoViewerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
	public void a(String arg0, View arg1, Bitmap bitmap) {
        // Rotates using the owner's last stored orientation before showing it.
        owner.photoView.setImageBitmap(ViewUtils.rotateBitmap(owner.imageSize, bitmap));
        // Edge tracking is attached only after the image arrives, so the bounds reflect the real
        // bitmap.
        new c_2(owner.photoView).a(owner.new EdgeCheckListener(owner.viewPager));
    }

    @Override
	public void a(String arg0, View arg1, com.a.a.b.a.b arg2) {

    }

    @Override
	public void a(String arg0, View arg1) {

    }

    @Override
	public void b(String arg0, View arg1) {

    }

}
