/*
 * Shows a praise-count leaderboard in a GridView, split into female and male tabs. onCreate builds
 * empty lists, points the adapter at the female list, shows a loading dialog and passes a
 * ScoreListLoader to the application's checkLoginAsync. postJson sends requests whose replies go
 * to ScoreListResponseHandler, and parseUsers turns a JSON array into ScoreUser objects. The tab
 * buttons swap which list the adapter shows. onResume sends the user back to BootActivity when the
 * application has no connection listener.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.model.ScoreUser;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.params.AllClientPNames;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class WxScoreListActivity extends BaseActivity implements View.OnClickListener {
	// 标签项
    private Button backButton = null, femaleButton = null, maleButton = null;
	WXApplication app=null;
	/**
	 * Inflates grid items. The ScoreAdapter constructor also sets it, from the context it is
	 * given.
	 */
	private LayoutInflater inflater16 = null;

	/**
	 * Both lists are created empty in onCreate. The adapter holds a reference to the list it
	 * shows, not a copy.
	 */
	ArrayList<ScoreUser> maleList=null,femaleList=null;
	private int selectedTab = 0;
	
	/**
	 * True while the male tab is shown. It starts false to match the female list the adapter
	 * starts with.
	 */
	boolean isMale=false;

	ScoreAdapter adapter = null;
	private GridView gridView = null;
	LoadingDialog loadingDialog = null;

	/**
	 * One client serves every postJson call, so the socket timeout set there stays on it for later
	 * requests.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String requestTag = null;
	
	Handler handler=new ScoreListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_score_list_main);
		this.app = (WXApplication) getApplication();
		app.addActivity(this);
		this.inflater16 = LayoutInflater.from(this);
		// The lists must exist before the adapter is built.
		maleList=new ArrayList<ScoreUser>();
		femaleList=new ArrayList<ScoreUser>();
		adapter=new ScoreAdapter(this,femaleList);
		// Views are looked up before setAdapter because gridView is null until bindViews runs.
		bindViews();
		bindClickListeners();
		gridView.setAdapter(adapter);
		try {
			if (!this.app.isLoggedIn()){
				app.loadPreferences();
			}
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage("正在获取信息...");
				loadingDialog.show();
			} else {
				if (!loadingDialog.isShowing()) {

					loadingDialog.setMessage("正在获取信息...");
					loadingDialog.show();
				}
			}
			// Loading happens in the callback given to checkLoginAsync. Any exception raised while
			// setting up is only printed.
			app.checkLoginAsync(new ScoreListLoader(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Without a connection listener the screen resets the app: it stops the heartbeat, runs
		// the XMPP disconnect task if one is set, clears notifications, finishes every tracked
		// activity and starts BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			if (XmppManager.getInstance().getDisconnectTask() != null) {
				ThreadPool.getExecutor().execute(
						XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager notificationManager = this.app
					.getNotificationManager();
			if (null != notificationManager) {
				notificationManager.cancelAll();
			}
			app.finishAllActivities();
			Intent intent = new Intent(WxScoreListActivity.this,
					BootActivity.class);
			startActivity(intent);
			this.finish();
		}
		// This runs even after finish(), so the analytics resume stays paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	/**
     * 设置标签项
     */
    private void bindViews() {
    	backButton = (Button) findViewById(R.id.wx_scorelist_button_header_back);

        femaleButton = (Button) findViewById(R.id.wx_score_female_button);
    	maleButton = (Button) findViewById(R.id.wx_score_male_button);

        
    	gridView= (GridView) findViewById(R.id.wx_score_gridView); 
    }
    
    /**
     * 绑定tab标签的监听器
     */
    private void bindClickListeners() {
    	backButton.setOnClickListener(this);
    	femaleButton.setOnClickListener(this);
    	maleButton.setOnClickListener(this);

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * post json data to server
	 */
	final void postJson(JSONObject json, String url, final int operation) {
		// With no network only a toast is shown and nothing is sent.
		if (!app.isNetworkAvailable()) {
			showToast("网络出错，请检查网络连接！", WxScoreListActivity.this);
		} else {
			try {
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				WXApplication.getInstance().addAuthHeaders(httpClient);
				// The 10000 ms SO_TIMEOUT is set on the shared client, so it also applies to later
				// posts. The operation code goes to the response handler together with this
				// activity.
				httpClient.getHttpClient().getParams()
						.setParameter(AllClientPNames.SO_TIMEOUT, new Integer(10000));
				httpClient.post(WxScoreListActivity.this, url, entity,
						"application/json", new ScoreListResponseHandler(this,operation));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	// accessor for the response handler, which lives outside this class
	static ArrayList access$4600(WxScoreListActivity activity, JSONArray array) {
		return activity.parseUsers(array);
	}

	/**
	 * Builds one ScoreUser per array element, in order. Each element is re-parsed from its string
	 * form, and one that is not a JSON object is printed and skipped, so the list can be shorter
	 * than the array. Missing numbers become 0, and an empty array gives an empty list.
	 */
	ArrayList<ScoreUser> parseUsers(JSONArray array){
		ArrayList<ScoreUser> users=new ArrayList<ScoreUser>();
		for (int i = 0; i < array.length(); i++) {
			try {
				ScoreUser user=new ScoreUser();
				JSONObject obj=new JSONObject(array.opt(i).toString());
				int userId=obj.optInt("userId");
				String headPic=obj.optString("headPic");
				String nickname=obj.optString("nickName");
				int count=obj.optInt("praiseCount");
				user.setUserId(userId);
				user.setHeadPic(headPic);
				user.setNickName(nickname);
				user.setPraiseCount(count);
				users.add(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return users;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wx_scorelist_button_header_back:
			finish();
			break;
		// Each tab points the adapter at its list, scrolls to the top, sets isMale and restyles
		// both buttons. The selected one gets a blue background with white text, the other a white
		// background with #10aee4 text.
		case R.id.wx_score_female_button:
			adapter.setData(femaleList);
			gridView.smoothScrollToPosition(0);
			isMale=false;
			femaleButton.setBackgroundResource(R.drawable.mini_mine_left_blue);
			femaleButton.setTextColor(Color.parseColor("#ffffff"));
			maleButton.setBackgroundResource(R.drawable.mini_mine_right_white);
			maleButton.setTextColor(Color.parseColor("#10aee4"));
			break;
		case R.id.wx_score_male_button:
			adapter.setData(maleList);
			gridView.smoothScrollToPosition(0);
			isMale=true;
			femaleButton.setBackgroundResource(R.drawable.mini_mine_left_white);
			femaleButton.setTextColor(Color.parseColor("#10aee4"));
			maleButton.setBackgroundResource(R.drawable.mini_mine_right_blue);
			maleButton.setTextColor(Color.parseColor("#ffffff"));
			break;
			default:
				break;
		}
	}
	/**
	 * score item view holder
	 */
	private static class ScoreViewHolder {
		/**
		 * Child views of one grid item, kept as the item's tag so a recycled view skips
		 * findViewById.
		 */
		TextView nicknameView;
		TextView countView;
		ImageView avatarView;
		ImageView rankView;
	}

	/**
	 * Grid adapter over a ScoreUser list, where list position is the rank shown.
	 */
	public class ScoreAdapter extends BaseAdapter {

		Context context = null;
		ArrayList<ScoreUser> items = null;
		/**
		 * Holds the item bound by the latest getView call and is overwritten on each bind.
		 */
		private ScoreUser currentItem=null;
		public ScoreAdapter(Context context, ArrayList<ScoreUser> items) {
			super();
			this.context = context;
			this.items = items;
			WxScoreListActivity.this.inflater16 = LayoutInflater.from(context);
			currentItem=new ScoreUser();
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
			ScoreViewHolder holder = null;
			// A new item is inflated and its holder built only when there is no recycled view;
			// otherwise the holder comes from the tag.
			if (convertView == null) {
				convertView = inflater16.inflate(R.layout.wx_score_item,
						null);
				holder = new ScoreViewHolder();
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.wx_score_textview_nickname);
				holder.countView = (TextView) convertView
						.findViewById(R.id.wx_score_textview_mount);
				holder.avatarView=(ImageView) convertView
						.findViewById(R.id.wx_score_item_image);
				holder.rankView=(ImageView) convertView
						.findViewById(R.id.wx_score_rank);
				convertView.setTag(holder);
			} else {
				holder = (ScoreViewHolder) convertView.getTag();
			}
			// Positions 0, 1 and 2 get rank images. Any other position is cleared with resource 0,
			// because a recycled view may still show an earlier rank.
			if (position == 0){
				holder.rankView.setImageResource(R.drawable.wx_score_no_one);
			} else if (position == 1) {
				holder.rankView.setImageResource(R.drawable.wx_score_no_two);
			} else if (position == 2) {
				holder.rankView.setImageResource(R.drawable.wx_score_no_three);
			}else{
				holder.rankView.setImageResource(0);
			}
			currentItem = items.get(position);
			holder.nicknameView.setText(currentItem.getNickName());
			holder.countView.setText(String.valueOf(currentItem.getPraiseCount()));
			// show the large image instead of the thumbnail
			String imgsss=currentItem.getHeadPic();
			imgsss=imgsss.replace("/imageSmall/", "/imageLarge/");
			ImageLoader.getInstance().displayImage(imgsss, holder.avatarView);
			// Each bind sets a new ContactDetailClickListener for this position, replacing the one
			// from the view's earlier position.
			convertView.setOnClickListener(new  ContactDetailClickListener(this,position));
			return convertView;
		}
		/**
		 * Replaces the backing list by reference and redraws the grid. getCount reads this list
		 * directly, so it must not be null.
		 */
		public void setData(ArrayList<ScoreUser> data){
			if (currentItem==null)
				currentItem=new ScoreUser();
			items=data;
			this.notifyDataSetChanged();
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
	}
}
