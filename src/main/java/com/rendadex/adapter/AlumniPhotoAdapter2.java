/*
 * Shows a post's photo URLs as grid cells and loads each one through the shared ImageLoader, using
 * display options from WXApplication; setPhotoUrls swaps the array and redraws.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

public class AlumniPhotoAdapter2 extends BaseAdapter
{
	private String[] photoUrls = null;
	private Context context = null;
	private WXApplication app = null;
	
	// 界面控件
	private AlumniPhotoHolder holder;

	public AlumniPhotoAdapter2(String[] photoUrls, Context context, WXApplication app)
	{
		this.photoUrls = photoUrls;
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount()
	{
		// A null array gives an empty grid.
		return (photoUrls != null ? photoUrls.length : 0);
	}

	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder lives in a field but is reassigned on every call, so it always refers to the
		// cell being bound.
		holder = null;
		if (convertView == null)
		{
			holder = new AlumniPhotoHolder();
			convertView = View.inflate(context, R.layout.alumni_photo_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.alumni_iv);
			convertView.setTag(holder);
		} else
		{
			holder = (AlumniPhotoHolder) convertView.getTag();
		}
		try
		{
			// Exceptions from loading are caught and dropped, so one bad URL leaves that cell's
			// image as it was and the rest of the grid still binds.
			ImageLoader.getInstance().displayImage(photoUrls[position], holder.imageView, app.createDisplayOptions());
		}catch(Exception ex)
		{
		}
		
		return convertView;
	}
	
	/**
	 * Set data sources
	 * @param photoUrls
	 */
	public void setPhotoUrls(String[] photoUrls)
	{
		this.photoUrls = photoUrls;
		notifyDataSetChanged();
	}
	
	final class AlumniPhotoHolder
	{
		public ImageView imageView = null;
	}
}
