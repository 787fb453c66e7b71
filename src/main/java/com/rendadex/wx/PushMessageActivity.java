/*
 * Lists system push messages stored on the device and lets the user clear them. onCreate reads the
 * messages from WXContentProvide, binds them to an XListView through MessageAdapter, and marks
 * them read: it zeroes the app's unread count and cancels notification 1. onNewIntent does the
 * same when the activity is brought back. Leaving through the header back button or the back key
 * first sends app event 29 with "which" = 1. The delete button opens a confirm dialog whose
 * listeners receive this activity. Each row's icon is picked from the message type.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendadex.datebase.WXContentProvide;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.model.PushMessage;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.view.ScrollAlwaysTextView;
import com.rendadex.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 功能：推送消息Activity 具体功能：用来展示系统推送消息列表，消息可以删除
 * 
 * @Package com.rendadex.wx
 */
public class PushMessageActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * 声明控件
	 */
	private Button backButton = null;
	private Button deleteButton = null;
	private XListView listView = null;

	/**
	 * 声明自定义对话框对象
	 */
	TwoButtonDialog confirmDialog = null;

	/**
	 * 声明消息数组对象
	 */
	ArrayList<PushMessage> messages = null;

	/**
	 * 消息对象
	 */
	private PushMessage currentMessage = null;

	/**
	 * 全局变量,处理自网络信息
	 */
	WXApplication app = null;

	/**
	 * 声明布局解析器对象
	 */
	private LayoutInflater inflater7 = null;

	/**
	 * 声明自定义适配器对象
	 */
	MessageAdapter messageAdapter = null;

	/**
	 * 声明handler对象
	 */
	Handler handler = new PushMessageHandler(this);
	
	/**
	 * 重写OnCreate方法实现的功能有：
	 * 1.初始化布局
	 * 2.设置监听
	 * 3.设置适配器
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_main);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		inflater7 = LayoutInflater.from(this);

		bindViews();
		setListeners();
		// Loaded once here; pull refresh and load-more are turned off below, so the list changes
		// only through setMessages.
		messages = WXContentProvide.getInstance().getPushMessages(-1);

		messageAdapter = new MessageAdapter(this, messages);
		listView.setAdapter(messageAdapter);
		// Opening the list counts as reading it: unread resets to 0 and notification 1 is
		// dismissed.
		app.setUnreadCount(0);
		app.getNotificationManager().cancel(1);

	}

	/**
	 * 重写OnResume方法，用来进行登录状态判断，页面制动跳转
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (app.getLoginUser() == null) {
			WXApplication.getInstance().clearLoginState();
			XmppManager xmppManager = XmppManager.getInstance();
			if (xmppManager.getPendingTask() != null) {
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getPendingTask());
			}

			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			app.clearActivities();

			Intent i = new Intent(this, BootActivity.class);
			startActivity(i);
			this.finish();
		}

		MobclickAgent.onResume(this);
	}

	/**
	 * 重写OnPause方法，用于MobclickAgent在页面停留时长计算
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 功能：当Activity对象存在时，设置未读为0
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// When an existing instance is reused, onCreate does not run, so the read-state reset is
		// repeated here.
		super.onNewIntent(intent);
		app.setUnreadCount(0);
		app.getNotificationManager().cancel(1);
	}

	/**
	 * 功能：初始化控件
	 */
	private void bindViews() {
		backButton = (Button) this.findViewById(R.id.push_header_back);
		deleteButton = (Button) this.findViewById(R.id.push_header_delete);
		listView = (XListView) this.findViewById(R.id.push_listview);
	}
	
	/**
	 * 功能：设置监听
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setXListViewListener(this);
		// Pull-to-refresh and load-more are both switched off; the list shows only what was
		// loaded.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}
	
	/**
	 * 重写OnClick方法，用来进行相应事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_header_back:
			// Same event 29 with "which" = 1 that the back key sends in onKeyUp, so both exits
			// notify the app the same way.
			Bundle bundle = new Bundle();
			bundle.putInt("which", 1);
			WXApplication.getInstance().sendEvent(29, bundle);
			finish();
			break;

		case R.id.push_header_delete:
			// The dialog's text is set only when it is first built. The two listeners are replaced
			// on every tap, each bound to this activity.
			if (confirmDialog == null) {
				confirmDialog = new TwoButtonDialog(this);
				confirmDialog.setContentOnly(true);
				confirmDialog.setLinkText("删除提醒");
				confirmDialog.setContentText("是否确认删除全部通知消息");
			}
			confirmDialog.setCancelListener(new PushMessageCancelListener(this));
			confirmDialog.setOkListener(new PushMessageConfirmListener(this));
			// Shown only when not already visible, so repeated taps do not reopen it.
			if (confirmDialog != null && !confirmDialog.isShowing()) {
				confirmDialog.show();
			}
			break;
		}
	}

	/**
	 * 自定义消息适配器
	 * 
	 * @Package com.rendadex.wx
	 */
	public class MessageAdapter extends BaseAdapter {
		/**
		 * Explicit handle to the enclosing activity, so code holding this adapter can reach it.
		 */
		final PushMessageActivity activity = PushMessageActivity.this;

		/**
		 * 声明上下文对象
		 */
		private Context context = null;

		/**
		 * 声明消息对象数组
		 */
		ArrayList<PushMessage> items = null;

		/**
		 * 构造方法
		 * @param context
		 * @param items
		 */
		public MessageAdapter(Context context, ArrayList<PushMessage> items) {
			this.context = context;
			this.items = items;
			// Rebinds the activity's shared inflater field to the adapter's context; getView
			// inflates rows with it.
			inflater7 = LayoutInflater.from(context);
			// Seeds the shared currentMessage field; getView overwrites it with the row being
			// bound.
			currentMessage = new PushMessage();

		}

		/**
		 * 重写getCount方法，返回消息数量
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; rows read their data by position from items
			// instead.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * 重写getView方法,返回view对象
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its child views cached in a ViewHolder tag only when there
			// is no recycled view. Recycled rows reuse the tag, so findViewById runs once per
			// inflated row.
			if (convertView == null) {
				convertView = inflater7.inflate(R.layout.push_message_item,
						null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView
						.findViewById(R.id.push_listitem_time);
				holder.title = (TextView) convertView
						.findViewById(R.id.push_listitem_title);
				holder.content = (ScrollAlwaysTextView) convertView
						.findViewById(R.id.push_listitem_content);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.push_listitem_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// currentMessage is an activity field reused for every row, so after binding it holds
			// the last row drawn.
			currentMessage = items.get(position);
			holder.time.setText(WXApplication.formatTime(
					currentMessage.getTime(), 2));
			holder.title.setText(currentMessage.getTitle());
			holder.content.setText(currentMessage.getContent());

			// Type 1 gets the attention icon, 2, 3 or 8 the date icon, 4, 5 or 9 the group icon,
			// and 6 the ask icon. Any other type leaves the icon as the layout or a recycled row
			// had it.
			if (currentMessage.getType() == 1) {
				holder.icon.setImageResource(R.drawable.push_message_attention);
			} else if (currentMessage.getType() == 2
					|| currentMessage.getType() == 3
					|| currentMessage.getType() == 8) {
				holder.icon.setImageResource(R.drawable.push_message_date);
			} else if (currentMessage.getType() == 4
					|| currentMessage.getType() == 5
					|| currentMessage.getType() == 9) {
				holder.icon.setImageResource(R.drawable.push_message_group);
			} else if (currentMessage.getType() == 6) {
				holder.icon.setImageResource(R.drawable.push_message_ask);
			}

			// A new listener is attached on each bind, carrying this adapter and the row's
			// position.
			convertView.setOnClickListener(new PushItemClickListener(this, position));

			return convertView;
		}

		/**
		 * 功能：更新消息列表
		 * @param messageArr
		 */
		public void setMessages(ArrayList<PushMessage> messageArr) {
			// Swaps in the new list reference and redraws; an empty list just shows no rows.
			if (currentMessage == null) {
				currentMessage = new PushMessage();
			}
			items = messageArr;
			this.notifyDataSetChanged();
		}

		/**
		 * 重写notifyDataSetChanged方法
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * 重写onKeyUp方法
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		Bundle bundle;

		// Returns true for every key, so all key-up events are consumed here. Only back sends the
		// event and finishes.
		switch (keyCode) { // 捕获back按键
		case KeyEvent.KEYCODE_BACK: {
			try {
				bundle = new Bundle();
				bundle.putInt("which", 1);
				WXApplication.getInstance().sendEvent(29, bundle);
				finish();
				break;
			} catch (NullPointerException e) {
				break;
			}
		}
		}

		return true;
	}

	/**
	 * 重写onRefresh方法
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 重写onLoadMore方法
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * 自定义ViewHolder
	 * 
	 * @Package com.rendadex.wx
	 */
	private static class ViewHolder {
		/**
		 * Cached row views, stored as the row's tag so a recycled row skips the lookups.
		 */
		TextView time;
		TextView title;
		ScrollAlwaysTextView content;
		ImageView icon;
	}
}
