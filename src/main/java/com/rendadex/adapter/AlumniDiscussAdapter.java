/*
 * Renders the comments under one post as lines of styled text: the author name, optionally "回复"
 * and a reply target, then a colon and the content, with emoji converted. Each name range gets a
 * colour span and a click span (AuthorSpan, ReplyAuthorSpan or ReplyTargetSpan), and each click
 * span calls the shared callback with a user id. A tap on the row goes through
 * DiscussItemClickListener with postPosition and the comment index. The package-private fields let
 * those helper classes read the comments and the callback.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.Critique;
import com.rendadex.view.TextViewFixTouchConsume;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class AlumniDiscussAdapter extends BaseAdapter
{
	ArrayList<Critique> comments = null;
	private Context context = null;
	ChatActionListener callback = null;
	int postPosition = 0;
	
	public AlumniDiscussAdapter(ArrayList<Critique> comments, Context context, ChatActionListener callback, int postPosition)
	{
		this.callback = callback;
		this.comments = comments;
		this.context = context;
		this.postPosition = postPosition;
	}

	@Override
	public int getCount()
	{
		// comments must be non-null here.
		return comments.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		DiscussHolder holder = null;
		if(convertView == null)
		{
			holder = new DiscussHolder();
			convertView = View.inflate(context, R.layout.alumni_discuss_item, null);
			// A movement method is what lets a TextView pass taps to ClickableSpans; it is set
			// once at inflation because it stays with the view when rows are recycled.
			holder.contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.discuss_content);
			//Important
			holder.contentView.setMovementMethod(TextViewFixTouchConsume.SpanMovementMethod.getInstance());
			convertView.setTag(holder);
		}else
		{
			holder = (DiscussHolder) convertView.getTag();
		}
		
		String author = comments.get(position).getAuthorName();
		String target = "";
		String content;
		
		//Reply
		if(comments.get(position).isReply())
		{
			target = comments.get(position).getTargetName();
			// "回复" is two characters long, and the span offsets below depend on that.
			content = author + "回复" + target + ":" + (comments.get(position)).getContent();
		}else
		{
			content = author + ":" + (comments.get(position)).getContent();
		}
		
		SpannableString spannableString = com.rendadex.util.Emoji.toEmojiSpannable(context, content);
		
		//Reply
		if(comments.get(position).isReply())
		{
			//1. Color
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff01a1ff")), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The target range starts after the author plus the two characters of 回复; author "Li"
			// and target "Wang" give "Li回复Wang:…", with the author span at 0–2 and the target span
			// at 4–8.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff01a1ff")), author.length()+2, author.length()+2+target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//2. Action listener
			spannableString.setSpan(new ReplyAuthorSpan(this, position), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ReplyTargetSpan(this, position), author.length()+2, author.length()+2+target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else
		{
			//1. Color
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff01a1ff")), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//2. Action listener
			spannableString.setSpan(new AuthorSpan(this, position), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		holder.contentView.setText(spannableString);
		// A tap on the row reports the owning post and this comment's index.
		convertView.setOnClickListener(new DiscussItemClickListener(this, position));

		return convertView;
	}
	
	/**
	 * 功能：SpannableString内可点击内容的基类，不显示下划线
	 *
	 */
	public class DiscussClickableSpan extends ClickableSpan
	{
		public DiscussClickableSpan()
		{
		}

		/**
		 * Overrides the default, which underlines and recolours link text; the colour comes from
		 * the separate ForegroundColorSpan instead.
		 */
		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setUnderlineText(false);
		}

		/**
		 * Does nothing here; subclasses supply the click.
		 */
		@Override
		public void onClick(View widget)
		{
		}
	}

	private final class DiscussHolder
	{
		public TextViewFixTouchConsume contentView = null;
	}

}
