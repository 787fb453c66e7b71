/*
 * Shows the chat session list, with the first row reserved for push notices. onCreate loads
 * sessions from the content provider, puts at index 0 the latest push message, a built summary
 * when there are several, or null when there are none, and binds MessageAdapter. updateNoticeState
 * broadcasts code 20 to application handlers when a session has status 4 or a push message exists,
 * else 21. onResume repeats the teardown-to-boot check, refreshes notice state and registers the
 * handler again.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.datebase.WXContentProvide;
import com.rendadex.model.ChatRecord;
import com.rendadex.util.Emoji;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends BaseActivity {

	private WXApplication app = null;
	private ListView listView = null;
	private LayoutInflater inflater6 = null;
	MessageAdapter adapter = null;
	ArrayList<ChatRecord> messages = null;
	int unusedCount = 0;
	String unusedText = "";
	String unusedText2 = "";
	String unusedText3 = "";
	private boolean hasNewNotice = false;
	ChatRecord noticeMessage = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	Map<String, SoftReference<Bitmap>> avatarCache = new HashMap<String, SoftReference<Bitmap>>();
	ViewHolder holder = null;
	private com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator imageOptions = null;
	Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);

		inflater6 = LayoutInflater.from(this);
		app = (WXApplication) getApplication();
		app.addActivity(this);
		// Registered again in onResume and unregistered in onDestroy.
		app.registerHandler(handler);
		this.imageOptions = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
		findViews();
		setupHook();

		// The list must be non-null, since index 0 is inserted into it below.
		messages = WXContentProvide.getInstance().getSessions();
		noticeMessage = WXContentProvide.getInstance().getLatestPushMessage();

		if (noticeMessage != null) {
			// One push message keeps the real record; with a count of 3, for example, a record is
			// built whose content reads "您有3条新的通知消息".
			int count = WXContentProvide.getInstance().getPushMessageCount();
			if (count > 1) {
				noticeMessage = new ChatRecord();
				noticeMessage.setName("通知消息");
				noticeMessage.setContent("您有" + count + "条新的通知消息");
			}
		}

		// Null is inserted when no push message exists, so sessions always start at index 1 and
		// the adapter draws a placeholder row.
		messages.add(0, noticeMessage);
		adapter = new MessageAdapter(MessageActivity.this, messages);
		listView.setAdapter(adapter);
		updateNoticeState();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void updateNoticeState() {
		// A size of 1 means only the notice slot, so only the stored push message decides.
		if (messages == null || messages.size() == 1) {
			if (hasNotice()) {
				WXApplication.getInstance().sendMessageToHandlers(20, null);
			} else {
				WXApplication.getInstance().sendMessageToHandlers(21, null);
			}
		} else {
			// Starts at 1 to skip the notice slot, which may be null; status 4 is the one the
			// adapter draws with chat_new.
			for (int i = 1; i < messages.size(); i++) {
				if (messages.get(i).getStatus() == 4) {
					hasNewNotice = true;
				}
			}
			if (hasNewNotice || hasNotice()) {
				WXApplication.getInstance().sendMessageToHandlers(20, null);
				// Cleared so the next call starts from false.
				hasNewNotice = false;
			} else {
				WXApplication.getInstance().sendMessageToHandlers(21, null);
			}

		}
	}

	/**
	 * Queries the provider on every call rather than using noticeMessage.
	 */
	public boolean hasNotice() {
		if (WXContentProvide.getInstance().getLatestPushMessage() == null) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.unregisterHandler(handler);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.message_listview);
	}

	public void setupHook() {

	}

	/**
	 * Binds the shared list, reading index 0 as the notice row and every later index as a session.
	 */
	public class MessageAdapter extends BaseAdapter {
		final MessageActivity activity = MessageActivity.this;
		Context context = null;
		ArrayList<ChatRecord> items = null;

		public MessageAdapter(Context context, ArrayList<ChatRecord> items) {
			this.context = context;
			this.items = items;
			// Replaces the activity's inflater with one from the given context.
			inflater6 = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (items == null || items.size() <= 0) {
				return 0;
			} else {
				return items.size();
			}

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
			// The holder is kept in an activity field and reset on each call; rows reuse it
			// through the view tag.
			holder = null;
			if (convertView == null) {
				convertView = inflater6.inflate(R.layout.message_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.message_item_name);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.message_item_time);
				holder.stateView = (ImageView) convertView
						.findViewById(R.id.message_item_state);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.message_item_content);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.message_item_head);
				holder.redDot = (ImageView) convertView
						.findViewById(R.id.red_point_message_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// set data for view holder
			holder.avatar.setOnClickListener(new MessageItemClickListener(this,
					position));

			// Row 0 draws the notice: a placeholder text and hidden red dot when null, else the
			// record with the dot shown.
			if (position == 0) {
				if (items.get(position) == null) {
					holder.nameView.setText("通知消息");
					holder.timeView.setText("");
					holder.contentView.setText("没有新的通知消息");
					holder.redDot.setVisibility(View.INVISIBLE);
				} else {
					holder.redDot.setVisibility(View.VISIBLE);
					holder.nameView.setText(items.get(position).getName());
					holder.timeView.setText(WXApplication.formatChatTime(items
							.get(position).getTime(), 2));
					holder.contentView.setText(items.get(position).getContent());
				}
				// Cleared state icon and fixed avatar so a recycled session row leaves nothing
				// behind.
				holder.stateView.setBackgroundResource(0);
				holder.avatar.setImageResource(R.drawable.push_message_notice);
			} else {
				holder.redDot.setVisibility(View.INVISIBLE);
				holder.nameView.setText(items.get(position).getName());
				holder.timeView.setText(WXApplication.formatChatTime(items
						.get(position).getTime(), 2));
				int status = items.get(position).getStatus();

				// Statuses 0 to 4 map to no icon, chat_get, chat_fail, chat_read and chat_new; any
				// other value keeps the background the recycled view already had.
				if (status == 0) {
					holder.stateView.setBackgroundResource(0);
				} else if (status == 1) {
					holder.stateView.setBackgroundResource(R.drawable.chat_get);
				} else if (status == 2) {
					holder.stateView.setBackgroundResource(R.drawable.chat_fail);
				} else if (status == 3) {
					holder.stateView.setBackgroundResource(R.drawable.chat_read);
				} else if (status == 4) {
					holder.stateView.setBackgroundResource(R.drawable.chat_new);
				}

				// Content is turned into emoji spans, passing a scale argument of 3.
				SpannableString span = Emoji.toEmojiSpannableScaled(context, items
						.get(position).getContent(), 3);
				holder.contentView.setText(span);

				// A cached entry is used only if its soft reference still holds a bitmap; a
				// cleared one falls through to ImageLoader.
				if (avatarCache.containsKey(items.get(position).getAvatarUrl())
						&& avatarCache.get(items.get(position).getAvatarUrl()).get() != null) {
					holder.avatar
							.setImageBitmap(avatarCache.get(
									items.get(position).getAvatarUrl()).get());
				} else {
					// load new avatar
					ImageLoader.getInstance().displayImage(items.get(position).getAvatarUrl(),
							holder.avatar, new MessageImageLoadListener(this, position));
				}
			}

			// Click and long-click listeners are rebuilt each time so they carry this row's
			// current position.
			convertView.setOnClickListener(new MessageChatClickListener(this,
					position));

			convertView
					.setOnLongClickListener(new MessageLongClickListener(this,
							position));
			return convertView;
		}

		/**
		 * Replaces the list and refreshes the rows.
		 */
		public void setItems(ArrayList<ChatRecord> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView nameView;
		TextView timeView;
		ImageView avatar;
		TextView contentView;
		ImageView stateView;
		ImageView redDot;

		private ViewHolder() {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same teardown as the tab host; here super.onResume runs first, and after finish() the
		// analytics, notice refresh and handler registration below still run.
		if (app.getConnectionListener() == null) {

			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}

			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}

			app.finishAllActivities();

			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();

		}
		MobclickAgent.onResume(this);
		updateNoticeState();
		app.registerHandler(handler);
	}

	/**
	 * Returns false for every key, marking key-ups as not handled here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return false;
	}

}
