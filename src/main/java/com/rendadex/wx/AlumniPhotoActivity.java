/*
 * Full-screen viewer that builds a PhotoView in code, sizes it to fill its container, and loads
 * the URL from the "imageurl" extra through the shared ImageLoader. Nothing is loaded when that
 * URL is null or empty. Like the other screens, each resume checks for the application's
 * connection listener and restarts at BootActivity without it, and Umeng session tracking is
 * paired across onResume and onPause.
 */
package com.rendadex.wx;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one photo from a URL on a black background; the onMatrixChanged(RectF) callback does nothing.
 */
public class AlumniPhotoActivity extends BaseActivity implements PhotoViewAttacher.OnMatrixChangedListener 
{
	private final String tag = "AlumniPhotoActivity";
	private Context context = null;
	private PhotoView photoView = null;
	private RelativeLayout container = null;
	private WXApplication app = null;
	private String imageUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alumni_photo_activity);
		context = this;
		container = (RelativeLayout) findViewById(R.id.container);
		// The leading ff alpha byte makes the background fully opaque.
		container.setBackgroundColor(0xff000000);
		photoView = new PhotoView(context);
		// MATCH_PARENT in both directions makes the view cover the whole container, so pinch-zoom
		// and pan work over the full screen area.
		container.addView(photoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		app = (WXApplication) this.getApplication();
		app.addActivity(this);
		Intent intent = getIntent();
		// imageUrl stays null unless the intent carries the "imageurl" extra.
		if (intent != null) 
		{
			imageUrl = intent.getExtras().getString("imageurl");
		}
		if (!TextUtils.isEmpty(imageUrl)) 
		{
			// Load the image into the photo view added to the container above.
			ImageLoader.getInstance().displayImage(imageUrl, photoView);
		}
	}
	
	@Override
    public void onResume() 
    {
	    super.onResume();
		// A missing connection listener stops the heartbeat, runs the disconnect task, clears
		// notifications, closes all tracked activities and restarts at BootActivity.
		if(app.getConnectionListener() == null)
		{
			WXApplication.getInstance().stopHeartbeat();//取消心跳
			if (XmppManager.getInstance().getDisconnectTask()!=null) 
			{
				ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
			}
			NotificationManager notificationManager = app.getNotificationManager();
			if (notificationManager!=null)
			{
				notificationManager.cancelAll();
			}
			app.finishAllActivities();
			startActivity(new Intent(AlumniPhotoActivity.this, BootActivity.class));
			finish();
		}
		MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() 
    {
	    // Pairs with MobclickAgent.onResume so Umeng records how long the screen was shown.
	    super.onPause();
	    MobclickAgent.onPause(this);
    }
	
	@Override
	public void onMatrixChanged(RectF rect) 
	{
	}
}
