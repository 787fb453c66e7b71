/*
 * Binds a list of Answer objects to recycled answer-row views, with getView filling each row from
 * answers.get(position). The head image and the row itself each get a new listener that stores
 * only the position and calls the adapter's package-visible actionListener. Callers therefore
 * receive indexes into the list, not Answer objects, and must resolve them against the list the
 * adapter holds at click time. setAnswers swaps the list and triggers a redraw.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.Answer;
import com.rendadex.callback.IndexPairListener;
import com.rendadex.util.Emoji;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class AnswerListAdapter extends BaseAdapter {

	private Context context = null;
	ArrayList<Answer> answers = null;
	private WXApplication application = null;
	/**
	 * Package-visible so AnswerHeadClickListener and AnswerItemClickListener can call it directly.
	 */
	IndexPairListener actionListener;

	public AnswerListAdapter(Context context, ArrayList<Answer> answers,
			WXApplication application, IndexPairListener actionListener) {
		this.context = context;
		this.answers = answers;
		this.application = application;
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView is never asked for a position.
		return answers != null ? answers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Answer, so callers index answers themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder holder = null;
		// A holder is created only when a new row is inflated and is kept as the view's tag, so
		// recycled rows skip the findViewById lookups.
		if (null == convertView) {
			holder = new AnswerViewHolder();
			convertView = View.inflate(context, R.layout.ask_answer_item, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.answer_content);
			holder.head = (ImageView) convertView
					.findViewById(R.id.answer_head);
			holder.name = (TextView) convertView.findViewById(R.id.answer_name);
			holder.time = (TextView) convertView.findViewById(R.id.answer_time);
			holder.acceptIcon = (ImageView) convertView
					.findViewById(R.id.ask_accept);
			holder.floor = (TextView) convertView.findViewById(R.id.floor_num);
			convertView.setTag(holder);
		} else {
			holder = (AnswerViewHolder) convertView.getTag();
		}

		SpannableString spannableString = Emoji.toEmojiSpannable(context,
				answers.get(position).getContent());
		holder.content.setText(spannableString);
		ImageLoader.getInstance().displayImage(answers.get(position).getHeadUrl(), holder.head);
		holder.name.setText(answers.get(position).getName());
		holder.time.setText(WXApplication.formatChatTime(
				answers.get(position).getTime(), 1));
		// The floor label is the 1-based position plus a fixed suffix; for example, position 0
		// shows 1 followed by the suffix.
		holder.floor.setText(new StringBuilder(position + 1 + "").append("楼")
				.toString());
		// Listeners are replaced on every bind so that a recycled view reports the position it now
		// shows.
		holder.head.setOnClickListener(new AnswerHeadClickListener(this,
				position));

		// State 2 shows the accept icon, and every other state hides it, which also clears an icon
		// left over on a recycled view.
		if (answers.get(position).getState() == 2) {
			holder.acceptIcon.setVisibility(View.VISIBLE);
		} else {
			holder.acceptIcon.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new AnswerItemClickListener(this,
				position));

		return convertView;
	}

	final class AnswerViewHolder {
		public ImageView head = null;
		public TextView name = null;
		public TextView content = null;
		public TextView time = null;
		public ImageView acceptIcon = null;
		public TextView floor = null;
	}

	/**
	 * Replaces the list reference without copying it and redraws; passing null leaves an empty
	 * list.
	 */
	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}
}
