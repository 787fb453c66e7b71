package com.rendadex.adapter;

import a.a.a.a.c_2;

import android.graphics.Bitmap;
import android.view.View;

//imageloader赋值时的监听
class PhotoThumbLoadListener implements com.a.a.b.a.d {

    /**
     * For remote images the loader has already set the bitmap, so only edge tracking is added
     * here.
     */
    final PhotoViewerPagerAdapter owner;

    PhotoThumbLoadListener(PhotoViewerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
	public void a(String arg0, View arg1, Bitmap arg2) {
        // Attached to the owner's latest photo view, which may not be the page that finished
        // loading.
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
