/*
 * Shows a set of photos full screen in a swipeable pager and keeps a "current/total" counter in
 * step with the visible page. The Intent extras pick the source list. Local photos come from
 * PhotoSelection, the user's own remote photos from MinePhotoStore, and other users' photos from
 * OtherPhotoStore. The pager opens at the requested position. Only local photos can be deleted:
 * deleting removes the current photo from PhotoSelection and refreshes the adapter, or closes the
 * screen once none remain.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendadex.adapter.PhotoViewerPagerAdapter;
import com.rendadex.model.MinePhotoStore;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.view.TouchViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：查看大图Activity 具体功能：用来查看大图，进行大图的操作包括：左右滑动查看下一张和上一张、删除发布图片等
 * 
 * @Package com.rendadex.wx
 */
public class PublishPhotoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * 声明控件
	 */
	private TouchViewPager viewPager = null;
	private Button deleteButton = null;

	/**
	 * 声明adapter
	 */
	private PhotoViewerPagerAdapter photoAdapter = null;

	/**
	 * 该布局用来呈现背景颜色
	 */
	private RelativeLayout topLayout = null;

	/**
	 * 用来判断是否是本地数据
	 */
	private boolean isLocal = false;
	/**
	 * 全局变量
	 */
	private WXApplication app = null;

	/**
	 * 记录图片数量
	 */
	private int photoCount = 0;

	/**
	 * 声明总图片数显示控件
	 */
	private TextView pageCountView = null;

	/**
	 * 声明当前图片数显示控件
	 */
	private TextView currentPageView = null;

	/**
	 * Static handle to the most recently created instance. This class sets it in onCreate and does
	 * not clear it.
	 */
	public static Activity instance;

	/**
	 * True when remote photos are the user's own (MinePhotoStore) rather than another user's
	 * (OtherPhotoStore).
	 */
	private boolean isMine;

	/**
	 * Zero-based page to open on; it stays 0 when the Intent has no "position" extra.
	 */
	private int startPosition;

	/**
	 * 重写OnCreate方法实现的功能有：
	 * 1.view初始化
	 * 2.获取上一个Activity传递的Bundle
	 * 3.设置viewpager
	 * 4.闯将adapter
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_publish_photo_activity);

		app = (WXApplication) getApplication();
		app.addActivity(this);

		this.instance = this;
		// The Intent must carry extras, since b is used without a null check. A missing "isMine"
		// reads as false.
		Bundle b = this.getIntent().getExtras();
		this.isMine = b.getBoolean("isMine");

		// Only the exact value "local" marks the photos as local. A missing "state" leaves isLocal
		// false, so the remote stores are used.
		if (b.containsKey("state")) {
			if (b.getString("state").equals("local")) {
				isLocal = true;
			} else {
				isLocal = false;
			}
		}

		if (b.containsKey("position")) {
			startPosition = b.getInt("position");
		}

		// photoCount comes from the same list the adapter will display, chosen by the same two
		// flags.
		if (isLocal) {
			photoCount = PhotoSelection.getPhotos().size();
		} else {
			if (this.isMine) {
				photoCount = MinePhotoStore.getPhotos().size();
			} else {
				photoCount = OtherPhotoStore.getPhotos().size();
			}
		}

		// bindViews builds the adapter from isLocal and isMine, so both must be set first.
		// setupPager then needs the pager, delete button and adapter that bindViews creates.
		bindViews();

		setupPager();

		// Remote photos cannot be deleted here, so the button is hidden for them.
		if (isLocal == false) {
			deleteButton.setVisibility(View.GONE);
		}
		// Example: five photos opened at position 2 show "3" and "/5".
		pageCountView.setText("/" + photoCount);
		currentPageView.setText((startPosition + 1) + "");

	}

	/**
	 * onResume方法判断登录状态，为空时直接跳转到启动界面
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
	 * 统计时长
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置viewpager的adapter
	 */
	private void setupPager() {
		viewPager.setAdapter(photoAdapter);
		viewPager.setCurrentItem(startPosition);
		deleteButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 功能：初始化控件
	 */
	private void bindViews() {
		viewPager = (TouchViewPager) findViewById(R.id.publish_viewPager);
		deleteButton = (Button) findViewById(R.id.publish_delete);
		topLayout = (RelativeLayout) findViewById(R.id.publish_relativeLayout);
		// ARGB color: black with alpha 0x70 (about 44% opacity), so the photo shows through the
		// top bar.
		topLayout.setBackgroundColor(0x70000000);
		pageCountView = (TextView) findViewById(R.id.publish_pageCount);
		// The adapter gets the same isLocal and isMine flags, so it reads the same list counted in
		// onCreate.
		photoAdapter = new PhotoViewerPagerAdapter(this, isLocal,this.isMine,
				viewPager);
		currentPageView = (TextView) findViewById(R.id.publish_now);
	}
	
	/**
	 * 重写OnClick方法，用来进行相应事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_delete:
			// Delete only ever touches PhotoSelection, which matches the button being visible only
			// for local photos.
			PhotoSelection.removePhoto(viewPager.getCurrentItem());
			viewPager.removeAllViews();
			// Removing the last photo closes the viewer. Otherwise the total, the 1-based current
			// number and the adapter's list are all refreshed from PhotoSelection.
			if (PhotoSelection.getPhotos().size() == 0) {
				finish();
			} else {
				pageCountView.setText("/" + PhotoSelection.getPhotos().size());
				currentPageView.setText((viewPager.getCurrentItem() + 1) + "");
				photoAdapter.setPhotos(PhotoSelection.getPhotos());
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages are zero-based, but the counter is 1-based.
		currentPageView.setText((position + 1) + "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
