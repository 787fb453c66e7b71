/*
 * Lists the device's image albums in a grid and opens the photo picker for the tapped album.
 * onCreate reads the optional "fromAlbum" and "nums" extras, loads the albums through ImageStore
 * and builds the adapter, and only then attaches the listeners. Each resume first checks that the
 * application still holds a connection listener; otherwise it tears the app down and restarts at
 * BootActivity. The static instance lets AlbumPhotoActivity close this screen once a selection is
 * finished.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.rendadex.adapter.AlbumAdapter;
import com.rendadex.model.Album;
import com.rendadex.util.ImageStore;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
{
	private final String tag = "R_AlbumActivity_1";
	private ArrayList<Album> albums = null;// 相册列表
	/**
	 * Set in onCreate; AlbumPhotoActivity's finish button calls finish() through it, so it refers
	 * to the most recently created album list.
	 */
	public static AlbumActivity instance = null;
	private AlbumAdapter adapter = null;
	private GridView gridView = null;//显示相册的grid view

	private Button backButton = null;
	private boolean fromAlbum = false;// 是否是由别的界面
	private int nums = 0;// 可选择的图片数
	private WXApplication app = null;
	private TextView titleView = null;
	public Handler handler = new AlbumHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		instance = this;
		app = (WXApplication) this.getApplication();
		app.addActivity(this);
		Intent intent = null;
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// "nums" is read only when "fromAlbum" is present; otherwise fromAlbum stays false and
		// nums stays 0, and onItemClick forwards no limit.
		if (bundle != null && bundle.containsKey("fromAlbum"))
		{
			fromAlbum = bundle.getBoolean("fromAlbum");
			nums = bundle.getInt("nums");
		}
		initViews();
		// Must follow initViews, which assigns gridView, adapter and backButton that this step
		// dereferences.
		setupViews();
	}
	
	@Override
    public void onResume() 
    {
	    super.onResume();
		// With no connection listener, the heartbeat is stopped, the disconnect task is run off
		// the UI thread, notifications are cleared, every tracked activity is closed, and
		// BootActivity is started before this screen finishes itself.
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
			startActivity(new Intent(AlbumActivity.this, BootActivity.class));
			finish();
		}
		MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() 
    {
	    super.onPause();
	    MobclickAgent.onPause(this);
    }
	
	private void setupViews()
	{
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews()
	{
		gridView = (GridView) this.findViewById(R.id.album_gridView);
		try
		{
			albums = ImageStore.getAlbums(this);
		} catch (Exception e)
		{
		}
		adapter = new AlbumAdapter(albums, this, app.createDisplayOptions());
		backButton = (Button) this.findViewById(R.id.photo_back);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		Bundle bundle = new Bundle();
		// The limit pair is forwarded only for the "fromAlbum" flow; AlbumPhotoActivity turns its
		// limit on only when it finds "nums".
		if (fromAlbum)
		{
			bundle.putInt("nums", nums);
			bundle.putBoolean("fromAlbum", fromAlbum);
		}
		// The grid position indexes straight into albums, the same list handed to the adapter, so
		// both must keep one order.
		bundle.putString("album", albums.get(position).getName());
		startActivityWithExtras(AlbumPhotoActivity.class, bundle);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.photo_back:
			finish();
			break;
		}
	}
}
