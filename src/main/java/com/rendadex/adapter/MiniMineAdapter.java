/*
 * Renders TrystInfo entries as rows of two kinds, chosen by getItemType. Type 1 is a full entry
 * showing title, publish time, place, content, tryst time, apply count and a finished label. Any
 * other type shows only a load-more button. The click listener classes read this adapter's
 * package-visible items and listener fields at click time, so a list set later through setItems is
 * what later clicks look up.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.IndexListener;
import com.rendadex.callback.ToggleListener;
import com.rendadex.model.TrystInfo;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class MiniMineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private WXApplication app;
	private Context context;
	/**
	 * Package-visible so the click listeners can look up entries by position.
	 */
	ArrayList<TrystInfo> items;
	ToggleListener itemClickListener;
	/**
	 * Read by MiniMineLoadMoreListener when a load-more button is clicked.
	 */
	IndexListener loadMoreListener;

	public MiniMineAdapter(Context context, ArrayList<TrystInfo> items,
			WXApplication app, ToggleListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.app = app;

	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MiniMineHolder holder;
		// Both row kinds use the same layout, so every holder carries the views of both.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wx_mini_mine_listitem, null);
			holder = new MiniMineHolder();
			holder.applyCount = (TextView) convertView.findViewById(R.id.mini_mine_applyCount);
			holder.finishedLabel = (TextView) convertView.findViewById(R.id.dateIsFinish);
			holder.container = (LinearLayout) convertView.findViewById(R.id.mini_container);
			holder.where = (TextView) convertView
					.findViewById(R.id.mini_mine_listitem_where);
			holder.time = (TextView) convertView
					.findViewById(R.id.mini_mine_listitem_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.mini_mine_listitem_content);
			holder.title = (TextView) convertView
					.findViewById(R.id.mini_mine_listitem_title);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.mini_mine_listitem_publish_time);
			holder.loadMoreButton = (Button) convertView
			        .findViewById(R.id.mini_mine_load_more);
			convertView.setTag(holder);
		} else {
			holder = (MiniMineHolder) convertView.getTag();
		}
		TrystInfo item = items.get(position);
		// Each branch resets the visibility of the views the other branch changes, since a
		// recycled row may have been the other kind.
		if (item.getItemType() == 1) {
			holder.loadMoreButton.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.VISIBLE);
			holder.title.setText(items.get(position).getTitle());
			holder.publishTime.setText(WXApplication.formatChatTime(items
					.get(position).getPublishTime(), 2));
			// A null or empty location is shown as the placeholder text 待定.
			if (TextUtils.isEmpty(item.getLocation()) || item.getLocation().equals("")) {
				holder.where.setText("待定");
			} else {
				holder.where.setText(item.getLocation());
			}
			holder.content.setText(item.getContent());
			holder.time.setText(item.getTrystTime());
			// Appending "" turns the numeric count into text.
			holder.applyCount.setText(item.getApplyCount()+"");
			// Status 2 shows the finished label; any other status hides it.
			if(item.getStatus() == 2){
				holder.finishedLabel.setVisibility(View.VISIBLE);
			}else{
				holder.finishedLabel.setVisibility(View.GONE);
			}
			// The listener keeps only the position and reads items when it is clicked.
			convertView.setOnClickListener(new MiniMineItemClickListener(this, position));
		} else {
			// Hides the content block for load-more rows. The type-1 branch sets it visible
			// again when a view is recycled.
			holder.container.setVisibility(View.GONE);
			holder.loadMoreButton.setVisibility(View.VISIBLE);
			// The load-more listener reads the entry just above this position, so a load-more row
			// must come after at least one entry.
			holder.loadMoreButton.setOnClickListener(new MiniMineLoadMoreListener(this, position));

		}
		return convertView;
	}

	static private class MiniMineHolder {
		TextView where;
		TextView time;
		TextView title;
		TextView publishTime;
		TextView content;
		TextView applyCount;
		TextView finishedLabel;
		Button loadMoreButton;
		LinearLayout container;

	}

	/**
	 * Replaces the list and asks the attached view to redraw; listeners made earlier then look up
	 * their positions in the new list.
	 */
	public void setItems(ArrayList<TrystInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
