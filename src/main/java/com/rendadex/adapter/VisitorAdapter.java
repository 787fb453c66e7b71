/*
 * Lists visitors as an avatar, loaded by URL through the shared ImageLoader, and a visit time
 * formatted by WXApplication.formatChatTime; rows are recycled through VisitorHolder.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.Visitor;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class VisitorAdapter extends BaseAdapter
{
	private Context context = null;
	private ArrayList<Visitor> visitors = null;
	private LayoutInflater inflater = null;
	private WXApplication app = null;
	
	public VisitorAdapter(Context context, ArrayList<Visitor> visitors, WXApplication app)
	{
		this.app = app;
		this.context = context;
		this.visitors = visitors;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount()
	{
		// A null or empty list both give zero rows.
		return (visitors == null ? 0 : (visitors.size() > 0? visitors.size() : 0));
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VisitorHolder holder = null;
		if(convertView == null)
		{
			holder = new VisitorHolder();
			convertView = inflater.inflate(R.layout.visitor_item, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.visitor_head);
			holder.timeView = (TextView)convertView.findViewById(R.id.visitor_time);
			convertView.setTag(holder);
		}else
		{
			holder = (VisitorHolder) convertView.getTag();
		}
		
		// The avatar and the time are both rebound on every call, so a recycled row never shows
		// the earlier visitor.
		ImageLoader.getInstance().displayImage(visitors.get(position).getHeadUrl(), holder.headImage);
		// This list passes format mode 2, while the post list passes mode 1 for its timestamps.
		holder.timeView.setText(WXApplication.formatChatTime(visitors.get(position).getTime(), 2));

		return convertView;
	}
	
	/**
	 * Holds the two child views found once at inflation; it is stored as the row's tag.
	 */
	class VisitorHolder
	{
		public ImageView headImage;
		public TextView timeView;
	}
}
