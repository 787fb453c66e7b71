/*
 * Routes app start by a launch counter kept in the "info" preferences: when the stored count is 0
 * it opens LaunchActivity, otherwise BootActivity. In both cases it adds one to the count, commits
 * it and finishes itself.
 */
package com.rendadex.wx;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class FisrtActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 友盟在线参数
	MobclickAgent.updateOnlineConfig(this);

	SharedPreferences spf = this.getSharedPreferences("info",
		MODE_PRIVATE);
	int count = spf.getInt("count", 0);
	// A missing key reads as 0, so the guide screens appear only when no count has been stored
	// yet; after that the count is at least 1.
	if (count == 0) {
	    this.startActivityWithExtras(LaunchActivity.class, null);
	    SharedPreferences.Editor editor = spf.edit();
	    count++;
	    editor.putInt("count", count);
	    // commit writes the value synchronously, so the new count is stored before finish runs.
	    editor.commit();
	    finish();
	} else {
	    SharedPreferences.Editor editor = spf.edit();
	    count++;
	    editor.putInt("count", count);
	    editor.commit();
	    this.startActivityWithExtras(BootActivity.class, null);

	    finish();
	}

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

}
