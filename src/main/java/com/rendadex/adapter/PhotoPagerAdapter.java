/*
 * Pages over a fixed list of ImageViews supplied by the caller. Each page adds the view at its
 * position to the container and returns that same view as its key, so isViewFromObject can compare
 * by identity and destroyItem removes the same view.
 */
package com.rendadex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter{

	private ArrayList<ImageView> images = null;
	
	public PhotoPagerAdapter(ArrayList<ImageView> images) {
		this.images = images;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(images.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
