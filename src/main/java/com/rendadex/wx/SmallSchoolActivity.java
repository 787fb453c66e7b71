/*
 * A menu of seven text entries, each of which opens another activity with no extras. initViews
 * reads only the size of the alumni_click drawable and gives every entry a height that keeps that
 * image's aspect ratio at full screen width. A missing connection listener in onResume sends the
 * user back to BootActivity. Every key-up returns false.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.ViewUtils;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

public class SmallSchoolActivity extends BaseActivity implements View.OnClickListener {
	private TextView alumniView = null;
	private TextView smallAppointmentView = null;
	private TextView teamActivityView = null;
	private TextView schoolmateView = null;
	private TextView schoolListView = null;
	private TextView fastFriendsView = null;
	private TextView needHelpView = null;
	private WXApplication app = null;
	/**
	 * Ratio of the screen width to the drawable's decoded width, set in initViews.
	 */
	private float scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_school_activity);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		initViews();
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Teardown when there is no connection listener: stop the heartbeat, run the disconnect
		// task, clear notifications, finish all activities and start BootActivity.
		if (app.getConnectionListener() == null) {
			WXApplication.getInstance().stopHeartbeat();
			// execute the task
			if (XmppManager.getInstance().getDisconnectTask() != null)
				ThreadPool.getExecutor()
						.execute(XmppManager.getInstance().getDisconnectTask());
			// then cancel notification
			NotificationManager notificationManager = app
					.getNotificationManager();
			if (notificationManager != null)
				notificationManager.cancelAll();
			// must finish all activities
			app.finishAllActivities();
			// start boot activity
			Intent intent = new Intent(this, BootActivity.class);
			startActivity(intent);
			this.finish();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Decoded height of alumni_click in pixels, before scaling; set in initViews.
	 */
	private int imageHeight;

	private void initViews() {
		alumniView = (TextView) this.findViewById(R.id.wx_tv_alumni);
		smallAppointmentView = (TextView) this.findViewById(R.id.wx_tv_smallAppointment);
		teamActivityView = (TextView) this.findViewById(R.id.wx_tv_teamActivity);
		schoolmateView = (TextView) this.findViewById(R.id.wx_tv_schoolmate);
		schoolListView = (TextView) this.findViewById(R.id.wx_tv_school_list);
		needHelpView = (TextView) this.findViewById(R.id.wx_tv_needHelp);
		fastFriendsView = (TextView) this.findViewById(R.id.wx_tv_fastfriends);

		// only the image bounds are decoded, to scale the entries to the screen width
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.alumni_click, opt);
		imageHeight = opt.outHeight;
		int screenWidth = ViewUtils.getScreenWidth(this);
		// The float cast avoids integer division: a 1080-pixel screen over a 720-pixel image gives
		// 1.5 instead of 1.
		scale = (float) screenWidth / opt.outWidth;
		// Scaled row height, rounded to the nearest pixel. For example, a 1080-pixel screen and a
		// 540×120 image give a scale of 2.0 and a height of 240.
		int dborder = Math.round(opt.outHeight * scale);

		// One LayoutParams instance is shared by all seven entries: full parent width and the
		// scaled height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dborder);
		needHelpView.setLayoutParams(lp);
		schoolmateView.setLayoutParams(lp);
		smallAppointmentView.setLayoutParams(lp);
		teamActivityView.setLayoutParams(lp);
		alumniView.setLayoutParams(lp);
		fastFriendsView.setLayoutParams(lp);
		schoolListView.setLayoutParams(lp);
	}

	private void setListeners() {
		alumniView.setOnClickListener(this);
		smallAppointmentView.setOnClickListener(this);
		teamActivityView.setOnClickListener(this);
		schoolmateView.setOnClickListener(this);
		schoolListView.setOnClickListener(this);
		needHelpView.setOnClickListener(this);
		fastFriendsView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each entry opens its target activity with null extras, so no state is passed on.
		switch (v.getId()) {
		case R.id.wx_tv_alumni: {
			startActivityWithExtras(AlumniActivity.class, null);
		}
			break;
		case R.id.wx_tv_smallAppointment: {
			startActivityWithExtras(WxMiniDateActivity.class, null);
		}
			break;
		case R.id.wx_tv_teamActivity: {
			startActivityWithExtras(R_WxMiniTeamActivity.class, null);
		}
			break;
		case R.id.wx_tv_school_list: {
			startActivityWithExtras(WxScoreListActivity.class, null);
		}
			break;
		case R.id.wx_tv_schoolmate: {
			startActivityWithExtras(SchoolMateActivity.class, null);
		}
			break;
		case R.id.wx_tv_fastfriends: {
			startActivityWithExtras(WxFastFriendActivity.class, null);
		}
			break;
		case R.id.wx_tv_needHelp: {
			startActivityWithExtras(WxAskActivity.class, null);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false reports every key-up as not handled, and super.onKeyUp is not called.
		return false;
	}
}
