/*
 * Pages a ViewPager over prebuilt GridViews, one per page, adding and removing the same view
 * objects as pages come and go.
 */
package com.rendadex.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.listener.GridItemClickListener;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter
{
	private ArrayList<GridView> gridViews = null;
	private ChatActionListener listener = null;

	public GridPagerAdapter(ArrayList<GridView> gridViews, ChatActionListener listener)
	{
		this.gridViews = gridViews;
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return gridViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// instantiateItem returns the page view itself as its key, so a match means the two are
		// the same object.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object)
	{
		((ViewPager) container).removeView(gridViews.get(index));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int i)
	{
		((ViewPager) container).addView(gridViews.get(i));
		// Each time a page is attached, its grid gets a click listener carrying the page index, so
		// the shared listener knows which page was tapped.
		gridViews.get(i).setOnItemClickListener(new GridItemClickListener(i, listener));

		return gridViews.get(i);
	}
}
