/*
 * Binds a list of ChatMessage objects to chat rows. getView inflates or reuses a row, and
 * bindMessage lays it out either as the user's own message (right side, with a state icon) or as
 * the other party's (left side). Text rows get emoji spans. Voice rows get an animated icon and a
 * length worked out by getAmrDuration from the path in the message content. A time label shows
 * above the first row and above any row that comes at least two minutes after the one before it.
 * The listener classes share the adapter's fields (messages, activity, handler, the two menus) to
 * show menus, copy text, post to the handler or start playback.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.ChatMessage;
import com.rendadex.callback.DrawableListener;
import com.rendadex.callback.Marker;
import com.rendadex.dialog.PromptDialog;
import com.rendadex.util.Emoji;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public  class ChatAdapter2 extends BaseAdapter {
	Activity activity;
	private LayoutParams stateParams;
	Handler handler;
	ArrayList<ChatMessage> messages;

	private Marker marker=null;
	private boolean sendingFlag=false;
	private int defaultId=111000010;
	private MediaPlayer mediaPlayer=null;
	/**
	 * Positions in messages of the user's own messages, rebuilt only by setMessages;
	 * setVoiceProgress searches just these, while updateMessages swaps the list without touching
	 * them.
	 */
	private ArrayList<Integer> minePositions=null;
	private int lastPosition=0;
	private String otherAvatarUrl=null;
	private WXApplication app=null;
	private DrawableListener callback;
	int targetId=0;
	PromptDialog mineMenu=null;
	PromptDialog otherMenu=null;
	private String lastTime="";
	/**
	 * Cached avatar bitmaps; while one is null, bindMessage loads that avatar through ImageLoader
	 * instead.
	 */
	Bitmap mineAvatar=null;
	Bitmap otherAvatar=null;
	
	/**
	 * Ten density-independent pixels converted to pixels in the constructor, e.g. 20 on a screen
	 * with density 2.0.
	 */
	private int tenDpPx=0;

	
	/**
	 * Recycles each cached avatar and nulls the field, so a later bind falls back to ImageLoader
	 * rather than drawing a recycled bitmap; the isRecycled check makes a repeat call do nothing.
	 */
	public void recycleBitmaps(){
		if(otherAvatar!=null&&!otherAvatar.isRecycled()){
			otherAvatar.recycle();
			otherAvatar=null;
		}
		if(mineAvatar!=null&&!mineAvatar.isRecycled()){
			mineAvatar.recycle();
			mineAvatar=null;
		}
	}
	
	public ChatAdapter2(Activity activity, ArrayList<ChatMessage> messages,
			Handler handler,String avatarUrl,WXApplication app,DrawableListener callback,int targetId) {
		this.app=app;
		this.otherAvatarUrl=avatarUrl;
		this.messages = messages;
		this.activity = activity;
		this.handler = handler;
		minePositions=new ArrayList<Integer>();
		this.callback=callback;
		this.targetId=targetId;
		tenDpPx=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());

		
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty rather than throwing.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// A fresh instance on every call, because bindMessage changes topMargin and a shared
		// instance would carry that into every view using it.
		stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// Rows are reused; the holder keeps the child lookups so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.chat_item, null);
			holder = new ViewHolder();
			

			//时间类
			holder.timeText=(TextView) convertView.findViewById(R.id.chat_time_point);		
			holder.timePoint=(ImageView) convertView.findViewById(R.id.chat_imageView_point);
			holder.datelineText=(TextView) convertView.findViewById(R.id.chat_dateline_point);
			//文本类
			holder.contentText=(TextView) convertView.findViewById(R.id.chat_content_point);
			holder.leftPhoto=(ImageView) convertView.findViewById(R.id.chat_leftPhoto_point);
			holder.rightPhoto=(ImageView) convertView.findViewById(R.id.chat_rightPhoto_point);
			holder.timeContainer=(LinearLayout) convertView.findViewById(R.id.chat_timeContainer_point);
			holder.stateIcon=(ImageView) convertView.findViewById(R.id.chat_states_point);
			holder.contentContainer=(LinearLayout) convertView.findViewById(R.id.chat_content_container_point);
			//音频类
			holder.mineVoiceIcon=(ImageView) convertView.findViewById(R.id.voice_animition_mine_point);
			holder.voiceContainer=(LinearLayout)convertView.findViewById(R.id.voice_container_point);
			holder.otherVoiceIcon=(ImageView) convertView.findViewById(R.id.voice_animition_other_point);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeContainer.setVisibility(View.GONE);
		
		// Errors while binding, such as an IOException from reading a voice file, are printed and
		// dropped, so the row still gets its time label and listeners below.
		try{
			bindMessage(position, holder);
		}catch(Exception e){
			e.printStackTrace();
		}
		ChatMessage message=messages.get(position);
		// The first row always shows its time; lastTime is written only here.
		if(position==0){
			holder.timeText.setVisibility(View.VISIBLE);
			lastTime = message.getTime();
			holder.timeText.setText(WXApplication.formatChatTime(lastTime,1));
		}else{
			String time=messages.get(position-1).getTime();
			String timeStamp=getTimeLabel(time, message.getTime());
			if(timeStamp.equals("")){
				holder.timeText.setVisibility(View.GONE);
			}else{
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(timeStamp);
			}
		}


		convertView.setOnClickListener( new ResendClickListener(this));
			
		final LinearLayout voiceContainer=holder.voiceContainer;
		
		
		// Set after bindMessage, so on text rows this replaces the ConversationLongClickListener
		// that bindMessage put on contentText.
		holder.contentText.setOnLongClickListener(new MessageLongClickListener2(
				this,position));
		voiceContainer.setOnLongClickListener(new MessageLongClickListener(this,position));
		
		return convertView;
	}
	
	/**
	 * Rebuilds minePositions from the new list before redrawing, e.g. [other, mine, mine] gives
	 * [1, 2].
	 */
	public void setMessages(ArrayList<ChatMessage> messages){
		this.messages=messages;
		this.minePositions.clear();
		for(int i=0;i<messages.size();i++){
			if(messages.get(i).isMine()){
				this.minePositions.add(i);
			}
		}
		notifyDataSetChanged();
	}
	
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	private void bindMessage(final int position, final ViewHolder holder) throws Exception{
		
		
		// Each branch sets the visibility, gravity and colours it needs, because a reused row may
		// last have shown a message from the other side.
		if (messages.get(position).isMine()){
			
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.leftPhoto.setVisibility(View.GONE);
			holder.rightPhoto.setVisibility(View.VISIBLE);
			holder.contentContainer.setGravity(Gravity.RIGHT);
			holder.contentText.setGravity(Gravity.LEFT);
			holder.contentText.setTextColor(Color.parseColor("#363636"));
			
			stateParams.topMargin=15;
			holder.stateIcon.setLayoutParams(stateParams);

			holder.voiceContainer.setBackgroundDrawable(activity.getResources().getDrawable( R.drawable.my_talk));
			
			if(mineAvatar==null){
				ImageLoader.getInstance().displayImage(app.getHeadPic(),
						holder.rightPhoto,new BitmapLoadListener(this));
			}else{
				holder.rightPhoto.setImageBitmap(mineAvatar);
			}
			
			// States 1, 2 and 3 pick the chat_get, chat_fail and chat_read drawables; any other
			// value leaves the background the reused icon already had.
			switch(messages.get(position).getState()){
			case 1:
				holder.stateIcon.setBackgroundResource(R.drawable.chat_get);
				break;
			case 2:
				holder.stateIcon.setBackgroundResource(R.drawable.chat_fail);
				break;
			case 3:
				holder.stateIcon.setBackgroundResource(R.drawable.chat_read);
				break;
			default:
				break;
			}
			
		} else {
			//other's side
			holder.contentText.setTextColor(Color.parseColor("#ffffff"));
			holder.rightPhoto.setVisibility(View.INVISIBLE);
			holder.leftPhoto.setVisibility(View.VISIBLE);
			holder.contentContainer.setGravity(Gravity.LEFT);
			holder.voiceContainer.setBackgroundDrawable(activity.getResources().getDrawable( R.drawable.other_talk));
			
			holder.leftPhoto.setOnClickListener(new OpenContactDetailListener(this));
			holder.stateIcon.setVisibility(View.GONE);
		
			if (otherAvatar!=null){
				holder.leftPhoto.setImageBitmap(otherAvatar);
			} else {
				ImageLoader.getInstance().displayImage(otherAvatarUrl,
						holder.leftPhoto,new PortraitLoadListener(this));
				
			}

		}

		// Type 1 shows as text with emoji spans and type 2 as voice; other types get only the
		// side-specific layout above.
		if (messages.get(position).getType()==1){
			holder.timePoint.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.mineVoiceIcon.setVisibility(View.GONE);
			holder.otherVoiceIcon.setVisibility(View.GONE);
			
			SpannableString ss = Emoji.toEmojiSpannable(activity, messages.get(position).getContent());
			
			holder.contentText.setText(ss);
			
			holder.contentText.setOnLongClickListener(new ConversationLongClickListener(this,position));
		} else if (messages.get(position).getType()==2){

			AnimationDrawable animition=null;
			// The animation is taken from the visible voice icon's background, so the listener
			// below drives the same drawable the row shows.
			if(messages.get(position).isMine()){
				holder.otherVoiceIcon.setVisibility(View.GONE);
				holder.mineVoiceIcon.setVisibility(View.VISIBLE);

				holder.mineVoiceIcon.setBackgroundResource(R.anim.play_voice_mine);
				animition=(AnimationDrawable) holder.mineVoiceIcon.getBackground();
				animition.stop();
			}else{
				holder.otherVoiceIcon.setVisibility(View.VISIBLE);
				holder.mineVoiceIcon.setVisibility(View.GONE);

				holder.otherVoiceIcon.setBackgroundResource( R.anim.play_voice_other);
				animition=(AnimationDrawable) holder.otherVoiceIcon.getBackground();
			}
			// Playback state is kept on the message, so a row scrolled back into view starts or
			// stops its animation to match.
			if(messages.get(position).isPlaying()){
				animition.start();
			}else{
				animition.stop();
			}
			
			holder.timePoint.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			
			// Length in milliseconds divided by 1000, plus one: e.g. 3460 ms gives 3 + 1, shown as
			// 4s'.
			holder.contentText.setText( new StringBuilder().append( 
					(int)getAmrDuration(messages.get(position).getContent()) /1000 +1 ).append("s'").toString());
			
			holder.contentText.setOnClickListener(new VoicePlayListener(position,animition));
			holder.voiceContainer.setOnClickListener(new VoicePlayListener(position,animition));
		}
		
	}

	/**
	 * Hands the row's position and its voice animation to the DrawableListener; playback itself is
	 * left to that callback.
	 */
	class VoicePlayListener implements OnClickListener{
		
		int position;
		AnimationDrawable animation;

		VoicePlayListener(int position,AnimationDrawable animation){
			this.position=position;
			this.animation=animation;
			
		}
		@Override
		public void onClick(View v) {
			callback.onFrameReady(position, animation);
		}
		
	}
	
	/**
	 * Walks the file frame by frame from byte offset 6. The first byte of each frame gives, in
	 * bits 3 to 6, an index into packedSize, and the next frame starts that many bytes plus one
	 * later. For example, header byte 0x3C gives (0x3C >> 3) & 0x0F = 7, so pos advances by 31 + 1
	 * = 32. The result is a base value plus 20 ms per counted frame.
	 */
	public static long getAmrDuration(String filePath) throws IOException {
		File file = new File(filePath);
		long duration = -1;
		// 各帧类型对应的帧长度
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();// 文件的长度
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				// When no byte can be read at pos, the base becomes (length - 6) / 650; if the
				// loop ends because pos passed length, the base stays -1.
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// Masking to 0..15 keeps the index inside packedSize; an entry of 0 still moves
				// pos on by one.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			duration += frameCount * 20;// 帧数*20
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}
	
	/**
	 * Updates only the first own message whose localId matches, then redraws; with no match
	 * nothing changes. Relies on minePositions matching the current list.
	 */
	public void setVoiceProgress(String localId,int progress){
		for(int i=0;i<minePositions.size();i++){
			if(messages.get(minePositions.get(i)).getLocalId().equals(localId)){
				messages.get(minePositions.get(i)).setProgress(progress);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Sets the state of the message whose packet id the receipt carries.
	 */
	public void updateMessageState(String packetId,int state){
		// Stops at the first match; nothing is redrawn if no message carries that packet id.
		for(int i=0;i<messages.size();i++){
			if(packetId.equals(messages.get(i).getPacketId())){
				messages.get(i).setState(state);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Swaps the list and redraws but, unlike setMessages, leaves minePositions as it was.
	 */
	public void updateMessages(ArrayList<ChatMessage> messages){
		this.messages=messages;
		notifyDataSetChanged();
	}

	/**
	 * Parses both times as yyyy-MM-dd HH:mm:ss and returns the second one formatted when it is at
	 * least 120000 ms after the first, e.g. 10:00:00 then 10:02:00 gives a label, 10:00:00 then
	 * 10:01:59 gives an empty string.
	 */
	public synchronized String getTimeLabel(String time1,String time2){
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1;
		Date date2;
		try {
			date1 = format.parse(time1);
			date2 = format.parse(time2);
			Long time1L=date1.getTime();
			Long time2L=date2.getTime();
			if(time2L - time1L >=2L*60*1000){
				
				return 	WXApplication.formatChatTime(time2,1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Child views of one chat_item row, stored as that row's tag.
	 */
	final class ViewHolder {

		public TextView timeText;
		public ImageView timePoint;
		public TextView contentText;
		public TextView datelineText;
		public ImageView leftPhoto;
		public ImageView rightPhoto;
		public ImageView stateIcon;
		public LinearLayout timeContainer;
		public ImageView mineVoiceIcon;
		public LinearLayout contentContainer;
		public LinearLayout voiceContainer;
		public ImageView otherVoiceIcon;
		
		
	}
}
