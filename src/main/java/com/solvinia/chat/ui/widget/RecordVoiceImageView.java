/*
 * Turns an image view into a hold-to-talk button whose touch listener drives a small state machine
 * over STATE_NORMAL, STATE_PRESSED and STATE_CANCEL. A down event measures the view's circle,
 * starts the Recorder and shows the recording animation. Moving outside the circle switches to the
 * cancel image, and moving back inside restores the animation. An up or cancel event then either
 * stops and reports the clip or drops it. Each transition is also reported to the optional state
 * listener, and the action listener receives start, stop and cancel callbacks.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.audio.Recorder;

import java.io.IOException;

/**
 * Press-and-hold record button: recording starts on touch down, is sent on release, and is
 * cancelled when released after dragging beyond the view's radius or when the touch is cancelled.
 */
public class RecordVoiceImageView extends ImageView {
	
	
	private OnRecordVoiceActionListener recordListener;
	private OnRecordStateChangedListener stateChangedListener;
	/**
	 * Window coordinates of the view's centre and the cancel radius. Both are recomputed on each
	 * down event, so the initial radius of 60 only stands until the first touch.
	 */
	Point centerPoint = null;
	int radius = 60;
	/**
	 * Current touch state, one of the STATE_ constants below; it returns to STATE_NORMAL after
	 * every up or cancel event.
	 */
	int state = 0;
	
	public static final int STATE_NORMAL=0;
	public static final int STATE_PRESSED=1;
	public static final int STATE_CANCEL=2;
	
	
	private Recorder mRecorder;

	public RecordVoiceImageView(Context context) {
		super(context);
		initView(context);
	}

	public RecordVoiceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecordVoiceImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor ends here, so the recorder exists before any touch arrives.
	 */
	private void initView(Context context){
		this.setImageResource(R.drawable.ic_record_voice_normal);
		this.setOnTouchListener(new RecordImageViewOnTouchListener());
		mRecorder = new Recorder();
	}

	/**
	 * Plain Euclidean distance; for points (0,0) and (3,4) it returns 5.
	 */
	public double calculatePointDis(Point pointA, Point pointB){
		return Math.sqrt(Math.pow(pointA.x - pointB.x, 2)+ Math.pow(pointA.y - pointB.y, 2));
	}
	
	private void initImageCenterPoint(){
		int xyLocation[] = new int[2];
		this.getLocationInWindow(xyLocation);
		
		this.centerPoint = new Point(xyLocation[0] + this.getWidth() / 2,
				xyLocation[1] + this.getHeight() / 2); 
		// Half the width serves as the radius, so a 120 px wide button cancels once the finger is
		// more than 60 px from its centre.
		this.radius = this.getWidth() / 2;
	}
	
	private void showRecordAnim(){
		this.setImageResource(R.drawable.anim_record_voice);
		// The cast requires anim_record_voice to be an animation drawable; any other drawable
		// makes it throw ClassCastException.
		AnimationDrawable anim = (AnimationDrawable) this.getDrawable();
		anim.start();		
	}

	private void startRecord(View V){
		LogUtil.i("record_image","start record");
		if(mRecorder == null) mRecorder = new Recorder();
		// The output path comes from AppConfig.generateTmFile with a voice_ prefix and .amr
		// suffix, matching the AMR_NB output format.
		mRecorder.startRecording(AppConfig.generateTmFile("voice_", ".amr"), MediaRecorder.OutputFormat.AMR_NB, getContext());
		if(this.recordListener != null)
			this.recordListener.onStartRecord(V);
	}
	
