/*
 * Shows a volume meter image for a Recorder. After setRecorder, each setImageResource call made
 * while the recorder reports state 1 schedules a runnable 70 ms later. That runnable reads the
 * peak amplitude, picks one of seven level images and calls setImageResource again, so the refresh
 * keeps looping until that state ends.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.audio.Recorder;

public class SpeakerView extends ImageView {
	
	
	/**音量最小值，0-6*/
	private int minVolum = 0;
	/**音量最大值，0-6*/
	private int maxVolum = 6;
	private Recorder mRecorder;
	
	/**
	 * Last resource applied through the override; -1 means none has been applied yet.
	 */
	private int currentResId = -1;

	public SpeakerView(Context context) {
		super(context);
	}

	public SpeakerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeakerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageResource(int resId) {
		//do not resetting the image if old equal with new one
		if(currentResId != resId){
			currentResId = resId;
			super.setImageResource(resId);
		}
		//check if should show changing anime
		if(mRecorder != null && mRecorder.state() == 1){
			// The repost happens even when the resource did not change, which keeps the polling
			// going while the level stays the same.
			this.postDelayed(setImageResRunnable, ANIMATION_INTERVAL);
		}
			
	}
	
	static final long ANIMATION_INTERVAL = 70;
	
	public void setRecorder(Recorder recorder){
		this.mRecorder = recorder;
		// The first level image is set through super, so it neither updates currentResId nor
		// starts the polling loop; polling begins with the next setImageResource call.
		super.setImageResource(R.drawable.ic_volum_amp1);
	}
	
	private Runnable setImageResRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(mRecorder != null){
				long maxAmp = 0;
				int volum = 0;
				int resId;
				maxAmp = mRecorder.getMaxAmplitude();
				LogUtil.d("SpeakerView", "SpeakerView:"+maxAmp);
				// Scales the amplitude into steps of 0 to 6: a peak of 16384 gives 6 * 16384 /
				// 32768 = 3, which selects ic_volum_amp4. Any step above 6 falls to the default
				// and shows ic_volum_amp7.
				volum = (int)((maxVolum - minVolum) * 1.0 * maxAmp / 32768);
				switch (volum) {
				case 0:
					resId = R.drawable.ic_volum_amp1;
					break;
				case 1:
					resId = R.drawable.ic_volum_amp2;
					break;
				case 2:
					resId = R.drawable.ic_volum_amp3;
					break;
				case 3:
					resId = R.drawable.ic_volum_amp4;
					break;
				case 4:
					resId = R.drawable.ic_volum_amp5;
					break;
				case 5:
					resId = R.drawable.ic_volum_amp6;
					break;
				case 6:
				default://case over 6
					resId = R.drawable.ic_volum_amp7;
					break;
				}
				setImageResource(resId);
			}
		}
	};


}
