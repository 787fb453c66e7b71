package com.rendadex.adapter;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.MinePhotoStore;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ViewUtils;
import com.rendadex.view.PhotoImageView;
import com.rendadex.view.TouchViewPager;

import java.util.ArrayList;

/**
 * Full-screen photo pager; the source list is picked once by flags: recent, popular, or other,
 * unless a list is given through setPhotos.
 */
public class PhotoViewerPagerAdapter extends android.support.v4.view.PagerAdapter {

	private Context context = null;
	private ArrayList<PhotoItem> photos = null;
	/**
	 * Fixed from the chosen store's size when built, and changed afterwards only by setPhotos.
	 */
	private int count = 0;
	private boolean fromRecent = false;
	private boolean fromPopular = false;
	TouchViewPager viewPager;
	PhotoImageView photoView;

	public PhotoViewerPagerAdapter(Context context, boolean fromRecent,
			boolean fromPopular, TouchViewPager viewPager) {
		this.viewPager = viewPager;
		this.context = context;
		this.fromRecent = fromRecent;
		this.fromPopular = fromPopular;
		if (fromRecent) {
			count = PhotoSelection.getPhotos().size();
		} else if (fromPopular) {
			count = MinePhotoStore.getPhotos().size();
		} else {
			count = OtherPhotoStore.getPhotos().size();
		}

	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((PhotoView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Only the newest page's view is kept, and the load callbacks read this field.
		photoView = new PhotoImageView(context);
		String imageUrl = "";
		if (fromRecent) {
			// The orientation is handed to this page's own load listener.
			PhotoItem item = photos != null ? photos.get(position)
					: PhotoSelection.getPhotos().get(position);
			int imageSize = ViewUtils.getExifRotation(item.getPath());
			// Recent photos are local files, so the path gets the file scheme.
			imageUrl = "file://" + item.getPath();
			ImageLoader.getInstance().displayImage(imageUrl, photoView, new PhotoViewerLoadListener(this, imageSize));
		} else {

			if (fromPopular) {
				// Remote paths switch from the small image folder to the large one.
				imageUrl = (photos != null ? photos.get(position)
						: MinePhotoStore.getPhotos().get(position)).getPath()
						.replace("/imageSmall/", "/imageLarge/");
			} else {

				imageUrl = (photos != null ? photos.get(position)
						: OtherPhotoStore.getPhotos().get(position)).getPath()
						.replace("/imageSmall/", "/imageLarge/");
			}
			ImageLoader.getInstance().displayImage(imageUrl, photoView, new PhotoThumbLoadListener(this));
		}
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	// Every page is treated as changed so the pager rebuilds it.
	@Override
	public int getItemPosition(Object object) {
		// -2 is the pager's "no position" value, so pages are recreated on each refresh.
		return -2;
	}

	/**
	 * Both the count and the pages are taken from this list from now on; the flags still
	 * decide how each page's path is turned into an image address.
	 */
	public void setPhotos(ArrayList<PhotoItem> photos) {
		this.photos = photos;
		this.count = photos.size();
		notifyDataSetChanged();
	}

	class EdgeCheckListener implements PhotoViewAttacher.OnMatrixChangedListener {

		private TouchViewPager viewPager;

		EdgeCheckListener(TouchViewPager viewPager) {
			this.viewPager = viewPager;
		}

		@Override
		public void onMatrixChanged(RectF rectF) {
			boolean isLeft = rectF.left < 0; // Photo at left edge of movement.
			// Past the screen width counts as the right edge; the pager uses both flags to decide
			// whether to swipe.
			boolean isRight = rectF.right > ViewUtils.getScreenWidth(context); // Photo
																			   // at
																			   // right
																			   // edge
																			   // of
																			   // movement.
			viewPager.setEdgeFlags(isLeft, isRight);

		}
	}

}
