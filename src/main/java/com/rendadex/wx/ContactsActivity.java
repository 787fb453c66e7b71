/*
 * Shows the signed-in user's contacts in three tabs: friends, attentions and fans. loadRoster
 * posts the user id to the server and hands the reply to ContactsListResponseHandler. When there
 * is no network it falls back to loadCachedContacts, which reads a content-provider table instead.
 * parseRoster rebuilds the three lists plus allContacts, replaceCachedContacts writes them back to
 * the table, and switchTab points the single ContactsAdapter at the list of the chosen tab. The
 * add button opens a popup whose entries lead to an add dialog or to ContactsSearchActivity, which
 * receives allContacts. onResume sends the user back to BootActivity when the application has no
 * connection listener.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;
import com.rendadex.model.Contact;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.dialog.TwoButtonDialog;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人界面
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

	private Button refreshButton = null; // 刷新按钮
	private Button addButton = null; // 添加按钮
	private TextView friendsTab = null; // 好友按钮
	private TextView attentionTab = null; // 关注按钮
	private TextView fansTab = null; // 粉丝按钮
	private TextView friendsLabel = null; // 好友字样
	private TextView attentionLabel = null; // 关注字样
	private TextView fansLabel = null; // 粉丝字样
	private ImageView friendsLine = null; // 好友线条
	private ImageView attentionLine = null; // 关注线条
	private ImageView fansLine = null; // 粉丝线条
	private EditText searchEdit = null; // 搜索输入框
	/**
	 * Shared with ContactsAdapter, whose constructor assigns it again from the context it is
	 * given.
	 */
	private LayoutInflater inflater3 = null; // LayoutInflater
	private ListView listView = null; // 联系人列表
	/**
	 * The three lists below are replaced, not cleared, by parseRoster, so other code must not keep
	 * a reference to an old list and expect it to change.
	 */
	ArrayList<Contact> friends = null; // 好友信息
	ArrayList<Contact> attentions = null; // 关注信息
	ArrayList<Contact> fans = null; // 粉丝信息
	WXApplication app = null; // WXApplication引用
	ContactsAdapter adapter = null; // ContactsAdapter
	LoadingDialog loadingDialog = null; // 正在加载提示Dialog
	private Handler handler = null; // 消息Handler
	/**
	 * Only 1 (friends), 2 (attentions) and 3 (fans) have an effect in switchTab; the refresh
	 * button redraws this tab.
	 */
	int currentTab = 1; // 当前标签页面
	private ContentResolver resolver = null; // ContentResolver
	private Uri contactsUri = null; // 联系人信息表Uri
	/**
	 * Cleared by loadCachedContacts as soon as one cached row belonging to the current user is
	 * read.
	 */
	boolean firstLoad = true; // 是否是第一次打开联系人界面
	/**
	 * Holds friends, then attentions, then fans, in the order parseContacts appends them; a
	 * contact listed in two server arrays appears twice.
	 */
	private ArrayList<Contact> allContacts = null; // 列表中所有的联系人
	private PopupWindow popupWindow = null; // 弹出的PopupWindow
	private LinearLayout popupView = null; // PopupWindow的父控件
	private LinearLayout mainLayout = null; // 界面的父控件
	private TextView popupAddView = null; // PopupWindow中的添加控件
	private TextView popupSearchView = null; // PopupWindow中的搜索控件
	private boolean refreshing = false; // 是否触发了刷新
	/**
	 * Counts reconnect attempts made by loadRoster; it stops at 2 and is reset to 0 once the user
	 * is logged in.
	 */
	private int retryCount = 0; // 重连次数
	private AsyncHttpClient httpClient = new AsyncHttpClient(); // AsyncHttpClient
	private String requestUrl = null; // 请求的url
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_main);
		inflater3 = LayoutInflater.from(this); // LayoutInflater
		app = (WXApplication) getApplication(); // WXApplication引用
		app.addActivity(this); // 添加到资源管理中
		// Same table that loadCachedContacts reads and replaceCachedContacts rewrites.
		contactsUri = Uri
				.parse("content://com.rendadex.datebase/contacts_info"); // 联系人信息表Uri
		resolver = getContentResolver(); // ContentResolver
		// The lists must exist before the adapter is built and before any callback can fill them.
		initLists(); // 初始化列表
		
		// Asynchronous, so the views bound below are normally ready by the time the callback acts
		// on this activity.
		app.checkLoginAsync(new ContactsRefreshCallback(this));
		
		bindViews(); // 绑定控件
		bindListeners(); // 绑定监听器
		
		// The adapter starts on the friends list, matching currentTab = 1 and the blue friends tab
		// set in bindListeners.
		adapter = new ContactsAdapter(this, friends);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactsItemClickListener(this));
	
		listView.setOnItemLongClickListener(new ContactsItemLongClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A null connection listener is treated as a lost session. The heartbeat stops, the
		// disconnect task (if any) runs on the thread pool, every notification is cleared, and all
		// activities finish before the boot screen opens.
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
			startActivity(new Intent(ContactsActivity.this, BootActivity.class));
			ContactsActivity.this.finish(); // 退出程序
		}
        // Still reached after finish() above, so the analytics resume and pause calls stay paired.
        MobclickAgent.onResume(this);
	}
	
    @Override 
    public void onPause() {
       super.onPause(); 
       MobclickAgent.onPause(this);
    }	
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops decoded avatars held in memory by the image loader when the screen is destroyed.
    	ImageLoader.getInstance().clearMemoryCache();
    }	
    
	/**
	 * 加载联系人信息
	 */
	final void loadRoster() {
		// When not logged in, preferences are reloaded, a reconnect is started through the
		// callback and the method returns. It returns at once when retryCount is already 2.
		if (!app.isLoggedIn()) { // 如果用户未登录
			if (retryCount == 2) // 重连次数达到2次时直接return
				return;
			
			app.loadPreferences(); // 加载用户信息
			
			retryCount++;
			// 重连
			app.checkLoginAsync(new ContactsReconnectCallback(this));
			return;
		}
		
		// Reached only while logged in, so a later loss of login gets two fresh reconnect
		// attempts.
		retryCount = 0;
		
		// The dialog is reused if it already exists and shown only if hidden, so repeated calls
		// never stack dialogs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage("正在加载信息...");
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// 请求url
		String url = app.getServerUrl() + "/userRosterAction.do?reqCode=" + "loadUserRoster";
		JSONObject obj = new JSONObject();
		StringEntity entity = null;
		try {
			// The request body is a JSON object holding only the current user's id.
			obj.put("id", app.getUserId());// 加载当前用户的联系人信息
			
			if (app.isNetworkAvailable()) {
				entity = new StringEntity(obj.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// Socket timeout of 10000 ms, that is 10 seconds, set on the shared client before
				// each post.
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(this, url, entity, "application/json", 
				new ContactsListResponseHandler(ContactsActivity.this));
			} else {
				// Offline path: the dialog is dismissed and dropped so the next call creates a
				// fresh one, then the cache is shown instead.
				showToast("网络出错，请检查网络连接！", this); // 显示toast
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss(); // 取消提示框
					loadingDialog = null;
				}
				loadCachedContacts(); // 加载缓存的联系人信息
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} catch (NullPointerException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载缓存的联系人信息
	 */
	final void loadCachedContacts() {
		// Runs only while all three lists are empty, so cached rows never get appended on top of
		// data already loaded.
		if (friends.size() == 0 && attentions.size() == 0 && fans.size() == 0) {
			Cursor cursor = null; // Cursor对象
			cursor = resolver.query(contactsUri, null, null, null, null); // 查询联系人信息表
			if (cursor.getCount() != 0) { // 表中有数据,加载数据
				while (cursor.moveToNext()) { // 遍历
					// Preferences are reloaded before each row is compared, so the user id is
					// available even when not logged in.
					if (!app.isLoggedIn()) 
						app.loadPreferences();
					// Only rows whose info_belong equals the current user id are used; the rest
					// are skipped.
					if (cursor.getInt(cursor.getColumnIndex("info_belong")) == app.getUserId()) { // 如果数据是属于当前用户的
						Contact info = new Contact();
						int type = cursor.getInt(cursor.getColumnIndex("type")); // 联系人关系类型 
						info.setUserId(cursor.getInt(cursor.getColumnIndex("user_id"))); // 用户id
						info.setNickname(cursor.getString(cursor.getColumnIndex("nickname"))); // 昵称
						info.setAge(cursor.getInt(cursor.getColumnIndex("age"))); // 年龄
						info.setSignature(cursor.getString(cursor.getColumnIndex("signature"))); // 个人签名
						info.setSex(cursor.getString(cursor.getColumnIndex("sex"))); // 性别
						info.setHeadPic(cursor.getString(cursor.getColumnIndex("img"))); // 头像url
						// Type codes match insertContacts: 1 friends, 2 attentions, 3 fans. A row
						// with any other type lands only in allContacts.
						if (type == 1) {
							friends.add(info);
						} else if (type == 2) {
							attentions.add(info);
						} else if (type == 3) {
							fans.add(info);
						}
						allContacts.add(info);
						firstLoad = false; // 不是第一次打开
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Message 101 goes to ContactsHandler whenever this branch ran, even if no row
			// matched.
			messageHandler.obtainMessage(101).sendToTarget(); // 发送消息
		}
	}
	
	/**
	 * Expects a JSON object holding three arrays; the fans array is read from the key "funs".
	 */
	void parseRoster(JSONObject response) { // 解析联系人信息
		try {
			
			JSONArray friendsArray = new JSONArray(response.opt("friends").toString());// 好友信息	
			JSONArray attentionsArray = new JSONArray(response.opt("attentions").toString());// 关注信息
			JSONArray fansArray = new JSONArray(response.opt("funs").toString()); // 粉丝信息
			
			// allContacts is emptied before parsing because parseContacts appends every parsed
			// contact to it.
			allContacts.removeAll(allContacts); // 清空所有联系人列表
	
			// Each call returns a new list, so the adapter keeps showing the old list until
			// switchTab hands it the new one.
			friends = parseContacts(friendsArray); // 解析好友信息
			attentions = parseContacts(attentionsArray); // 解析关注信息
			fans = parseContacts(fansArray); // 解析粉丝信息
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private ArrayList<Contact> parseContacts(JSONArray jsonArray) { // 解析联系人信息
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		// A malformed element only prints its stack trace and is skipped; the rest of the array is
		// still parsed. Missing fields fall back to optInt 0 and optString "".
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Contact info = new Contact();
				JSONObject friendInfo = new JSONObject(jsonArray.opt(i).toString());
				int id = friendInfo.optInt("userId");// 用户编号
				String headPic = friendInfo.optString("headPic");// 头像图片
				String nickName = friendInfo.optString("nickName");// 昵称				
				String sex = friendInfo.optString("sex");// 性别
				int age = friendInfo.optInt("age");// 年龄
				String signature = friendInfo.optString("signature");// 个人签名
				info.setUserId(id);
				info.setHeadPic(headPic);
				info.setNickname(nickName);
				info.setSex(sex);
				info.setAge(age);
				info.setSignature(signature);
				// Parsed contacts start unselected.
				info.setSelected(false);
				contacts.add(info); // 添加到联系人信息表中
				// Keeps allContacts in step with the three typed lists for the search screen.
				allContacts.add(info); 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contacts;
	}
	
	private void initLists() { // 初始化列表
		friends = new ArrayList<Contact>();
		attentions = new ArrayList<Contact>();
		fans = new ArrayList<Contact>();
		allContacts = new ArrayList<Contact>();
	}
	
	private void bindViews() { // 绑定控件
		mainLayout = (LinearLayout) findViewById(R.id.contacts_mian_linearlayout);
		refreshButton = (Button) findViewById(R.id.contacts_button_header_refresh);
		addButton = (Button) findViewById(R.id.contacts_button_header_add);
		friendsTab = (TextView) findViewById(R.id.contacts_button_friends);
		attentionTab = (TextView) findViewById(R.id.contacts_button_attention);
		fansTab = (TextView) findViewById(R.id.contacts_button_fans);
		friendsLabel = (TextView) findViewById(R.id.contacts_textview_friends);
		attentionLabel = (TextView) findViewById(R.id.contacts_textview_attention);
		fansLabel = (TextView) findViewById(R.id.contacts_textview_fans);
		searchEdit = (EditText) findViewById(R.id.contacts_listview_search);
		// Hidden from the start; every branch of switchTab keeps it hidden.
		searchEdit.setVisibility(View.INVISIBLE); // 搜索条暂时隐藏不显示
		listView = (ListView) findViewById(R.id.contacts_listview);
		friendsLine = (ImageView) findViewById(R.id.contacts_button_friends_line);
		attentionLine = (ImageView) findViewById(R.id.contacts_button_attention_line);
		fansLine = (ImageView) findViewById(R.id.contacts_button_fans_line);
	}
	
	private void bindListeners() { // 绑定监听器
		// Only the colour is set here; the tab icons and lines keep their layout defaults until
		// switchTab runs.
		friendsTab.setTextColor(Color.parseColor("#10aee4")); // 默认标签页为好友标签页面
		refreshButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// Taps are handled on the label views, while the icons and colours change on the tab
		// views.
		friendsLabel.setOnClickListener(this);
		attentionLabel.setOnClickListener(this);
		fansLabel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) { // 监听事件
		switch (v.getId()) {
		case R.id.contacts_button_header_refresh: // 刷新标签页面事件监听
			// Set before the login check so the callback can tell a user-triggered refresh apart
			// from other loads.
			refreshing = true;
			app.checkLoginAsync(new ContactsSyncCallback(this));
			// Redraws the current tab at once with the lists as they are now; fresh data arrives
			// through the callback.
			switchTab(currentTab);
			break;
		case R.id.contacts_button_header_add: // 添加按钮事件监听
			showAddPopup();
			break;
		case R.id.contacts_textview_friends: // 好友标签页面事件监听
			currentTab = 1;
			switchTab(currentTab);
			break;
		case R.id.contacts_textview_attention: // 关注标签页面事件监听
			currentTab = 2;
			switchTab(currentTab);
			break;
		case R.id.contacts_textview_fans: // 粉丝标签页面事件监听
			currentTab = 3;
			switchTab(currentTab);
			break;
		case R.id.popwindow_contacts_add: // 弹出窗口上添加按钮事件监听
			// The popup is dismissed and cleared first, so showAddPopup builds a new one next
			// time.
			if (popupWindow != null) {
				popupWindow.dismiss(); // 关闭弹出窗口
				popupWindow = null;
			}
			final TwoButtonDialog addDialog = new TwoButtonDialog(ContactsActivity.this);
			addDialog.setLinkText("添加联系人");
			addDialog.setContentOnly(false);
			addDialog.setCancelListener(new DialogDismissClickListener(ContactsActivity.this, addDialog));
			addDialog.setOkListener(new ContactsSearchClickListener(ContactsActivity.this, addDialog));
			addDialog.show();
			break;
		case R.id.popwindow_contacts_search: // 弹出窗口上搜索按钮事件监听
			if (popupWindow != null) {
				popupWindow.dismiss(); // 关闭弹出窗口
				popupWindow = null;
			}			
			Intent intent = new Intent(this, ContactsSearchActivity.class);
			// Passed as a Serializable extra and read back in ContactsSearchActivity under the
			// same key "info".
			intent.putExtra("info", allContacts);
			startActivity(intent);
			break;
		}
	}	
	
	/**
	 * Each branch turns the chosen tab's icon, text and underline blue and the other two gray,
	 * then swaps the adapter's list and scrolls to the top. Any other number leaves the screen
	 * unchanged.
	 */
	private void switchTab(int tabNum) { // 切换标签页
		if (tabNum == 1) {
			searchEdit.setVisibility(View.INVISIBLE); // 搜索条暂时隐藏不显示
			friendsLine.setBackgroundResource(R.drawable.contacts_tab_line_bue);
			attentionLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			fansLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_friends_blue, 0, 0);
			friendsTab.setTextColor(Color.parseColor("#10aee4"));
			attentionTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_attention_gray, 0, 0);
			attentionTab.setTextColor(Color.parseColor("#868686"));
			fansTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_fans_gray, 0, 0);
			fansTab.setTextColor(Color.parseColor("#868686"));
			adapter.setContacts(friends);
			listView.smoothScrollToPosition(0); // 列表滚回顶部
		} else if (tabNum == 2) {
			searchEdit.setVisibility(View.INVISIBLE); // 搜索条暂时隐藏不显示
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_friends_gray, 0, 0);
			friendsTab.setTextColor(Color.parseColor("#868686"));
			attentionTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_attention_blue, 0, 0);
			attentionTab.setTextColor(Color.parseColor("#10aee4"));
			fansTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_fans_gray, 0, 0);
			fansTab.setTextColor(Color.parseColor("#868686"));
			friendsLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			attentionLine.setBackgroundResource(R.drawable.contacts_tab_line_bue);
			fansLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			adapter.setContacts(attentions);
			listView.smoothScrollToPosition(0); // 列表滚回顶部			
		} else if (tabNum == 3) {
			searchEdit.setVisibility(View.INVISIBLE); // 搜索条暂时隐藏不显示
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_friends_gray, 0, 0);
			friendsTab.setTextColor(Color.parseColor("#868686"));
			attentionTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_attention_gray, 0, 0);
			attentionTab.setTextColor(Color.parseColor("#868686"));
			fansTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contacts_fans_blue, 0, 0);
			fansTab.setTextColor(Color.parseColor("#10aee4"));
			friendsLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			attentionLine.setBackgroundResource(R.drawable.contacts_tab_line_gray);
			fansLine.setBackgroundResource(R.drawable.contacts_tab_line_bue);
			adapter.setContacts(fans);
			listView.smoothScrollToPosition(0); // 列表滚回顶部		
		}
	}
	
	/**
	 * Replaces the whole cache table. The table is keyed by the contact's user id, so it holds the
	 * contacts of one account at a time.
	 */
	final void replaceCachedContacts() {
		// A single delete with no selection removes every row in the table, including rows whose
		// info_belong names another account.
		Cursor cursor = null; // Cursor对象
		cursor = resolver.query(contactsUri, null, null, null, null); // 查询联系人信息表
		if (cursor.getCount() != 0) { // 表中有数据的情况下,先删除
			resolver.delete(contactsUri, null, null); // 删除所有数据
		}
		
		// 清空数据后,重新添加数据
		if (cursor != null) {
			cursor.close();
		}
		// Written with the type codes loadCachedContacts expects: 1 friends, 2 attentions, 3 fans.
		insertContacts(friends, 1);
		insertContacts(attentions, 2);
		insertContacts(fans, 3);		
	}
	
	/**
	 * Inserts one row per contact, tagged with the relation type and with the current user as
	 * owner in info_belong. An empty list inserts nothing.
	 */
	private void insertContacts(ArrayList<Contact> list, int type) { // 增加联系人信息
		Cursor cursor = null;
		cursor = resolver.query(contactsUri, null, null, null, null); // 刷新查询								
		for (int i = 0; i < list.size(); i++) {
			if (!app.isLoggedIn())
				app.loadPreferences();
			ContentValues values = new ContentValues(); // ContentValues				
			values.put("user_id", list.get(i).getUserId()); // 用户编号
			values.put("nickname", list.get(i).getNickname()); // 昵称
			values.put("sex", list.get(i).getSex()); // 性别
			values.put("age", list.get(i).getAge()); // 年龄
			values.put("info_belong", app.getUserId()); // 属于谁的联系人详细信息
			values.put("img", list.get(i).getHeadPic()); // 头像url
			values.put("signature", list.get(i).getSignature()); // 个人签名
			values.put("type", type); // 联系人关系类型
			resolver.insert(contactsUri, values);
		}
		if (cursor != null) {
			cursor.close();
		}			
	}
	
	// 消息处理的Handler
	public Handler messageHandler = new ContactsHandler(this);
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { // 不处理按键抬起事件
		// Returning false reports the key-up as not consumed.
		return false;
	}	
	
	/**
	 * 添加联系人提示框
	 */
	public void showAddPopup() {
		popupView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popwindow_contacts_main, null);
		popupAddView = (TextView) popupView.findViewById(R.id.popwindow_contacts_add);
		popupSearchView = (TextView) popupView.findViewById(R.id.popwindow_contacts_search);
		popupAddView.setOnClickListener(this);
		popupSearchView.setOnClickListener(this);
		popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// A fully transparent background together with focusable makes the popup take focus and
		// close on outside touches and the back key.
		ColorDrawable cd = new ColorDrawable(0x00000000); 
		popupWindow.setBackgroundDrawable(cd); 
		popupWindow.setFocusable(true);
		// Anchored under the add button, shifted down by 6 pixels.
		popupWindow.showAsDropDown(findViewById(R.id.contacts_button_header_add),
				0, 6);
	}	
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private static class ContactViewHolder {
		ImageView icon; // 用户头像
		TextView nickname; // 昵称
		TextView age; // 年龄
		TextView signature; // 个人签名
		ImageView sex; // 性别图标
	}
	
	/**
	 * Shows whichever list it currently references; switchTab swaps that reference instead of
	 * copying items.
	 */
	public class ContactsAdapter extends BaseAdapter {
		
		private Context context = null; // Context
		private ArrayList<Contact> contacts = null; // 联系人信息集合
		private Contact item = null; // 某个联系人信息
		
		public ContactsAdapter(final Context context, ArrayList<Contact> infos) {
			this.context = context;
			this.contacts = infos;
			inflater3 = LayoutInflater.from(context);
			item = new Contact();
		}
		
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0, so click listeners must index the list themselves.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder = null;
			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = inflater3.inflate(R.layout.contacts_listview_item, null);
				holder = new ContactViewHolder();
				holder.nickname = (TextView) convertView.findViewById(R.id.contacts_listitem_user_nickname);
				holder.age = (TextView) convertView.findViewById(R.id.contacts_listitem_user_age);
				holder.sex = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_sex);
				holder.signature = (TextView) convertView.findViewById(R.id.contacts_listitem_user_signature);
				holder.icon = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_icon);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			item = contacts.get(position);
			holder.nickname.setText(item.getNickname()); // 昵称
			holder.age.setText(String.valueOf(item.getAge())); // 年龄
			holder.signature.setText(item.getSignature()); // 个人签名
			
			// A sex value of "1" shows the male icon; any other string shows the female one.
			if (item.getSex().equals("1")) { // 男
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
			} else {
				holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
			}
			// The image loader fetches and caches the avatar from the head picture URL.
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
	}
}
