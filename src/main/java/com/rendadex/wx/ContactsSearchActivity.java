/*
 * Lets the user search the contact list received from ContactsActivity through the "info" extra.
 * An AutoCompleteTextView uses SearchAdapter, and the adapter's SearchFilter matches the typed
 * text against the start of a nickname, ignoring case, or of the user id. SearchFilter runs its
 * matching against a snapshot of the starting list, stores the result in the activity's
 * filteredContacts field, and hands it to the adapter through setContacts. onResume sends the user
 * back to BootActivity when the application has no connection listener.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.rendadex.model.Contact;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

import java.util.ArrayList;

/**
 * 搜索好友的界面
 */
public class ContactsSearchActivity extends BaseActivity implements View.OnClickListener {
	
	private Button backButton = null; // 返回按钮
	AutoCompleteTextView searchText = null; // 搜索输入框
	private LayoutInflater inflater4 = null; // LayoutInflater
	private WXApplication app = null; // WXApplication
	SearchAdapter adapter = null; // SearchAdapter
	ArrayList<Contact> allContacts = null; // 所有的联系人集合
	ArrayList<Contact> filteredContacts = null; // 过滤后的联系人集合
	public Handler messageHandler = new ContactsSearchHandler(this); // 消息处理的Handler
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_search_main);
		inflater4 = LayoutInflater.from(this); // LayoutInflater
		app = (WXApplication) getApplication(); // WXApplication引用
		app.addActivity(this); // 添加到资源管理中
		allContacts = new ArrayList<Contact>();
		// The empty list made above is replaced at once by the list sent from ContactsActivity.
		allContacts = (ArrayList<Contact>) getIntent().getSerializableExtra("info");
		
		bindViews(); // 绑定控件
		bindListeners(); // 绑定监听器
		
		// Filtering starts after the first typed character.
		searchText.setThreshold(1);
		adapter = new SearchAdapter(this, allContacts);
		searchText.setAdapter(adapter);
		searchText.setOnItemClickListener(new ContactsSearchItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null connection listener ends the session: the heartbeat stops, the disconnect task
		// runs on the pool, notifications are cleared and every activity finishes before the boot
		// screen opens.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat(); // 停止心跳包
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager mNotificationManager = app.getNotificationManager(); // NotificationManager
			if (mNotificationManager != null) { // 清除所有的通知
				mNotificationManager.cancelAll();
			}
			app.finishAllActivities(); // 结束其他Activity
			// 转到启动界面
			startActivity(new Intent(ContactsSearchActivity.this, BootActivity.class));
			ContactsSearchActivity.this.finish(); // 退出程序
		}
        MobclickAgent.onResume(this);
	}
	
    @Override 
    public void onPause() {
       super.onPause(); 
       MobclickAgent.onPause(this);
    }	
	
	private void bindViews() { // 绑定控件
		backButton = (Button) findViewById(R.id.contacts_button_search_header_back);
		searchText = (AutoCompleteTextView) findViewById(R.id.contacts_edittext_search);
	}
	
	private void bindListeners() { // 绑定监听器
		backButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}		
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_button_search_header_back: // 返回按钮监听事件
			this.finish();
			break;
		}
	}	
	
	public class SearchAdapter extends BaseAdapter implements Filterable {
		
		private Context context = null; // Context
		private ArrayList<Contact> contacts = null; // 联系人信息集合
		private Contact item = null; // 某个联系人信息		
		private SearchFilter filter;

		public SearchAdapter(final Context context, ArrayList<Contact> infos) {
			this.context = context;
			this.contacts = infos;
			inflater4 = LayoutInflater.from(context);
			item = new Contact();
		}
		
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater4.inflate(R.layout.contacts_listview_item, null);
				holder = new SearchViewHolder();
				holder.nickname = (TextView) convertView.findViewById(R.id.contacts_listitem_user_nickname);
				holder.age = (TextView) convertView.findViewById(R.id.contacts_listitem_user_age);
				holder.sex = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_sex);
				holder.signature = (TextView) convertView.findViewById(R.id.contacts_listitem_user_signature);
				holder.icon = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_icon);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}
			// Rows are filled from the adapter's current list, which the filter replaces with each
			// result.
			item = contacts.get(position);
			holder.nickname.setText(item.getNickname()); // 昵称
			holder.age.setText(String.valueOf(item.getAge())); // 年龄
			holder.signature.setText(item.getSignature()); // 个人签名
			
			if (item.getSex().equals("1")) { // 男
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			ImageLoader.getInstance().displayImage(item.getHeadPic(), holder.icon); // 头像
			return convertView;
		}
		
		public void setContacts(ArrayList<Contact> contacts) {
			if (item == null) {
				item = new Contact();
			}
			this.contacts = contacts;
			notifyDataSetChanged();
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * The filter is created once, from the list the adapter holds at its first request; later
		 * setContacts calls do not change it.
		 */
		@Override
		public Filter getFilter() {
			if (filter == null) // 创建一个过滤器
				filter = new SearchFilter(contacts);
			return filter;
		}		
	}
	
	/* 联系人过滤器  */
	private class SearchFilter extends Filter {
		/**
		 * Snapshot of the full list, copied on the first filtering and never shrunk by later
		 * results.
		 */
		private ArrayList<Contact> source;
		public SearchFilter(ArrayList<Contact> list) {
			// Stores the starting list in the activity's field; performFiltering copies it into
			// source on first use.
			filteredContacts = list;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults newResults = new FilterResults();
			
			if (source == null) {
				source = new ArrayList<Contact>(filteredContacts);
			}
			
			if (constraint == null || constraint.length() == 0) {
				ArrayList<Contact> list = this.source;
				newResults.values = list;
				newResults.count = list.size(); // 设置有几个item输出
			} else {
				String filterString = constraint.toString().toLowerCase();  // 过滤字符
				ArrayList<Contact> list = this.source;
				
				int count = list.size();
				final ArrayList<Contact> newList = new ArrayList<Contact>(count); // 创建一个新的有原来大小的list
				Contact contact = null;
				
				for (int i = 0; i < count; i++) {
					contact = list.get(i);
					if (contact != null) {
						if (contact.getNickname() != null
								&& contact.getNickname().toLowerCase().startsWith(filterString)) { // 按昵称过滤
							newList.add(contact);
							continue;
						} else if (contact.getUserId() != 0 
								&& String.valueOf(contact.getUserId()).startsWith(filterString)) { // 按用户编号过滤
							newList.add(contact);
							continue;
						}
					}
				}
				newResults.values = newList;
				newResults.count = newList.size();
			}
			return newResults;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; both branches pass the result on, so an empty match empties
			// the dropdown.
			filteredContacts = (ArrayList<Contact>)results.values;
			if (results.count > 0) {
				adapter.setContacts(filteredContacts); // 显示过滤结果
			} else {
				adapter.setContacts(filteredContacts); // 内容设置为空
			}
		}
	}
	
	/**
	 * Caches a search row's child views in the row's tag for reuse.
	 */
	private static class SearchViewHolder {
		ImageView icon; // 用户头像
		TextView nickname; // 昵称
		TextView age; // 年龄
		TextView signature; // 个人签名
		ImageView sex; // 性别图标
	}	
}
