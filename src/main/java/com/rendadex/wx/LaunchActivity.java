/*
 * Shows a swipeable ViewPager of guide images whose page changes go to LaunchPageChangeListener
 * and whose launch button click goes to LaunchEnterClickListener, with analytics session tracking
 * in onResume and onPause.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import com.rendadex.adapter.PhotoPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LaunchActivity extends BaseActivity {

	private PhotoPagerAdapter pagerAdapter = null;
	private ViewPager viewPager = null;
	Button launchButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_activity);
		initViews();
		setPageListener();
	}

	private void initViews() {
		pagerAdapter = new PhotoPagerAdapter(createPageImages());
		viewPager = (ViewPager) findViewById(R.id.launchViewPager);
		viewPager.setAdapter(pagerAdapter);
		launchButton = (Button) findViewById(R.id.launch_button);
		launchButton.setOnClickListener(new LaunchEnterClickListener(this));
	}

	private void setPageListener() {
		viewPager
				.setOnPageChangeListener(new LaunchPageChangeListener(
						this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		
	}

	/**
	 * Builds one ImageView for each of the drawables launch_1 to launch_4, looked up by name at
	 * run time.
	 */
	private ArrayList<ImageView> createPageImages() {
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		ImageView userGuide = null;
		// The page count is fixed at 4, and the loop runs from 1 so the names start at launch_1.
		int nums = 4;
		for (int i = 1; i <= nums; i++) {
			userGuide = new ImageView(this);
			String uri = "launch_" + i;
			// getIdentifier returns 0 for a name with no drawable, and setBackgroundResource(0)
			// leaves that page with no background.
			userGuide.setBackgroundResource(getResources().getIdentifier(uri,
					"drawable", getPackageName()));
			images.add(userGuide);
		}
		return images;
	}

}