	private void stopRecord(View V){
		mRecorder.stop();
		LogUtil.i("record_image","stop record");
		
		// If reading the duration throws, the method logs and returns, so neither the toast nor
		// the listener fires and the touch handler just resets the view.
		int duration = 0;
		
		try {
			duration = mRecorder.getFileDuration();
		} catch (IllegalStateException e) {
			LogUtil.i("record_image", e.getMessage());
			e.printStackTrace();
			return;
		} catch (IOException e) {
			LogUtil.i("record_image", e.getMessage());
			e.printStackTrace();
			return;
		}
		
		LogUtil.i("record_image",""+duration);
		// A zero duration only shows the too-short toast; the listener hears nothing about this
		// clip, not even a cancel.
		if(duration == 0){
			//录音时间太短
			Toast.makeText(getContext(), R.string.record_time_low, Toast.LENGTH_SHORT).show();
		}else{
			String recordPath = mRecorder.getSampleFileAbsolutePath();
			if(recordListener!=null)
				this.recordListener.onStopRecord(V, recordPath, duration);
		}
	}
	
	private void cancelRecord(View V){
		mRecorder.stop();
		LogUtil.i("record_image","cancel record");
		// The listener also receives the path of the abandoned recording.
		if(recordListener != null)
			this.recordListener.onCancelRecord(V,mRecorder.getSampleFileAbsolutePath());
	}

	public OnRecordVoiceActionListener getOnRecordVoiceListener() {
		return recordListener;
	}

	public void setOnRecordVoiceListener(
			OnRecordVoiceActionListener recordListener) {
		this.recordListener = recordListener;
	}

	private class RecordImageViewOnTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for every action consumes the gesture, which is what lets this view
			// keep receiving the move and up events that follow a down.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				//初始化按钮中心位置坐标
				initImageCenterPoint();
				//开始录音
				startRecord(v);				
				//播放录音动画
				showRecordAnim();
				//改变当前状态
				state = STATE_PRESSED;
				if(stateChangedListener!=null)
					stateChangedListener.onStateChanged(state);
				break;
			case MotionEvent.ACTION_CANCEL:
				// No up event follows a cancelled touch: the recording is dropped as if released
				// outside the circle.
				if(state==STATE_PRESSED)
					state = STATE_CANCEL;
			case MotionEvent.ACTION_UP:
				if(state==STATE_CANCEL)
					cancelRecord(v);
				if(state==STATE_PRESSED)
					stopRecord(v);
				state = STATE_NORMAL;
				if(stateChangedListener!=null)
					stateChangedListener.onStateChanged(state);
				
				// The normal icon replaces whichever of the animation or the cancel image was
				// showing.
				setImageResource(R.drawable.ic_record_voice_normal);
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates of the finger are compared against the centre taken on
				// the down event.
				Point curPoint = new Point((int)event.getRawX(),(int)event.getRawY());	
				double d = calculatePointDis(curPoint,centerPoint);
				// State only changes on the first move outside the circle and on the first move
				// back inside, so the listener is notified once per crossing rather than on every
				// move.
				if(d>radius){
					if(state==STATE_PRESSED)
					{
						RecordVoiceImageView.this.setImageResource(R.drawable.ic_record_voice_cancel);
						state = STATE_CANCEL;
						if(stateChangedListener!=null)
							stateChangedListener.onStateChanged(state);
					}
				}else{
					if(state==STATE_CANCEL){
						showRecordAnim();
						state = STATE_PRESSED;
						if(stateChangedListener!=null)
							stateChangedListener.onStateChanged(state);
					}
				}
				
				break;
			}
			return true;
		}
	}
	

	/**
	 * seconds carries the value from Recorder.getFileDuration unchanged.
	 */
	public static interface OnRecordVoiceActionListener{
		public  void onStartRecord(View v);
		public  void onStopRecord(View v, String path, int seconds);
		public  void onCancelRecord(View v,String path);
	}
	
	
	public static interface OnRecordStateChangedListener{
		void onStateChanged(int state);
	}
	
	/**
	 * Stops the recorder without changing the touch state, the image or notifying any listener.
	 */
	public void onActivityPause(){
		this.mRecorder.stop();
	}

	public OnRecordStateChangedListener getStateChangedListener() {
		return stateChangedListener;
	}

	public void setStateChangedListener(
			OnRecordStateChangedListener stateChangedListener) {
		this.stateChangedListener = stateChangedListener;
	}
	
	
}
