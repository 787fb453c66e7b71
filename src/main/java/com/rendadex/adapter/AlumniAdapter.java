/*
 * Binds a feed of AlumniPost entries, each row showing avatar, name, a sex badge with age, time,
 * emoji text, a photo grid, praise names and a discussion list. Rows are recycled through
 * AlumniHolder, so getView sets or clears every view and listener on each call. User actions leave
 * as calls on the ChatActionListener passed in, keyed by the post's index in posts:
 * ActionClickListener for praise, more-discussion and comment taps, PhotoItemClickListener for
 * grid taps and DeleteClickListener for the owner's delete button, while AlumniAvatarListener
 * opens the poster's contact page. The nested photo and discussion lists get new adapters,
 * AlumniPhotoAdapter2 and AlumniDiscussAdapter, on every bind.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.model.AlumniPost;
import com.rendadex.util.ViewUtils;
import com.rendadex.view.AlumniDiscussListView;
import com.rendadex.view.AlumniGridView;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.util.ArrayList;

public class AlumniAdapter extends BaseAdapter
{
	/**
	 * Package-private so AlumniAvatarListener can read the poster's user id and start an activity
	 * from this adapter.
	 */
	ArrayList<AlumniPost> posts = null;
	Activity activity = null;
	private WXApplication app = null;
	
	private ChatActionListener callback = null;

	public AlumniAdapter(ArrayList<AlumniPost> posts, Activity activity, WXApplication app, ChatActionListener callback)
	{
		this.app = app;
		this.posts = posts;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public int getCount()
	{
		return (posts == null ? 0 : (posts.size() > 0 ? posts.size() : 0));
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		AlumniHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(activity, R.layout.alumni_item, null);
			holder = new AlumniHolder();
			holder.discussContainer = (LinearLayout) convertView.findViewById(R.id.alumni_discuss_container);
			holder.praiseContainer = (LinearLayout) convertView.findViewById(R.id.alumni_praise_container);
			holder.contentView = (TextView) convertView.findViewById(R.id.alumni_content);
			holder.headImage = (ImageView) convertView.findViewById(R.id.alumni_head);
			holder.discussList = (AlumniDiscussListView) convertView.findViewById(R.id.alumni_discuss);
			holder.photoGrid = (AlumniGridView) convertView.findViewById(R.id.alumni_gv);
			holder.nameView = (TextView) convertView.findViewById(R.id.alumni_name);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.alumni_praise_tv);
			holder.discussCountView = (TextView) convertView.findViewById(R.id.alumni_discuss_tv);
			holder.sexView = (TextView) convertView.findViewById(R.id.alumni_sex);
			holder.timeView = (TextView) convertView.findViewById(R.id.alumni_time);
			holder.praiseWhoView = (TextView) convertView.findViewById(R.id.parise_who);
			holder.moreDiscussView = (ImageView) convertView.findViewById(R.id.alumni_more_discuss);
			holder.deleteView = (TextView)convertView.findViewById(R.id.alumni_delete);
			convertView.setTag(holder);
		} else
		{
			holder = (AlumniHolder) convertView.getTag();
		}
		// Every section below reads posts.get(position) directly, so posts must still hold this
		// index at bind time; list changes are announced through setPosts, which calls
		// notifyDataSetChanged.
		holder.timeView.setText(WXApplication.formatChatTime(posts.get(position).getTime(), 1));

		// Comment
		holder.discussCountView.setOnClickListener(new ActionClickListener(position, ActionType.DISCUSS, null, null));

		// Content
		SpannableString spannableString = com.rendadex.util.Emoji.toEmojiSpannable(activity, posts.get(position).getContent());
		holder.contentView.setText(spannableString);

		// Avatar
		try
		{
			// Any exception from the image loader is caught and dropped, so the rest of the row
			// still binds.
			ImageLoader.getInstance().displayImage(posts.get(position).getHeadUrl(), holder.headImage);
		}catch(Exception ex)
		{
		}
		// A new listener on each bind ties the tap to this row's position, so a recycled head view
		// opens the right poster.
		holder.headImage.setOnClickListener(new AlumniAvatarListener(this, position));

		// Name
		holder.nameView.setText(posts.get(position).getName());

		// Sex
		if (posts.get(position).getSex().equals("1"))
		{
			// Sex code "1" selects the male badge and "2" the female one; the badge's text is the
			// age.
			holder.sexView.setBackgroundResource(R.drawable.contacts_sex_male);
		} else if (posts.get(position).getSex().equals("2"))
		{
			holder.sexView.setBackgroundResource(R.drawable.contacts_sex_female);
		}
		holder.sexView.setText(posts.get(position).getAge() + "");

		// Photos
		if (posts.get(position).hasPhotos())
		{
			// The grid gets a new AlumniPhotoAdapter2 on every bind, so a recycled row never shows
			// another post's photos; grid clicks report this post's position plus the photo index.
			holder.photoGrid.setVisibility(View.VISIBLE);
			holder.photoGrid.setAdapter(new AlumniPhotoAdapter2(posts.get(position).getPhotos(), activity, app));
			holder.photoGrid.setOnItemClickListener(new PhotoItemClickListener(position, ActionType.PHOTO));
		} else
		{
			holder.photoGrid.setVisibility(View.GONE);
		}

		// Praise
		if (!posts.get(position).hasPraise())
		{
			holder.praiseContainer.setVisibility(View.GONE);
			// No praise yet: the names container is hidden and the count shows the unpraised icon;
			// the PRAISE listener carries the names view and container so the callback can fill
			// them and show them.
			holder.praiseCountView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.alumni_unpraise), null, null, null);
			holder.praiseCountView.setOnClickListener(new ActionClickListener(position, ActionType.PRAISE, holder.praiseWhoView, holder.praiseContainer));
		} else
		{
			holder.praiseContainer.setVisibility(View.VISIBLE);
			// Names are joined with commas; for example, {"Li","Wang"} becomes "Li,Wang".
			holder.praiseWhoView.setText(joinWithComma(posts.get(position).getPraiseNames()));
			// When the user has already praised, the listener a recycled view got for an earlier
			// row is cleared.
			if (posts.get(position).isPraised())
			{
				holder.praiseCountView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.alumni_praise), null, null, null);
				holder.praiseCountView.setOnClickListener(null);
			} else
			{
				holder.praiseCountView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.alumni_unpraise), null, null, null);
				holder.praiseCountView.setOnClickListener(new ActionClickListener(position, ActionType.PRAISE, holder.praiseWhoView, holder.praiseContainer));
			}
		}

		// Discuss
		if (!posts.get(position).hasDiscuss())
		{
			holder.discussContainer.setVisibility(View.GONE);
		}else
		{
			// Three or fewer comments hide the more button; a count of 4 shows it with a
			// MOREDISCUSS listener.
			if (posts.get(position).getDiscussCount() <= 3)
			{
				holder.moreDiscussView.setVisibility(View.GONE);
			} else
			{
				holder.moreDiscussView.setVisibility(View.VISIBLE);
				holder.moreDiscussView.setOnClickListener(new ActionClickListener(position, ActionType.MOREDISCUSS, null, null));
			}
		
			holder.discussContainer.setVisibility(View.VISIBLE);
			// The discussion adapter gets this post's position so taps on its comments are
			// reported against the right post.
			holder.discussList.setAdapter(new AlumniDiscussAdapter(posts.get(position).getDiscusses(), activity, callback, position));
			ViewUtils.setListViewHeight(holder.discussList);
		}
		
		//If mine to delete
		if(posts.get(position).isMine())
		{
			// Only the owner's posts show the delete button; a tap reports the position through
			// callback.onRefresh.
			holder.deleteView.setVisibility(View.VISIBLE);
			
			holder.deleteView.setOnClickListener(new DeleteClickListener(position));
		}else
		{
			holder.deleteView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Set data sources
	 * 
	 * @param posts
	 */
	public void setPosts(ArrayList<AlumniPost> posts)
	{
		// Keeps the given list itself, not a copy, so later edits to the same list also need
		// notifyDataSetChanged.
		this.posts = posts;
		notifyDataSetChanged();
	}

	// 点赞、更多评论、评论点击
	class ActionClickListener implements View.OnClickListener
	{
		private int position = 0;
		private ActionType action = null;
		private TextView praiseView = null;
		private LinearLayout praiseContainer = null;

		public ActionClickListener(int position, ActionType action, TextView praiseView, LinearLayout praiseContainer)
		{
			this.position = position; // 记录该消息在数据源中的位置
			this.action = action;
			this.praiseView = praiseView;
			this.praiseContainer = praiseContainer;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View arg0)
		{
			// PRAISE passes the tapped view, names view and container to onBindItem; MOREDISCUSS
			// calls onSelect and DISCUSS calls onRemove, each with only the post position.
			if (action == ActionType.PRAISE)
			{
				callback.onBindItem(position, (TextView) arg0, praiseView, praiseContainer);
			} else if (action == ActionType.MOREDISCUSS)
			{
				callback.onSelect(position);
			} else if (action == ActionType.DISCUSS)
			{
				callback.onRemove(position);
			}
		}
	}

	/**
	 * Tells the shared listener classes which callback to make; REPLY is checked only in
	 * PhotoItemClickListener.
	 */
	private enum ActionType
	{
		PRAISE, MOREDISCUSS, DISCUSS, PHOTO, REPLY;
	}

	// 照片点击
	class PhotoItemClickListener implements AdapterView.OnItemClickListener
	{
		private int position = 0;
		private ActionType action = null;

		PhotoItemClickListener(int position, ActionType action)
		{
			this.position = position;
			this.action = action;
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
		{
			// position is the post and pos is the tapped photo's index inside that post's grid.
			if (action == ActionType.PHOTO)
			{
				callback.onSelectWithValue(position, pos);
			} else if (action == ActionType.REPLY)
			{
				callback.onRemoveWithValue(position, pos);
			}
		}
	}

	/**
	 * Caches the row's child views from the single findViewById pass at inflation and is stored as
	 * the row's tag.
	 */
	final class AlumniHolder
	{
		public ImageView headImage = null;
		public TextView nameView = null;
		public TextView sexView = null;
		public TextView timeView = null;
		public TextView praiseCountView = null;
		public TextView discussCountView = null;
		public TextView contentView = null;
		public AlumniGridView photoGrid = null;
		public LinearLayout praiseContainer = null;
		public TextView praiseWhoView = null;
		public LinearLayout discussContainer = null;
		public AlumniDiscussListView discussList = null;
		public ImageView moreDiscussView = null;
		public TextView deleteView = null;
	}
	
	/**
	 * Captures the post position at bind time and passes it to callback.onRefresh when the delete
	 * text is tapped.
	 */
	class DeleteClickListener implements View.OnClickListener
	{
		int position = 0;
		
		DeleteClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			callback.onRefresh(position);
		}
	}

	// 逗号分隔
	private String joinWithComma(String[] parts)
	{
		// Expects at least one element, since parts[0] is read before the loop; a single name
		// comes back unchanged.
		StringBuffer buffer = new StringBuffer();
		buffer.append(parts[0]);
		for (int i = 1; i < parts.length; i++)
		{
			buffer.append("," + parts[i]);
		}
		return buffer.toString();
	}

}
