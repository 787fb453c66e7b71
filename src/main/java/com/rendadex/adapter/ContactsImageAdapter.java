/*
 * Fills a four-column grid of square images from a list of URL strings, where the special entry
 * "isMine" shows a camera placeholder instead of a loaded image. Each cell's click reports its URL
 * string and its image view to the ViewListener given at construction.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.callback.ViewListener;
import com.rendadex.util.ViewUtils;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class  ContactsImageAdapter extends
		android.widget.BaseAdapter {
	private Context context = null;
	private ArrayList<String> urls = null;
	private ViewListener listener = null;
	private LinearLayout.LayoutParams layoutParams;
	private int columnWidth = 0;
	private int screenWidth = 0;
	public ContactsImageAdapter(Context context, ArrayList<String> photos,
			WXApplication aaplication, ViewListener listener) {
		this.listener = listener;
		this.context = context;
		this.urls = photos;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Cell side is the screen width minus 15 dp, divided by 4; if 15 dp is 45 px on a 1080 px
		// screen, each cell is (1080 - 45) / 4 = 258 px.
		this.columnWidth = (this.screenWidth - ViewUtils.dpToPx(context, 15)) / 4;
		layoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
	}

	@Override
	public int getCount() {

		// There is no null check here, so the list given to the constructor must be non-null.
		return urls.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ContactHolder contactHolder = null;

		if (view == null) {

			view = View.inflate(context, R.layout.contacts_imageview, null);
			contactHolder = new ContactHolder();
			contactHolder.imageView = (ImageView) view
					.findViewById(R.id.contacts_iv);
			view.setTag(contactHolder);
		} else {

			contactHolder = (ContactHolder) view.getTag();
		}
		contactHolder.imageView.setLayoutParams(layoutParams);
		// For real URLs, any camera background left on a recycled cell is cleared before the load.
		if (!urls.get(position).equals("isMine")) {
			contactHolder.imageView.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(urls.get(position),
					contactHolder.imageView);
		}else{
			// Cancelling the pending load stops a request started for an earlier row from
			// overwriting the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(contactHolder.imageView);
			contactHolder.imageView.setImageDrawable(null);
			contactHolder.imageView.setBackgroundResource(R.drawable.camera_default);
		}
		// A new listener is made on each bind, so a click carries this position's current string,
		// including "isMine".
		contactHolder.imageView.setOnClickListener(new ContactClickListener(urls.get(position), contactHolder.imageView));

		return view;
	}

	class ContactHolder {

		public ImageView imageView;
	}
	

	
	class ContactClickListener implements View.OnClickListener{

		private String url = null;
		private View view = null;
		
		
		
		public ContactClickListener(String url, View view) {
			this.url = url;
			this.view = view;
		}

		@Override
		public void onClick(View arg0) {
			
			listener.onViewReady(url, view);
		}
		
	}

}
