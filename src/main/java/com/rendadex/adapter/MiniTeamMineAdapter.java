/*
 * Shows TrystInfo entries in the same wx_mini_mine_apply_item layout as MineApplyAdapter, filling
 * details only for type 1 entries and collapsing the container for all other types. For a type 1
 * row, getView sets title, publish time, place, content and time, logs the status, and shows one
 * of the affirm, wait or refuse badges. That row's click goes to MiniTeamItemClickListener, which
 * reaches back into the package-visible items, application and applyListener. Other rows get
 * MiniTeamEmptyClickListener. setItems replaces the list and redraws.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.model.TrystInfo;
import com.rendadex.callback.IndexListener;
import com.rendadex.callback.ToggleListener;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;
import android.util.Log;

import java.util.ArrayList;

public class MiniTeamMineAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Package-visible, together with application and both listeners, so the click listener classes
	 * in this package can read them when a click arrives.
	 */
	ArrayList<TrystInfo> items = null;
	private LayoutInflater inflater = null;
	WXApplication application = null;
	ToggleListener applyListener = null;
	IndexListener refuseListener;

	public MiniTeamMineAdapter(Context context,
			ArrayList<TrystInfo> trystInfos, WXApplication application,
			ToggleListener applyListener) {
		this.applyListener = applyListener;
		this.context = context;
		items = trystInfos;
		// The inflater comes from the passed context and is used for every new row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.application = application;
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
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
		final MiniTeamViewHolder holder;
		// A holder is made only for a freshly inflated row and kept as its tag, so recycled rows
		// reuse the found views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wx_mini_mine_apply_item,
					null);
			holder = new MiniTeamViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.mini_container);
			holder.waitView = (TextView) convertView
					.findViewById(R.id.mini_mine_wait);
			holder.refuseView = (TextView) convertView
					.findViewById(R.id.mini_mine_refuse);
			holder.affirmView = (TextView) convertView
					.findViewById(R.id.mini_mine_affirm);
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
			convertView.setTag(holder);
		} else {
			holder = (MiniTeamViewHolder) convertView.getTag();
		}

		// Type 1 rows show the container with title, publish time, place, content and status.
		if (items.get(position).getType() == 1) {
			holder.container.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.VISIBLE);
			holder.title.setText(items.get(position).getTitle());
			holder.publishTime.setText(WXApplication.formatChatTime(items.get(
					position).getPublishTime(), 2));

			holder.where.setText(items.get(position).getPlace());
			holder.content.setText(items.get(position).getContent());
			// The time value goes to setText without formatting, unlike the publish time above.
			holder.time.setText((items.get(position).getTime()));

			// Logs the status under the tag R_WxMiniTeamMineActivity on every bind, including
			// binds caused by scrolling.
			Log.d("R_WxMiniTeamMineActivity", items.get(position).getStatus() + "");
			// Status 1 shows affirm, 0 shows wait, and any other value shows refuse; each branch
			// sets all three views so a reused row cannot keep a stale badge.
			if (items.get(position).getStatus() == 1) {
				holder.affirmView.setVisibility(View.VISIBLE);
				holder.refuseView.setVisibility(View.GONE);
				holder.waitView.setVisibility(View.GONE);
			} else if (items.get(position).getStatus() == 0) {
				holder.affirmView.setVisibility(View.GONE);
				holder.refuseView.setVisibility(View.GONE);
				holder.waitView.setVisibility(View.VISIBLE);
			} else {
				holder.affirmView.setVisibility(View.GONE);
				holder.refuseView.setVisibility(View.VISIBLE);
				holder.waitView.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new MiniTeamItemClickListener(this,
					position));
		} else {
			// Hides the whole detail container for rows that are not type 1; the type 1 branch
			// makes it visible again when the view is reused.
			holder.container.setVisibility(View.GONE);
			convertView.setOnClickListener(new MiniTeamEmptyClickListener(this,
					position));
		}

		return convertView;
	}

	private static class MiniTeamViewHolder {
		TextView title;
		TextView time;
		TextView where;
		TextView content;
		TextView affirmView;
		TextView refuseView;
		TextView waitView;
		TextView publishTime;
		LinearLayout container;
	}

	/**
	 * Swaps the list reference and redraws; null or empty gives 0 rows.
	 */
	public void setItems(ArrayList<TrystInfo> infos) {
		items = infos;
		notifyDataSetChanged();
	}
}
