/*
 * Binds ChatMessage rows to a crowd chat layout. getView reuses rows through ChatViewHolder,
 * decides whether a time header shows, then calls bindMessageView. bindMessageView places the
 * bubble left or right, depending on whether the message is the user's own, and fills in avatar,
 * sender info and emoji-rendered text. Small listener classes handle the rest: row taps post to
 * the supplied Handler, long presses open a copy popup kept in the popup field, and avatar taps
 * open the sender's contact page. The context, messages, handler and popup fields are
 * package-visible because those listener classes read and write them directly.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.ChatMessage;
import com.rendadex.dialog.PromptDialog;
import com.rendadex.util.Emoji;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends BaseAdapter {
	Context context;
	ArrayList<ChatMessage> messages;
	/**
	 * Holds the time of the first message and is set only when row 0 is bound; later rows compare
	 * against their direct predecessor instead.
	 */
	private String lastDate = "";
	Handler handler;
	/**
	 * Set by ChatMessageLongClickListener when a long press opens the dialog, and set back to null
	 * by CopyChatMessageListener after copying.
	 */
	PromptDialog popup = null;
	/**
	 * Shared between getView and bindMessageView for the row being bound; the other-sender branch
	 * replaces it with its own instance.
	 */
	private RelativeLayout.LayoutParams params;

	private WXApplication app;

	public ChatAdapter(Context context, ArrayList<ChatMessage> messages, Handler handler, WXApplication app) {
		this.app = app;
		this.messages = messages;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 定义ViewHolder
	final class ChatViewHolder {
		public ImageView image;
		public TextView time;
		public TextView dateline;
		public TextView content;
		public ImageView leftPhoto;
		public ImageView rightPhoto;
		public LinearLayout timeContainer;
		public TextView nickName;
		public ImageView sex;
		public LinearLayout infoContainer;
		public RelativeLayout contentContainer;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh params object per bind keeps a rule added for an earlier row, such as
		// ALIGN_PARENT_RIGHT, from carrying over to this row.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ChatViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.crowd_item, null);
			holder = new ChatViewHolder();
			// 加载图片
			holder.image = (ImageView) convertView.findViewById(R.id.chat_imageView);
			holder.time = (TextView) convertView.findViewById(R.id.chat_time);
			holder.dateline = (TextView) convertView.findViewById(R.id.chat_dateline);
			// 加载文字
			holder.content = (TextView) convertView.findViewById(R.id.chat_content);
			holder.leftPhoto = (ImageView) convertView.findViewById(R.id.chat_leftPhoto);
			holder.rightPhoto = (ImageView) convertView.findViewById(R.id.chat_rightPhoto);
			holder.timeContainer = (LinearLayout) convertView.findViewById(R.id.chat_timeContainer);
			holder.infoContainer = (LinearLayout) convertView.findViewById(R.id.chat_info_container);
			holder.nickName = (TextView) convertView.findViewById(R.id.chat_nickName);
			holder.sex = (ImageView) convertView.findViewById(R.id.chat_sex);

			holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.content_container);

			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// 第一条消息总是显示时间，其余与上一条相隔足够久才显示
		if (position == 0) {
			holder.time.setVisibility(View.VISIBLE);
			lastDate = messages.get(position).getTime();

			holder.time.setText(WXApplication.formatChatTime(lastDate, 1));
		} else {
			// Example: times 10:00:00 then 10:02:00 differ by 120000 ms and show a label, while
			// 10:00:00 then 10:01:59 return an empty label and hide the view.
			String timeLabel = getTimeLabel(messages.get(position - 1).getTime(), messages.get(position).getTime());
			if (timeLabel.equals("")) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(timeLabel);
			}
		}
		// The time container is hidden on every bind, whatever the time label above ended up as.
		holder.timeContainer.setVisibility(View.GONE);

		// 正文信息绑定
		bindMessageView(position, holder);

		// New listeners are attached on each bind, so a recycled row never keeps the position of
		// the item it showed before.
		convertView.setOnClickListener(new NotifyHandlerListener(this));
		convertView.setOnLongClickListener(new ChatMessageLongClickListener(this, position));

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws. The delete and copy listeners call it with the same
	 * list after removing an entry.
	 */
	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	/**
	 * 对正文消息加载绑定
	 */
	private void bindMessageView(int position, final ChatViewHolder holder) {

		// 自己发送的消息
		if (messages.get(position).isMine()) {

			holder.content.setTextColor(Color.parseColor("#363636"));// 字体颜色
			holder.leftPhoto.setVisibility(View.INVISIBLE);
			holder.rightPhoto.setVisibility(View.VISIBLE);

			// Uses the params built in getView, which have no alignment rule yet, so only
			// ALIGN_PARENT_RIGHT is set.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.content.setLayoutParams(params);

			holder.content.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_talk));

			holder.infoContainer.setVisibility(View.INVISIBLE);

			// The user's own messages always show the application's head picture, not an avatar
			// carried by the message.
			ImageLoader.getInstance().displayImage(app.getHeadPic(), holder.rightPhoto);

		} else {
			holder.content.setTextColor(Color.parseColor("#ffffff"));

			// A new instance here means the right-alignment object built in getView is never
			// reused for a left-aligned bubble.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			holder.rightPhoto.setVisibility(View.INVISIBLE);
			holder.leftPhoto.setVisibility(View.VISIBLE);

			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.content.setLayoutParams(params);

			holder.infoContainer.setVisibility(View.VISIBLE);

			holder.content.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.other_talk));

			holder.nickName.setText(messages.get(position).getNickName());

			ImageLoader.getInstance().displayImage(messages.get(position).getAvatar(), holder.leftPhoto);
			// The listener captures this position to open that sender's contact page when the
			// avatar is tapped.
			holder.leftPhoto.setOnClickListener(new OpenSenderDetailListener(this, position));
			// Sex "1" selects the boy drawable and any other non-empty value the other drawable.
			// An empty or null value leaves whatever background the recycled view already had.
			if (!TextUtils.isEmpty(messages.get(position).getSex())) {
				if (messages.get(position).getSex().equals("1")) {
					holder.sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boy));
				} else {
					holder.sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gril));
				}
			}

		}

		// 正文信息显示
		holder.image.setVisibility(View.GONE);
		// The image view was just hidden, so every row shows its content as text, with emoji codes
		// turned into spans by Emoji.toEmojiSpannable.
		holder.content.setVisibility(View.VISIBLE);

		SpannableString spannableString = Emoji.toEmojiSpannable(context, messages.get(position).getContent());

		holder.content.setText(spannableString);
	}

	/**
	 * 时间显示：两条消息相隔两分钟以上时返回后一条的时间标签，否则返回空串
	 */
	public String getTimeLabel(String date1, String date2) {

		// A new formatter per call; both strings must match yyyy-MM-dd HH:mm:ss or parsing fails.
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date localDate1 = localSimpleDateFormat.parse(date1);
			Date localDate2 = localSimpleDateFormat.parse(date2);
			Long time1 = Long.valueOf(localDate1.getTime());
			Long time2 = Long.valueOf(localDate2.getTime());
			// 120000 ms is two minutes, so a gap of exactly two minutes already gives a label. A
			// message dated before its predecessor gives a negative gap and no label.
			if (time2 - time1 >= 120000L)
				return WXApplication.formatChatTime(date2, 1);
		} catch (ParseException e) {

			// An unparsable time falls through to the empty string, which the caller treats as
			// hiding the label.
			e.printStackTrace();
		}
		return "";
	}
}
