/*
 * Displays TrystInfo entries in the wx_mini_mine_apply_item layout, where only type 1 entries show
 * details and other types collapse the content container. For a type 1 row, getView fills the
 * title, publish time, place, content and meeting time. It also shows exactly one of the affirm,
 * wait or refuse badges, chosen by status. Clicking that row hands the entry id, and whether the
 * app's user published it, to the ToggleListener. Rows of other types get a
 * MineApplyEmptyClickListener instead. The click listeners read items, application and the
 * listeners through package-visible fields at click time, so setItems changes what later clicks
 * resolve to.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class MineApplyAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Package-visible, like application and the two listeners, so the row click listeners in this
	 * package can read them; a null or empty list gives 0 rows.
	 */
	ArrayList<TrystInfo> items = null;
	private LayoutInflater inflater = null;
	WXApplication application = null;
	private Handler handler = null;
	ToggleListener applyListener = null;
	IndexListener refuseListener;

	public MineApplyAdapter(Context context2,
			ArrayList<TrystInfo> trystInfos, WXApplication application,
			ToggleListener applyListener) {
		this.applyListener = applyListener;
		items = trystInfos;
		// Rows are inflated through this inflater, obtained from the passed context.
		inflater = (LayoutInflater) context2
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
		final MineApplyViewHolder holder;
		// The holder is created only when a row is inflated and stored as its tag, so recycled
		// rows skip the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wx_mini_mine_apply_item,
					null);
			holder = new MineApplyViewHolder();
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
			holder = (MineApplyViewHolder) convertView.getTag();
		}

		// Type 1 rows set the container back to visible, since a recycled view may have been
		// hidden by an other-type row.
		if (items.get(position).getType() == 1) {
			holder.container.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.VISIBLE);
			holder.title.setText(items.get(position).getTitle());
			holder.publishTime.setText(WXApplication.formatChatTime(items.get(
					position).getPublishTime(), 2));

			holder.where.setText(items.get(position).getPlace());
			holder.content.setText(items.get(position).getContent());
			// Meeting time is formatted by formatTimestamp, while publish time above uses
			// formatChatTime with mode 2.
			holder.time.setText(WXApplication.formatTimestamp((items.get(
					position).getTime())));

			// A null or empty place replaces the text set just above with a fixed placeholder
			// text.
			if (TextUtils.isEmpty(items.get(position).getPlace())
					|| items.get(position).getPlace().equals("")) {
				holder.where.setText("待定");
			} else {
				holder.where.setText(items.get(position).getPlace());
			}

			// Status 1 shows affirm, 0 shows wait, and any other value, such as 2 or -1, shows
			// refuse; each branch sets all three views, so a recycled row never shows two badges.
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

			convertView.setOnClickListener(new MineApplyItemClickListener(this,
					position));
		} else {
			holder.container.setVisibility(View.GONE);
			convertView.setOnClickListener(new MineApplyEmptyClickListener(this,
					position));
		}

		return convertView;
	}

	private static class MineApplyViewHolder {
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
	 * Replaces the list reference and redraws; a null list shows no rows.
	 */
	public void setItems(ArrayList<TrystInfo> infos) {
		items = infos;
		notifyDataSetChanged();
	}
}
