/*
 * Renders rows of two kinds from TrystInfo entries, as MiniMineAdapter does: getItemType 1 gives a
 * full entry row, and any other value gives a load-more row built from the same layout. Entry
 * clicks go to MiniMineListItemClickListener and load-more clicks go to
 * MiniMineListLoadMoreListener. Both read this adapter's package-visible items and listener fields
 * at click time rather than copying the entry. In this adapter the location is shown unchanged and
 * the tryst time is formatted with WXApplication.formatTimestamp.
 */
package com.rendadex.adapter;

import android.content.Context;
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

/**
 * Mini mine listview的Adapter
 * 
 */
public class MiniMineListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private WXApplication app;
    private Context context;
    /**
     * Package-visible so the click listeners can resolve their position when clicked.
     */
    ArrayList<TrystInfo> items;
    /**
     * Receives the tryst id, together with true, when an entry row is clicked.
     */
    ToggleListener itemClickListener;
    /**
     * Set by the screen; a load-more click passes it the id of the entry above.
     */
    public IndexListener loadMoreListener;

    public MiniMineListAdapter(Context context, ArrayList<TrystInfo> items, WXApplication app,
            ToggleListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.items = items;
        // The inflater is taken once from the context and reused for every new row.
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.app = app;

    }

    @Override
    public int getCount() {
        int count = 0;
        // Returns 0 for a null or empty list.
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
        MiniMineListHolder holder;
        // A new row looks up every child view once, while a recycled row reuses the holder from
        // its tag, so each bind below must reset every state it touches.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wx_mini_mine_listitem, null);
            holder = new MiniMineListHolder();
            holder.applyCount = (TextView) convertView.findViewById(R.id.mini_mine_applyCount);
            holder.container = (LinearLayout) convertView.findViewById(R.id.mini_container);
            holder.finishedLabel = (TextView) convertView.findViewById(R.id.dateIsFinish);
            holder.where = (TextView) convertView.findViewById(R.id.mini_mine_listitem_where);
            holder.time = (TextView) convertView.findViewById(R.id.mini_mine_listitem_time);
            holder.content = (TextView) convertView.findViewById(R.id.mini_mine_listitem_content);
            holder.title = (TextView) convertView.findViewById(R.id.mini_mine_listitem_title);
            holder.publishTime = (TextView) convertView.findViewById(R.id.mini_mine_listitem_publish_time);
            holder.loadMoreButton = (Button) convertView.findViewById(R.id.mini_mine_load_more);
            convertView.setTag(holder);
        } else {
            holder = (MiniMineListHolder) convertView.getTag();
        }
        TrystInfo item = items.get(position);
        // Each branch restores the visibility that the other branch may have changed on a recycled
        // row.
        if (item.getItemType() == 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.loadMoreButton.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.publishTime.setVisibility(View.VISIBLE);
            holder.title.setText(items.get(position).getTitle());
            holder.publishTime.setText(WXApplication.formatChatTime(items.get(position).getPublishTime(), 2));
            // There is no placeholder here, so a null location leaves the field empty.
            holder.where.setText(item.getLocation());
            holder.content.setText(item.getContent());
            holder.time.setText(WXApplication.formatTimestamp(item.getTrystTime()));
            holder.applyCount.setText(item.getApplyCount()+"");
            // Status 2 shows the finished label; any other status hides it.
            if(item.getStatus() == 2){
                holder.finishedLabel.setVisibility(View.VISIBLE);
            }else{
                holder.finishedLabel.setVisibility(View.GONE);
            }
            // Set on the whole row; only the position is captured.
            convertView.setOnClickListener(new MiniMineListItemClickListener(this, position));
        } else {
            // The content block is hidden here; the entry branch shows it again.
            holder.container.setVisibility(View.GONE);
            holder.loadMoreButton.setVisibility(View.VISIBLE);
            // The listener uses the entry at position - 1, so a load-more row must follow at least
            // one entry.
            holder.loadMoreButton.setOnClickListener(new MiniMineListLoadMoreListener(this, position));

        }
        return convertView;
    }

    static private class MiniMineListHolder {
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
     * Swaps in a new list and triggers a redraw; click listeners created earlier look up their
     * stored positions in this new list.
     */
    public void setItems(ArrayList<TrystInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
