/*
 * Lists School entries by name, one TextView per row, and recycles rows through SchoolHolder;
 * setSchools replaces the list and redraws.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendadex.model.School;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter
{
	private ArrayList<School> schools = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public SchoolAdapter(Context context, ArrayList<School> schools)
	{
		this.schools = schools;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setSchools(ArrayList<School> schools)
	{
		// Keeps the given list itself, not a copy, so later edits to it also need
		// notifyDataSetChanged before the list view shows them.
		this.schools = schools;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list shows no rows.
		return schools == null? 0 : schools.size();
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
		SchoolHolder holder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.school_item, null);
			holder = new SchoolHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.school_item_name);
			convertView.setTag(holder);
		}else
		{
			holder = (SchoolHolder) convertView.getTag();
		}
		
		// Only the name is bound, so a recycled row needs nothing else reset.
		holder.nameView.setText(schools.get(position).getName());

		return convertView;
	}
	
	final class SchoolHolder
	{
		public TextView nameView;
	}
}
