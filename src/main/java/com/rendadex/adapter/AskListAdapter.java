/*
 * Renders Question2 items as rows showing a header image, emoji-rendered content, title, time,
 * reply count, a sex badge carrying the age, and an inner GridView of photos. Each getView builds
 * a new AlumniPhotoAdapter2 for the row's photos and attaches two listeners bound to the row
 * position. A row click passes the position and that row's reply-count TextView to the
 * TextCallback. A photo tap passes the row position and the photo's grid index to the
 * ChatActionListener. setAsks replaces the list and asks the widget to redraw.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.Question2;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.callback.TextCallback;
import com.rendadex.util.Emoji;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class AskListAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Question2> asks = null;
	private WXApplication application = null;
	private TextCallback actionListener = null;
	private ChatActionListener gridListener;

	public AskListAdapter(Context context,ArrayList<Question2> asks,WXApplication application,TextCallback actionListener,ChatActionListener gridListener){
		this.context = context;
		this.asks = asks;
		this.application = application;
		this.actionListener = actionListener;
		this.gridListener = gridListener;
	}
	@Override
	public int getCount() {
		// Returns the size when it is positive and 0 otherwise; the list must be non-null because
		// size() is called on it directly.
		return asks.size()>0?asks.size():0;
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
		AskViewHolder holder;
		// The holder is built only for a newly inflated row and kept as the tag, so recycled rows
		// reuse the looked-up views.
		if(null == convertView){
			convertView = View.inflate(context, R.layout.r_ask_item, null);
			holder = new AskViewHolder();
			holder.header = (ImageView) convertView.findViewById(R.id.asker_header);
			holder.content = (TextView) convertView.findViewById(R.id.ask_content);
			holder.title = (TextView) convertView.findViewById(R.id.ask_title);
			holder.time = (TextView) convertView.findViewById(R.id.ask_time);
			holder.replyNum = (TextView) convertView.findViewById(R.id.ask_reply_num);
			holder.sex = (TextView) convertView.findViewById(R.id.asker_sex);
			holder.name = (TextView) convertView.findViewById(R.id.asker_name);
			holder.gridView = (GridView) convertView.findViewById(R.id.ask_gv);
			convertView.setTag(holder);
		}else{
			holder = (AskViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(asks.get(position).getHeaderUrl(), holder.header);
		SpannableString spannableString = Emoji.toEmojiSpannable(context,
				asks.get(position).getContent());
		// A new photo adapter is built on each bind, so a recycled row's grid shows the current
		// item's photos rather than the previous one's.
		AlumniPhotoAdapter2 adapter2 = new AlumniPhotoAdapter2(asks.get(position).getPhotos(), context, application);
		holder.gridView.setAdapter(adapter2);
		// The grid listener is also replaced on each bind so that its stored row position matches
		// the item now shown.
		holder.gridView.setOnItemClickListener(new AskGridItemClickListener(position));
		holder.content.setText(spannableString);
		holder.title.setText(asks.get(position).getTitle());
		holder.time.setText(WXApplication.formatChatTime(asks
				.get(position).getTime(), 2));
		holder.replyNum.setText(asks.get(position).getReplyNum() + "");
		holder.name.setText(asks.get(position).getName());
		// Sex "1" uses the male badge, any other value (including null) the female one.
		if ("1".equals(asks.get(position).getSex())) {
			holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
		} else {
			holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
		}
		// The badge text is the age; its background, chosen above, carries the sex.
		holder.sex.setText(asks.get(position).getAge() + "");
	
		// Hands the callback this row's reply-count view together with the position, so the
		// callback can act on that view.
		convertView.setOnClickListener(new AskItemClickListener(position,holder.replyNum));
		
		return convertView;
		
	}
	
	private final class AskViewHolder {
		public TextView title = null;
		public TextView content = null;
		public ImageView header = null;
		public TextView replyNum = null;
		public TextView time,name;
		public GridView gridView=null;
		public TextView sex;
	}
	
	/**
	 * Swaps in the new list reference and redraws; the list must be non-null, since getCount reads
	 * its size directly.
	 */
	public void setAsks(ArrayList<Question2> asks){
		this.asks = asks;
		notifyDataSetChanged();
	}
	
	/**
	 * A non-static inner class, so it can read the adapter's actionListener; it holds the position
	 * and reply view captured at bind time.
	 */
	class AskItemClickListener implements View.OnClickListener{

		private int position = 0;
		private TextView replyView;

		public AskItemClickListener(int position,TextView replyView) {
			this.position = position;
			this.replyView = replyView;
		}

		

		@Override
		public void onClick(View v) {
			actionListener.onTextUpdate(position, replyView);
		}
		
	}
	
	/**
	 * Maps a photo tap to a pair of row position and photo index; for example, the third photo in
	 * row 4 reports 4 and 2.
	 */
	class AskGridItemClickListener implements AdapterView.OnItemClickListener{

		private int position = 0;
		
		
		AskGridItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> gridParent, View itemView, int itemPosition,
				long itemId) {
			
			
			gridListener.onSelectWithValue(position,itemPosition);
		}
		
	}
}
