/*
 * Hold-to-talk button that records a voice message. Pressing creates an AudioRecorder named after
 * the current time, opens a full-screen dialog, and starts the recorder and then a worker thread.
 * Dragging more than 100 px above the button marks the take as cancelled. Releasing stops the take
 * and then reports it as too short, confirms the cancel, or posts the file path and duration to
 * the application's handlers. State, amplitude and duration are static, so every RecordButton
 * shares them.
 */
package com.rendadex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendadex.util.AudioRecorder;
import com.rendadex.wx.R;
import com.rendadex.wx.WXApplication;

public class RecordButton extends TextView {
	
	private LinearLayout dialogContainer = null;
	private Context context;
	AudioRecorder recorder = null;
	private String fileName = null;
	private WXApplication app = null;
	private TextView dialogText = null;
	/**
	 * Changed only on move events, so a press without moves keeps the value from the previous
	 * gesture.
	 */
	private boolean cancelled = false;
	private Thread recordThread;
	Handler handler = new RecordHandler( this);
	
	private Runnable recordRunnable = new RecordRunnable( this);
	
	private ImageView dialogImage;
	Dialog recordDialog;
	
	static double amplitude = 0d;
	static int maxSeconds = 60;
	private static int minSeconds = 1;
	/**
	 * Recording state shared by all instances: idle, recording or finished. A finished take is not
	 * reset to idle, and the next press can still start because only the recording state blocks
	 * it.
	 */
	static int 
	stateIdle = 0,
	stateRecording = 1,
	stateFinished = 2,
	state = 0;
	
	/**
	 * Compared with minSeconds on release and sent truncated to whole seconds.
	 */
	static float durationSeconds = 0f;
	
