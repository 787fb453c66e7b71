/*
 * Shows one album's photos in a grid and keeps a shared selection, PhotoSelection, mirrored as a
 * strip of thumbnails in a horizontal scroll view. onCreate loads the album named in the "album"
 * extra and an optional "nums" limit; initViews then rebuilds the strip from entries already
 * selected and marks this album's selected photos before creating the adapter. addPhoto appends
 * entries under a cap, and togglePhoto removes them either from a grid photo or from a strip
 * thumbnail through ThumbClickListener. The finish button keeps the selection and closes both
 * picker screens; any other exit makes onDestroy drop the entries added during this visit.
 */
package com.rendadex.wx;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.adapter.AlbumPhotoAdapter;
import com.rendadex.callback.ImageListener;
import com.rendadex.model.AlbumPhoto;
import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ImageStore;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AlbumPhotoActivity extends BaseActivity implements android.view.View.OnClickListener
{
	private AlbumPhotoAdapter photoAdapter = null;
	private String albumName = null;
	ArrayList<AlbumPhoto> photos = null;
	private GridView photoGrid = null;
	private HorizontalScrollView selectedScroll = null;
	private LayoutInflater inflater2 = null;
	/**
	 * Message codes that addPhoto posts to handler when the 6-entry cap or the 25 combined limit
	 * is reached.
	 */
	private final int maxSelectedWhat = 10000;
	private final int maxTotalWhat = 10001;
	LinearLayout selectedLayout = null;
	Button finishButton = null;
	/**
	 * Set only by the finish button; onDestroy rolls back this visit's additions when it is still
	 * false.
	 */
	private boolean finished = false;
	/**
	 * Selection size when the screen opened; entries at index initialCount and above were added on
	 * this visit.
	 */
	private int initialCount = 0;
	private Button backButton = null;
	private int extraLimit = 0;// 可选择的剩余数目限制
	private WXApplication app = null;
	/**
	 * True only when the "nums" extra was supplied; gates the combined-limit check in addPhoto.
	 */
	private boolean hasLimit = false;
	private Handler handler = new AlbumToastHandler(this);
	/**
	 * Written by ThumbClickListener just before togglePhoto so the fallback match can find the
	 * entry owning that strip view.
	 */
	private View clickedThumb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_album_photo_activity);
		Intent intent = getIntent();
		inflater2 = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		app = (WXApplication) this.getApplication();
		app.addActivity(this);
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("album"))
		{
			albumName = bundle.getString("album");
			// Each photo's index in this list is what PhotoItem positions refer to for entries
			// from this album.
			photos = ImageStore.getImagesInFolder(albumName,this);
			if (bundle.containsKey("nums"))
			{
				extraLimit = bundle.getInt("nums");
				hasLimit = true;
			}
		}
		initViews();
		setListeners();
	}
	
	@Override
    public void onResume() 
    {
	    super.onResume();
		// Same check as in AlbumActivity: a missing connection listener ends the session and
		// restarts at BootActivity.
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
			startActivity(new Intent(AlbumPhotoActivity.this, BootActivity.class));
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
	
	private void setListeners()
	{
		backButton.setOnClickListener(this);
		photoGrid.setAdapter(photoAdapter);
		finishButton.setOnClickListener(this);
	}

	private void initViews()
	{
		finishButton = (Button) findViewById(R.id.photo_finish);
		selectedLayout = (LinearLayout) findViewById(R.id.photo_layout);
		backButton = (Button) findViewById(R.id.photo_back);
		selectedScroll = (HorizontalScrollView) findViewById(R.id.select_photo);
		photoGrid = (GridView) findViewById(R.id.photo_gridView);
		// Snapshot taken before anything is added here, so onDestroy can tell old entries from new
		// ones.
		initialCount = PhotoSelection.getList().size();
		if (initialCount >= 1)
		{
			for (int i = 0; i < initialCount; i++)
			{
				int perPhotoPos = 0;
				// Entries with no album name are matched by list index, so thumbnail-only ones get
				// their index reset to i.
				if (TextUtils.isEmpty(PhotoSelection.getList().get(i).getAlbumName()))
				{
					if (PhotoSelection.getList().get(i).isThumbnailOnly())
						PhotoSelection.getList().get(i).setIndex(i);
				} else
				{
					// For entries from this album, the stored position points into photos; that
					// grid photo gets select index i and is marked selected, and the entry's
					// stored photo view is set to null.
					perPhotoPos = PhotoSelection.getList().get(i).getPosition();
					if (albumName.equals(PhotoSelection.getList().get(i).getAlbumName()))
					{
						PhotoSelection.getList().get(i).setPhotoView((ImageView) null);
						photos.get(perPhotoPos).setSelectIndex(i);
						photos.get(perPhotoPos).setSelected(true);
					}
				}
				ImageView imageView = (ImageView) inflater2.inflate(R.layout.r_choose_imageview, selectedLayout, false);
				ImageLoader.getInstance().displayImage("file://" + PhotoSelection.getList().get(i).getPath(),
						imageView, app.createDisplayOptions());
				PhotoSelection.getList().get(i).setThumbView(imageView);
				selectedLayout.addView(imageView);
				// Thumbnail-only entries have position reset to i and toggle by that index;
				// entries from this album toggle by position with allPhoto; entries from other
				// albums pass neither flag, so togglePhoto matches them by the clicked view.
				if (PhotoSelection.getList().get(i).isThumbnailOnly())// 先看能不能可以上传小图
				{
					PhotoSelection.getList().get(i).setPosition(i);
					imageView.setOnClickListener(new ThumbClickListener(i,true,false));
				}else if (albumName.equals(PhotoSelection.getList().get(i).getAlbumName()))
				{
					imageView.setOnClickListener(new ThumbClickListener(perPhotoPos,false, true));
				}else
				{
					imageView.setOnClickListener(new ThumbClickListener(perPhotoPos,false, false));
				}
			}
			if (PhotoSelection.getList().size()>=1)
			{
				finishButton.setVisibility(View.VISIBLE);
			}
		}
		// Created after the loop so photos already carry the selected flags restored above.
		photoAdapter = new AlbumPhotoAdapter(photos, this, loadCallback);
	}
	
	/**
	 * 添加到相册选择列表
	 */
	final boolean addPhoto(LinearLayout layout,int i,ImageView photo)
	{
		boolean added = false;
		Message message;
		if (com.rendadex.model.PhotoSelection.getList() != null)
		{
			// The 6-entry cap is checked first, so at 6 entries maxSelectedWhat is sent even when
			// the combined limit is also exceeded.
			if (com.rendadex.model.PhotoSelection.getList().size() >= 6)
			{
				message = new Message();
				message.what = maxSelectedWhat;
				handler.sendMessage(message);
				return added;
			}
			// With extraLimit 20, four entries give 24 and pass, while five give 25 and are
			// refused with maxTotalWhat.
			if (hasLimit && PhotoSelection.getList().size() + extraLimit >= 25)
			{
				message = new Message();
				message.what = maxTotalWhat;
				handler.sendMessage(message);
				return added;
			}
			int chooseSize = PhotoSelection.getList().size();
			// A photo whose path is already selected is refused silently, with no message.
			for (int j = 0;j < chooseSize;j ++)
			{
				if (PhotoSelection.getList().get(j).getPath().equals(photos.get(i).getPath()))
				{
					return added;
				}
			}
			View chooseView = inflater2.inflate(R.layout.r_choose_imageview, layout, false);
			// Scrolls using the strip's width before the new view is added, so it reaches the end
			// of the existing thumbnails.
			scrollToEnd(selectedScroll, selectedLayout);
			PhotoItem photoItem = new PhotoItem();
			photoItem.setPath(photos.get(i).getPath());
			photoItem.setPhotoView(photo);
			photoItem.setThumbView((ImageView) chooseView);
			photoItem.setAlbumName(albumName);
			// The position together with albumName is the key togglePhoto uses to find this entry
			// again.
			photoItem.setPosition(i);
			com.rendadex.model.PhotoSelection.add(photoItem);
			ImageLoader.getInstance().displayImage("file://" + photos.get(i).getPath(), (ImageView) chooseView, app.createDisplayOptions());
			layout.addView(chooseView);
			chooseView.setOnClickListener(new AlbumPhotoClickListener(AlbumPhotoActivity.this));					
			return !added;
		}
		if (com.rendadex.model.PhotoSelection.getList().size() >= 1)
			finishButton.setVisibility(View.VISIBLE);
		else
		    finishButton.setVisibility(View.INVISIBLE);
		return added;
	}
	
	/**
	 * 将被选择的Horizontal Scrollview滚到末端
	 */
	private void scrollToEnd(HorizontalScrollView scrollview,LinearLayout layout)
	{
	    // For a 900 px strip in a 600 px viewport it scrolls to x = 300; when the strip fits,
	    // distance is 0 or less and nothing scrolls.
	    int distance = layout.getWidth() - scrollview.getWidth();
	    if (distance > 0) 
	    {
	    	scrollview.smoothScrollTo(distance, 0);
	    }
	}

	/**
	 * 改变Thumb的选择状态
	 * @param chooseIndex	对应小列表选择相片的index
	 * @param type 			相片的类型
	 * @param perPhoto 		是否是只能上传缩略图的相片
	 * @param allPhoto		是否是能够上传原图的相片
	 */
	void togglePhoto(int chooseIndex,ImageType type, boolean perPhoto,boolean allPhoto)
	{
		// The PHOTO path acts only on a photo currently marked selected; an unselected photo
		// returns at once.
		if (type == ImageType.PHOTO)
		{
			if (photos.get(chooseIndex).isSelected())
			{
				// The key is position plus album name because the same position can exist in
				// several albums.
				boolean exist = false;
				int selectedSize = com.rendadex.model.PhotoSelection.getList().size();
				int i = 0;
				for(i = 0;i < selectedSize;i ++)
				{
					if (com.rendadex.model.PhotoSelection.getList().get(i).getPosition() == chooseIndex && albumName.equals(com.rendadex.model.PhotoSelection.getList().get(i).getAlbumName()))
					{
						exist = true;
						break;
					}
				}
				// 未找到时退回第一项
				if (!exist)
				{
					i = 0;
				}
				// Hides the entry's select mark, drops its strip thumbnail, removes it from the
				// selection, then clears the grid photo's flag.
				com.rendadex.model.PhotoSelection.getList().get(i).getSelectMark().setVisibility(View.INVISIBLE);
				selectedLayout.removeView(PhotoSelection.getList().get(i).getThumbView());
				com.rendadex.model.PhotoSelection.remove(i);
				photos.get(chooseIndex).setSelected(false);
				return;
			}
			else
			{
				return;
			}
		}
		// Strip-thumbnail path: perPhoto matches by position among thumbnail-only entries,
		// allPhoto by position in this album (also unselecting the grid photo and hiding its
		// mark), and otherwise by position and the exact view clicked.
		int selectedSize = com.rendadex.model.PhotoSelection.getList().size();
		int i = 0;
		boolean exist = false;
		if (perPhoto)
		{
			for(i = 0;i < selectedSize;i ++)
			{
				if (com.rendadex.model.PhotoSelection.getList().get(i).getPosition() == chooseIndex && com.rendadex.model.PhotoSelection.getList().get(i).isThumbnailOnly())
				{
					exist = true;
					break;
				}
			}
		}else if (allPhoto)
		{
			for(i = 0;i < selectedSize;i ++)
			{
				if (com.rendadex.model.PhotoSelection.getList().get(i).getPosition() == chooseIndex && albumName.equals(com.rendadex.model.PhotoSelection.getList().get(i).getAlbumName()))
				{
					exist = true;
					photos.get(chooseIndex).setSelected(false);
					com.rendadex.model.PhotoSelection.getList().get(i).getSelectMark().setVisibility(View.INVISIBLE);
					break;
				}
			}
		}else
		{
			for(i = 0;i < selectedSize;i ++)
			{
				if (com.rendadex.model.PhotoSelection.getList().get(i).getPosition() == chooseIndex && com.rendadex.model.PhotoSelection.getList().get(i).getThumbView() == clickedThumb)
				{
					exist = true;
					break;
				}
			}
		}
		// 未找到时不做处理
		if (!exist)
		{
			return;
		}
		selectedLayout.removeView(com.rendadex.model.PhotoSelection.getList().get(i).getThumbView());
		com.rendadex.model.PhotoSelection.remove(i);
		// Removing the last entry leaves size 0 and hides the finish button; any remaining entry
		// keeps it visible.
		if (com.rendadex.model.PhotoSelection.getList().size()>=1)
		{
			finishButton.setVisibility(View.VISIBLE);
		}else
		{	
			finishButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Field initializers run before onCreate, so this is already set when initViews passes it to
	 * the adapter.
	 */
	ImageListener loadCallback = new AlbumPhotoSelectListener(this);
	
	/**
	 * Carries the position and flags chosen in initViews for one strip thumbnail.
	 */
	class ThumbClickListener implements View.OnClickListener
	{
		int position = 0;
		boolean perPhoto;
		boolean allPhoto;
		
		ThumbClickListener(int position,boolean perPhoto,boolean allPhoto)
		{
			this.position = position;
			this.perPhoto = perPhoto;
			this.allPhoto = allPhoto;
		}
		
		@Override
		public void onClick(View view)
		{
			// Must be stored before togglePhoto, whose fallback branch compares entries against
			// this view.
			clickedThumb = view;
			togglePhoto(position,ImageType.PHOTO_SMALL,perPhoto,allPhoto);
		}
	}
		
	/**
	 * Picks the togglePhoto path: PHOTO for a grid photo, PHOTO_SMALL for a strip thumbnail.
	 */
	enum ImageType
	{
		PHOTO, PHOTO_SMALL;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.photo_back:
				finish();
				break;
			case R.id.photo_finish:
				// Marking the run finished makes onDestroy keep the selection; the album list is
				// closed through its static instance, then this screen.
				finished = true;
				AlbumActivity.instance.finish();
				finish();
				break;
		
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes entries from the end down to initialCount so earlier indices stay valid; with
		// initialCount 2 and size 5 it removes indices 4, 3 and 2.
		if (!finished)
		{
			int size = com.rendadex.model.PhotoSelection.getList().size();
			if (size > initialCount)
			{
				for (int i = size - 1;i >= (initialCount >= 1?initialCount:0);i --)
				{
					com.rendadex.model.PhotoSelection.remove(i);
				}
			}
		}
	}
}
