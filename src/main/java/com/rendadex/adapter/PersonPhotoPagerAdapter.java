/*
 * Pages a list of ContactItem photo URLs, eight per page. Each page is a GridView inflated once in
 * the constructor and bound to a ContactsImageAdapter when the pager shows it. The constructor
 * fixes the page count and splits the URLs before any page is requested. Clicks inside the grids
 * go to the ViewListener passed in.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rendadex.callback.ViewListener;
import com.rendadex.model.ContactItem;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class PersonPhotoPagerAdapter extends android.support.v4.view.PagerAdapter{
	private int total = 0;
	private int pageCount = 0;
	private ArrayList<GridView> gridViews ;
	private ArrayList<ArrayList> pages;
	private ContactsImageAdapter pageAdapter = null;
	private Context context;
	private WXApplication app;
	private ViewListener listener;
	public PersonPhotoPagerAdapter(Context context,ArrayList<ContactItem> photos, WXApplication app, ViewListener listener){
		this.listener = listener;
		this.context = context;
		this.app = app;
		gridViews = new ArrayList<GridView>();
		if(photos != null){
			total = photos.size();
		}else{
			total = 0;
		}
		// Rounds up; for example, 19 % 8 = 3, so 19 / 8 + 1 = 3 pages.
		pageCount = total % 8 == 0 ?  total / 8 : total / 8 + 1; 
		for(int i = 0; i < pageCount; i++){
			gridViews.add(createGridView());
		}
		
		pages = splitPages(photos);
		
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView(gridViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		((ViewPager) container).addView(gridViews.get(position));	
		// A new ContactsImageAdapter is made each time a page is shown, and this field keeps only
		// the latest one.
		pageAdapter  = new ContactsImageAdapter(this.context, pages.get(position), this.app, listener);
		gridViews.get(position).setAdapter(pageAdapter);
		return gridViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private GridView createGridView(){
		
		return (GridView) View.inflate(context, R.layout.person_photo_gridview, null);
	}
	
	private ArrayList<ArrayList> splitPages(ArrayList<ContactItem> photos){
		ArrayList<ArrayList> pages = new ArrayList<ArrayList>();
		ArrayList<String> singlString = null;
		// With 8 or fewer photos, including none, a single list is built; for 0 photos that list
		// is empty while pageCount is 0.
		if(total <= 8){
			singlString = new ArrayList<String>();
			for(int j = 0; j < total; j++){
			singlString.add(photos.get(j).getPhotoUrl());
			}
			pages.add(singlString);
		}else{
			for(int i = 0; i < pageCount; i++){
				singlString =  new ArrayList<String>();
				if(i == pageCount - 1){
					// The last page takes the remainder; for 19 photos, 19 - 2 * 8 = 3 URLs, at
					// indexes 16 to 18.
					int chiCount = total - (pageCount - 1) * 8;
					for(int j = (pageCount - 1) * 8; j < (pageCount - 1) * 8 + chiCount; j++){
						singlString.add(photos.get(j).getPhotoUrl());
					}
				}else{
					for(int j = i * 8; j < (i + 1) * 8; j++){
						singlString.add(photos.get(j).getPhotoUrl());
					}
				}
				pages.add(singlString);
			}
		}
		
		return pages;
	}

}