	private static boolean recordingStarted = false;
	
	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RecordButton(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Maps the static amplitude to one of 14 frames on ascending bands, e.g. 500 picks frame 03. A
	 * value exactly on a band edge, such as 400, matches no branch and leaves the current image.
	 * It needs showRecordDialog to have set dialogImage first.
	 */
	void updateAmplitudeImage() {
		if(!cancelled) {
			if(amplitude<200) {
				dialogImage.setImageResource(R.drawable.record_animate_01);
			} else if(amplitude>200 && amplitude<400){
				dialogImage.setImageResource(R.drawable.record_animate_02);
			}else if(amplitude>400 && amplitude<800){
				dialogImage.setImageResource(R.drawable.record_animate_03);
			}else if(amplitude>800 && amplitude<1600){
				dialogImage.setImageResource(R.drawable.record_animate_04);
			}else if(amplitude>1600 && amplitude<3200){
				dialogImage.setImageResource(R.drawable.record_animate_05);
			}else if(amplitude>3200 && amplitude<5000){
				dialogImage.setImageResource(R.drawable.record_animate_06);
			}else if(amplitude>5000 && amplitude<7000){
				dialogImage.setImageResource(R.drawable.record_animate_07);
			}else if(amplitude>7000 && amplitude<10000){
				dialogImage.setImageResource(R.drawable.record_animate_08);
			}else if(amplitude>10000 && amplitude<14000){
				dialogImage.setImageResource(R.drawable.record_animate_09);
			}else if(amplitude>14000 && amplitude<17000){
				dialogImage.setImageResource(R.drawable.record_animate_10);
			}else if(amplitude>17000 && amplitude<20000){
				dialogImage.setImageResource(R.drawable.record_animate_11);
			}else if(amplitude>20000 && amplitude<24000){
				dialogImage.setImageResource(R.drawable.record_animate_12);
			}else if(amplitude>24000 && amplitude<28000){
				dialogImage.setImageResource(R.drawable.record_animate_13); 
			}else if(amplitude>28000){
				dialogImage.setImageResource(R.drawable.record_animate_14); 
			}
		}
	}
	
	/**
	 * Builds a new dialog on each press and keeps its image, text and container views for the
	 * amplitude and cancel updates.
	 */
	private void showRecordDialog() {
		recordDialog = new Dialog( context, R.style.DialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		recordDialog.setContentView( R.layout.record_dialog);
		dialogImage = (ImageView)recordDialog.findViewById(R.id.dialog_img);
		dialogText = (TextView)recordDialog.findViewById(R.id.dialog_tv);
		dialogContainer = (LinearLayout)recordDialog.findViewById(R.id.record_container);
		
		recordDialog.show(); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Presses while a take is running are ignored.
			if(state!=stateRecording) {
				fileName = System.currentTimeMillis()+"";
				recorder = new AudioRecorder(fileName);
				state = stateRecording;
				
				showRecordDialog();
				// A failed start is logged, the dialog is closed and no thread is started.
				try {
					recorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					if(recordDialog.isShowing()) {
						recordDialog.dismiss();
					}
					state = stateIdle;
					break;
				}
				startRecordThread();
			}
			break;
		case MotionEvent.ACTION_UP:
			if(state==stateRecording) {
				state = stateFinished;
				stopRecording();
				// Duration is checked after stopping, e.g. 0.6 s is under minSeconds 1, so only
				// the too-short toast is shown and nothing is sent.
				if(durationSeconds<minSeconds) {
					showTooShortToast();
					state = stateIdle;
					break; 
				}
				if(!cancelled) {
					sendRecording();
				} else {
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Y is relative to the button's top, so a value below -100 means the finger is more
			// than 100 px above the button. Moving back down clears the cancel mark.
			if(event.getY()<-100) {
				cancelled = true;
				dialogText.setText("松开取消发送");
				dialogText.setTextColor(context.getResources().getColor(R.color.red));
				dialogImage.setImageDrawable(getResources().getDrawable(R.drawable.record_cancel));
			} else {
				cancelled = false;
				dialogText.setText("向上滑动取消录音");
				dialogText.setTextColor(context.getResources().getColor(R.color.white));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// When the system cancels the gesture, the take is stopped and is neither sent nor
			// reported.
			if(state==stateRecording) {
				state = stateIdle;
				stopRecording();
			}
			break;
		}
		
		// Always returning true lets the button receive the whole gesture, including moves and the
		// release outside its bounds.
		return true;
	}
	
	/**
	 * Closes the dialog and stops the recorder. recordDialog exists here because state only
	 * becomes recording after showRecordDialog.
	 */
	void stopRecording() {
		if(recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
		try {
			recorder.stop();
			amplitude = 0;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a custom centred toast with an icon above white text on the record background.
	 */
	void showTooShortToast() {
		Toast toast = new Toast(context);
		LinearLayout toastLayout = new LinearLayout( context);
		toastLayout.setOrientation(LinearLayout.VERTICAL);
		toastLayout.setPadding(20, 20, 20, 20);

		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.voice_to_short);

		TextView tv = new TextView(context);
		tv.setText("时间太短   录音失败");
		tv.setTextSize(14);
		tv.setTextColor(Color.WHITE);
		
		toastLayout.addView(iv);
		toastLayout.addView(tv);
		toastLayout.setGravity(Gravity.CENTER);
		toastLayout.setBackgroundResource(R.drawable.record_bg);
		
		toast.setView(toastLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	void startRecordThread() {
		recordThread = new Thread(recordRunnable);
		recordThread.start();
	}

	/**
	 * Sends the full path under "record" and the whole seconds under "duration", with message code
	 * 11, e.g. 2.7 s becomes "2".
	 */
	final void sendRecording() {
		Bundle requestParams = new Bundle();
		
		requestParams.putString( "record", buildFilePath( fileName));
		requestParams.putString( "duration", String.valueOf((int)durationSeconds));
		WXApplication.getInstance().sendMessageToHandlers( 11, requestParams);
	}
	
	/**
	 * Adds a leading slash, and an .amr extension when the name has no dot, e.g. 12345 becomes
	 * <external storage>/wx/<uuid>/12345.amr.
	 */
	private String buildFilePath( String name) {
		if(!name.startsWith("/")) {
			name = "/"+name;
		}
		if(name.contains(".")==false) {
			name += ".amr";
		}
		String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath()+
		"/wx/"+WXApplication.getInstance().getUuid()+name;
		return recordPath;
	} 
}
