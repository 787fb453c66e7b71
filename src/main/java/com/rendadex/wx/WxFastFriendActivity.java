/*
 * Shows a fixed set of tag labels as toggleable views in a wrapping layout and turns the chosen
 * ones into a list of 1-based tag ids. Selection state lives in two structures indexed like the
 * labels array: labelStates holds 0 or 1 per label, and labelViews holds the matching TextView.
 * TagClickListener updates both together. When the starting intent carries a "select" list, the
 * screen runs in select mode: those ids are pre-toggled, and the header button returns the chosen
 * ids to the caller with result code 10. Otherwise the button opens WxFastFriendsResultActivity
 * with the ids under "result". On resume, a missing connection listener tears down the session and
 * restarts at BootActivity.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.view.AutoLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WxFastFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton = null;
	private Button searchButton = null;
	private LayoutInflater inflater13 = null;
	private WXApplication app = null;
	// 标签列表
	private AutoLinearLayout labelLayout = null;
	// 标签文字列表
	private String labels[] = { "热恋ing", "幸福ing", "爱音乐", "爱数码", "蛮腰长腿", "秀外慧中","待解救男青年",
			"待解救女青年","购物狂", "学霸", "屌丝", "奇葩","知道分子", "超拽", "完美控", "八卦", "小清新", "特立独行",
			"零食控", "超级爆", "V字脸", "长腿控", "内向闷", "话霸", "萝莉", "有料", "“蛇精病”","乐观向上", "热情",
			"表情丰富", "超级Man", "温柔体贴", "忠实专一", "话唠", "保守", "传统思想", "情感开拓者", "浪漫开拓者",
			"期盼美好", "喜欢浪漫", "爱好娱乐", "敏感","不喜不悲" };

	/**
	 * One boxed Integer per label, 0 for unselected and 1 for selected, at the same index as
	 * labels and labelViews; onCreate fills it with zeros.
	 */
	private List labelStates;

	/**
	 * Views created by addLabels or addSelectedLabels, indexed like labels so that each
	 * TagClickListener can restyle the view for its own index.
	 */
	private TextView[] labelViews;
	
	// 选择模式下接收选择的标签
	private ArrayList<Integer> selectedLabels = null;
	
	// 选择模式为ture，可选择模式为false
	private boolean selectMode = false;
	
	// 配合选择模式改变title
	private TextView titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_fast_friend_main);

		initViews();
		bindListeners();
		// The select extra is checked after initViews because this branch restyles titleView and
		// searchButton, which initViews looks up.
		Intent intent=getIntent();
		Bundle localBundle = intent.getExtras();
		if(localBundle != null){
			if(localBundle.containsKey("select")){
				selectedLabels = localBundle.getIntegerArrayList("select");
				selectMode = true;
				titleView.setText("选择标签");
				searchButton.setBackgroundResource(R.drawable.btn_bg);
				searchButton.setText("完成");
			}
		}

		app = (WXApplication) getApplication();
		app.addActivity(this);

		inflater13 = LayoutInflater.from(this);
		// Every state must be zero before addSelectedLabels runs, since its simulated clicks read
		// and toggle these entries.
		labelStates = new ArrayList<Object>();

		for (int i = 0; i < labels.length; i++) {
			labelStates.add(i, 0);
		}
		
		if(selectMode){
			addSelectedLabels(labelLayout, labels, selectedLabels);
		}else{
			addLabels(labelLayout, labels);
		}

	}
	
	@Override
	public void onResume() {
        super.onResume();
        // When the listener is null, the screen stops the heartbeat, queues the disconnect task if
        // there is one, clears notifications, closes every tracked activity and goes to
        // BootActivity; the analytics call below still runs afterwards.
        if(app.getConnectionListener()==null){
    		WXApplication.getInstance().stopHeartbeat();
    		if(XmppManager.getInstance().getDisconnectTask() != null){
    			ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
    		}
    		NotificationManager mManager=app.getNotificationManager();
    		if(mManager!=null){
    			mManager.cancelAll();
    		}
        	app.finishAllActivities();
        	startActivity(new Intent(WxFastFriendActivity.this, BootActivity.class));
        	finish();
        }
        MobclickAgent.onResume(this);
    }
	
	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	public void addLabels(final AutoLinearLayout AutoLinearLayout,
			String[] livelabelArr) {
		int size = livelabelArr.length;
		final String[] secondLabelArr = new String[size];

		labelViews = new TextView[size];
		for (int i = 0; i < livelabelArr.length; i++) {
			labelViews[i] = (TextView) View.inflate(
					getApplicationContext(), R.layout.textview, null);
			secondLabelArr[i] = livelabelArr[i];
			labelViews[i].setGravity(Gravity.CENTER);
			labelViews[i].setTextColor(getResources().getColor(
					android.R.color.black));
			
			labelViews[i].setText(secondLabelArr[i]);

			// Each listener keeps the label's array position, which is one less than the tag id
			// later sent on.
			labelViews[i].setOnClickListener(new TagClickListener(i));
			AutoLinearLayout.addView(labelViews[i]);
		}
		
		// 所有标签添加完毕后设置标记
		AutoLinearLayout.setTag(labels);

	}
	
	public void addSelectedLabels(final AutoLinearLayout AutoLinearLayout,
			String[] livelabelArr, ArrayList<Integer> selectedLabels) {
		int sizeOfSelected = selectedLabels.size();
		int size = livelabelArr.length;
		final String[] secondLabelArr = new String[size];

		labelViews = new TextView[size];
		for (int i = 0; i < livelabelArr.length; i++) {
			labelViews[i] = (TextView) View.inflate(
					getApplicationContext(), R.layout.textview, null);
			secondLabelArr[i] = livelabelArr[i];
			labelViews[i].setText(secondLabelArr[i]);
			labelViews[i].setGravity(Gravity.CENTER);
			labelViews[i].setTextColor(getResources().getColor(
					android.R.color.black));

			labelViews[i].setText(secondLabelArr[i]);

			labelViews[i].setOnClickListener(new TagClickListener(i));
			AutoLinearLayout.addView(labelViews[i]);
		}
		
		// Incoming ids are 1-based, so id 1 clicks labelViews[0]. performClick goes through
		// TagClickListener and updates both state and style. An id outside 1 to labels.length
		// throws here, and an id listed twice toggles its label back off.
		for(int j=0;j<sizeOfSelected;j++){
			labelViews[selectedLabels.get(j)-1].performClick();
		}
		
		// 所有标签添加完毕后设置标记
		AutoLinearLayout.setTag(labels);

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.fastfriends_button_header_back);
		searchButton = (Button) findViewById(R.id.fastfriends_button_header_search);
		labelLayout = (AutoLinearLayout) findViewById(R.id.fast_friends_autolinearlayout);
		titleView = (TextView) findViewById(R.id.fastfriends_textview_title);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fastfriends_button_header_back: {
			this.finish();
			break;
		}
		case R.id.fastfriends_button_header_search: {
			ArrayList<Integer> tagList = new ArrayList<Integer>();
			for (int i = 0; i < labels.length; i++) {
				// Ids are collected in label order as index plus one; for example, selecting the
				// labels at indices 0 and 4 gives [1, 5].
				if ((Integer) labelStates.get(i) == 1) {
					tagList.add(i + 1);
				}
			}
			// 判断是否选择标签数少于一个
			if (tagList.size() < 1) {
				showToast("至少选择一个标签",WxFastFriendActivity.this);
			} else {
				Bundle bundle = new Bundle();
				if(selectMode){
					int[] array = new int[tagList.size()];
					for(int i = 0;i<array.length;i++){
						array[i] = tagList.get(i);
					}
					// The caller receives the ids as an integer list under "result", together with
					// result code 10.
					bundle.putIntegerArrayList("result", tagList);
					Intent intent = new Intent(this,R_ContactsDetailActivity.class);
					intent.putExtras(bundle);
					setResult(10, intent);
					finish();
				}else{
					bundle.putIntegerArrayList("result", tagList);
					// WxFastFriendsResultActivity reads this same "result" key as the tags to
					// search for.
					startActivityWithExtras(WxFastFriendsResultActivity.class,bundle);
				}
				
			}
			break;

		}

		}
	}

	/**
	 * 标签注册监听
	 * 
	 */
	private class TagClickListener implements View.OnClickListener {
		private int labelIndex = 0;

		public TagClickListener(int labelIndex) {
			this.labelIndex = labelIndex;
		}

		@Override
		public void onClick(View v) {
			
				// The state is read through its string form and parsed, so the comparison works as
				// an int whatever boxed type the raw list holds. A 0 becomes 1 with the clicked
				// background and white text; any other value goes back to 0 with black text.
				if (Integer.valueOf(String.valueOf(labelStates.get(labelIndex)))== 0) {
					labelStates.set(labelIndex, 1);
					labelViews[labelIndex]
							.setBackgroundResource(R.drawable.lable_click);
					labelViews[labelIndex].setTextColor(Color.WHITE);
				} else {
					labelStates.set(labelIndex, 0);
					labelViews[labelIndex]
							.setBackgroundResource(R.drawable.lable_unclick);
					labelViews[labelIndex].setTextColor(Color.BLACK);
				}

			
		}
	}
}
