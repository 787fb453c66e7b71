/*
 * Feeds a grid of local album photos, one cell per AlbumPhoto, each showing the image loaded from
 * its file path plus a selection mark. getView recycles cells through PhotoHolder and rebinds
 * every field on each call, including a fresh click listener, so a reused view never keeps an
 * earlier position. Taps are not handled here: PhotoClickListener hands the cell position and that
 * cell's mark view to the ImageListener given to the constructor. For a selected photo, the
 * adapter also stores the mark view in the shared PhotoSelection entry for that photo's id, but
 * only when the entry holds none yet.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.callback.ImageListener;
import com.rendadex.model.AlbumPhoto;
import com.rendadex.model.PhotoSelection;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class AlbumPhotoAdapter extends BaseAdapter
{
	private ArrayList<AlbumPhoto> photos = null;
	private Context context = null;
	
	private LayoutInflater inflater;
	private ImageListener listener = null;

	
	class PhotoHolder
	{
		public ImageView photoImage;
		public ImageView selectImage;
	}

	public AlbumPhotoAdapter(ArrayList<AlbumPhoto> photos, Context context, ImageListener listener)
	{
		this.photos = photos;
		this.context = context;
		this.listener = listener;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 实例化
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getView is never asked for a cell when no photos were
		// passed.
		return (photos != null && photos.size() >= 1 ? photos.size() : 0);
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PhotoHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.r_item_album_photo, parent, false);
			holder = new PhotoHolder();
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_img);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.photo_select);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PhotoHolder) convertView.getTag();
		}
		
		holder.photoImage.setOnClickListener(new PhotoClickListener(position, holder.selectImage));
		ImageLoader.getInstance().displayImage("file://" + photos.get(position).getPath(), holder.photoImage);
		
		if(photos.get(position).isSelected())
		{
			//Selected
			holder.selectImage.setVisibility(View.VISIBLE);
			
			//If the selected photo has no binded selectedIcon
			if(PhotoSelection.getInstance().get(photos.get(position).getId()).getSelectIcon() == null)
			{
				PhotoSelection.getInstance().get(photos.get(position).getId()).setSelectIcon(holder.selectImage);
			}
		}
		else
		{
			//Unselected
			holder.selectImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Captures the position and mark view at bind time, so the callback gets the cell that was
	 * actually tapped.
	 */
	class PhotoClickListener implements View.OnClickListener
	{
		int position = 0;
		ImageView selectIcon = null;
		
		public PhotoClickListener(int position, ImageView selectIcon)
		{
			this.position = position;
			this.selectIcon = selectIcon;
		}
		
		@Override
		public void onClick(View v)
		{
			listener.onImageReady(position, selectIcon);
		}
	}
}
