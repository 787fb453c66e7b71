/*
 * Shows local photos in a list or grid. Each PhotoItem's file path becomes a file URI for the
 * shared Universal Image Loader instance. The loader also gets the EXIF rotation read from the
 * same path and the row's view holder, wrapped in a RoundedBitmapLoader. Rows are inflated once
 * and reused through a holder stored in the view's tag. setImages swaps the backing list and
 * triggers a redraw.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.PhotoItem;
import com.rendadex.util.ViewUtils;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class AlbumImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<PhotoItem> images;
	public AlbumImageAdapter(Context context, ArrayList<PhotoItem> images) {
		this.context = context;
		this.images = images;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		public ImageView imageView;

		private ViewHolder() {
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any images are picked.
		return this.images == null ? 0 : this.images.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PhotoItem, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_publish_imageview, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		int orientation = ViewUtils.getExifRotation(images.get(position).getPath());
		ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), holder.imageView, new RoundedBitmapLoader(orientation,holder));
		
		return convertView;
	}
	public void setImages(ArrayList<PhotoItem> mImages) {
		images = mImages;
		notifyDataSetChanged();
	}

}
