/*
 * Shows the users returned by the server's loadDefriendRoster request as a list of contact rows.
 * onCreate binds an empty contacts list to a BlackListAdapter and starts an asynchronous login
 * check with a SettingBlackListLoadCallback. loadBlackList either repeats the login check, up to a
 * limit, or posts the user id as JSON and passes the reply to SettingBlackListResponseHandler.
 * handleBlackListResponse turns the reply's user array into Contact objects through parseUsers.
 * The public handler is registered with the application in onCreate and unregistered in onDestroy.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.Contact;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingSecurityBlackListActivity extends BaseActivity implements View.OnClickListener {
    
    private Button backButton = null;
    
    WXApplication app = null;
    
    private ListView listView = null;
    
    private LayoutInflater inflater = null;
    
    /**
     * Starts as the list object handed to the adapter; handleBlackListResponse later assigns a
     * newly built list to this field.
     */
    ArrayList<Contact> contacts = null;
    
    BlackListAdapter adapter = null;
    
    /**
     * Counts login re-checks made by loadBlackList since it last found the user logged in; it goes
     * back to 0 on the logged-in path.
     */
    private int retryCount = 0;
    
    private AsyncHttpClient httpClient = null;
    
    /**
     * Built at field initialisation, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    public Handler handler = new SettingBlackListHandler(SettingSecurityBlackListActivity.this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_security_blacklist_main);
	
	app = (WXApplication) getApplication();
	app.addActivity(this);
	app.registerHandler(handler);
	
	inflater = LayoutInflater.from(this);
	contacts = new ArrayList<Contact>();
	httpClient = new AsyncHttpClient();
	
	app.checkLoginAsync(new SettingBlackListLoadCallback(this));
	
	initViews();
	bindListeners();
	// At this point the adapter and the contacts field refer to the same list object.
	adapter = new BlackListAdapter(this, contacts);
	listView.setAdapter(adapter);
    }
    
    public void onResume() {
	super.onResume();
	// Connection is gone: shut everything down and restart from the boot screen
	if(app.getConnectionListener() == null) {
	    WXApplication.getInstance().stopHeartbeat();
			        
	    if(XmppManager.getInstance().getDisconnectTask() != null) {
		ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
	    }
			        
	    NotificationManager notificationManager = app.getNotificationManager();
	    if(notificationManager != null) {
		notificationManager.cancelAll();
	    }
	    app.finishAllActivities();
	    Intent intent = new Intent( SettingSecurityBlackListActivity.this, BootActivity.class);
	    startActivity(intent);
	    finish();
    	}
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
	backButton = (Button) findViewById(R.id.setting_security_blacklist_button_header_back);
	listView = (ListView) findViewById(R.id.setting_security_blacklist_listview);
    }
    
    private void bindListeners() {
	backButton.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Removes the handler registered in onCreate, so the application no longer holds it.
	app.unregisterHandler(handler);
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.setting_security_blacklist_button_header_back:
	    finish();
	    break;
	default:
	    break;
	}
    }
    
    /**
     * When not logged in, each call reloads preferences, bumps retryCount and starts another login
     * check. Once the counter equals 2 it opens the boot screen instead. Example: calls with no
     * login go 0→1, then 1→2, and the third call goes to the boot screen. When logged in, it
     * resets the counter and sends the request.
     */
    final void loadBlackList() {
	if(!app.isLoggedIn()) {
	    if(retryCount == 2) {
		startActivityWithExtras(BootActivity.class, null);
		return;
	    }
			
	    app.loadPreferences();
	    retryCount++;
	    // The retry is asynchronous; the request is sent once its callback runs.
	    app.checkLoginAsync(new SettingBlackListReloadCallback(this));
	    return;
	}
		
		retryCount = 0;
		
		// String.valueOf turns a null server URL into the text "null" rather than throwing.
		String serverUrl = String.valueOf(app.getServerUrl());
		String reqUrl = serverUrl + "/userRosterAction.do?reqCode=loadDefriendRoster";
		JSONObject jsonObj = new JSONObject();
		try {
			// With no network a toast is shown and nothing is sent; retryCount has already been
			// reset.
			if (!app.isNetworkAvailable()) {
				showToast("网络出错，请检查网络连接！", this);
				return;
			} else {
				jsonObj.put("id", app.getUserId());
				
				WXApplication.getInstance().addAuthHeaders(httpClient);
				StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF8");
				// The 10000 ms socket timeout is set on the client's underlying parameters, so it
				// applies to this request and any later one from the same client.
				httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
				httpClient.post(SettingSecurityBlackListActivity.this, reqUrl, requestEntity, "application/json",
						new SettingBlackListResponseHandler(SettingSecurityBlackListActivity.this));
			}
		} catch (Exception e) {
			// A failure while building or posting the request is only printed, with no toast and
			// no further retry.
			e.printStackTrace();
		}
	}
    
    /**
     * On a JSONException, for example when "defriendUsers" holds a value that is not an array, the
     * contacts field keeps its previous list.
     */
    void handleBlackListResponse(JSONObject rstObj) {
	try {
	    // A missing "defriendUsers" key is read as an empty list.
	    contacts = parseUsers(new JSONArray(rstObj.optString("defriendUsers", "[]")));
	} catch (JSONException e1) {
	    e1.printStackTrace();
	}
    }
    
    /**
     * Each array element is turned back into text and parsed again as an object. Missing fields
     * become 0 or "" through optInt and optString. An element that is not an object throws, is
     * printed and is skipped, so an array of 3 with one plain number yields 2 contacts.
     */
    private ArrayList<Contact> parseUsers(JSONArray usersObj) {
	ArrayList<Contact> contacts = new ArrayList<Contact>();
	for (int i = 0; i < usersObj.length(); i++) {
	    Contact user = null;
	    try {
		user = new Contact();
		JSONObject tmpObject = new JSONObject(usersObj.opt(i).toString());
		int userId = tmpObject.optInt("userId");
		String headPic = tmpObject.optString("headPic");
		String nickName = tmpObject.optString("nickName");
		String sex = tmpObject.optString("sex");
		int age = tmpObject.optInt("age");
		String signature = tmpObject.optString("signature");
		user.setUserId(userId);
		user.setHeadPic(headPic);
		user.setNickName(nickName);
		user.setSex(sex);
		user.setAge(age);
		user.setSignature(signature);
		// Every parsed contact starts unselected.
		user.setSelected(false);
		
		contacts.add(user);
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return contacts;
    }
    
    /**
     * Binds Contact items to contacts_listview_item rows and keeps its own reference to the list,
     * which updateData replaces. getItem and getItemId return fixed values, so row data is read
     * from items only inside getView.
     */
    public class BlackListAdapter extends BaseAdapter {
	final SettingSecurityBlackListActivity activity = SettingSecurityBlackListActivity.this;
	private Context context = null;
	private ArrayList<Contact> items = null;
	Contact currentItem = null;
		
	public BlackListAdapter(Context context, ArrayList<Contact> items) {
	    this.context = context;
	    this.items = items;
	    // Assigns the outer activity's inflater field from the given context; getView inflates
	    // through that field.
	    inflater = LayoutInflater.from(context);
	    currentItem = new Contact();
	}
	
	@Override
	public int getCount() {
	    return items.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return null;
	}
	
	@Override
	public long getItemId(int position) {
	    return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Recycled rows reuse the ViewHolder stored in their tag, so only a newly inflated row
	    // runs the five findViewById lookups.
	    ViewHolder holder = null;
	    if(convertView == null) {
		convertView = inflater.inflate(R.layout.contacts_listview_item, null);
		holder = new ViewHolder();
		holder.nickname = (TextView) convertView.findViewById(R.id.contacts_listitem_user_nickname);
		holder.age = (TextView) convertView.findViewById(R.id.contacts_listitem_user_age);
		holder.sex = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_sex);
		holder.signature = (TextView) convertView.findViewById(R.id.contacts_listitem_user_signature);
		holder.icon = (ImageView) convertView.findViewById(R.id.contacts_listitem_user_icon);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    
	    // currentItem is shared across rows and holds the contact of whichever row was bound last.
	    currentItem = items.get(position);
	    holder.nickname.setText(currentItem.getNickName());
	    holder.age.setText(String.valueOf(currentItem.getAge()));
	    holder.signature.setText(currentItem.getSignature());
	    // Only the value "1" shows the male icon; any other value, including "" from a missing
	    // field, shows the female icon.
	    if(currentItem.getSex().equals("1")) {
		holder.sex.setBackgroundResource(R.drawable.contacts_sex_male);
	    } else {
		holder.sex.setBackgroundResource(R.drawable.contacts_sex_female);
	    }
	    
	    ImageLoader.getInstance().displayImage(currentItem.getHeadPic(), holder.icon);
	    
	    // A new click listener, built with this adapter, is attached on every bind, including for
	    // recycled rows.
	    convertView.setOnClickListener(new SettingBlackListItemClickListener(this));
	    return convertView;
	}
	
	/**
	 * Stores the given list by reference and redraws, so later changes to newItems appear on the
	 * next redraw.
	 */
	public void updateData(ArrayList<Contact> newItems) {
	    if(currentItem == null) {
		currentItem = new Contact();
	    }
	    
	    this.items = newItems;
	    this.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	}
	
    }
    
    /**
     * Caches the five child views of one row so that recycled rows skip the lookups.
     */
    private static class ViewHolder {
	TextView nickname;
	TextView age;
	ImageView sex;
	TextView signature;
	ImageView icon;
    }
}
