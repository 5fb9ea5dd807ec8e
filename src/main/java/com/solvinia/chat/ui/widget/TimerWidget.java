/*
 * Draws a clock face: a background drawable rotated to the current second, with the hour and
 * minute on top as text in an asset font. Each onDraw posts a runnable one second later that
 * refreshes the rotation and the text from the system calendar. The same refresh reports the first
 * day and the first night it sees to an optional listener. The day window and the one-shot flags
 * are kept in fields, so each kind of event is sent at most once per instance.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornelio.ibs.R;

import java.util.Calendar;

public class TimerWidget extends TextView{
	
	private Paint mBlankPaint;
	
	private Drawable bgDrable;
	
	private int rotate = 0;
	/**
	 * False until the first time refresh, so the first onDraw reads the clock itself instead of
	 * drawing at rotation 0 with no text.
	 */
	private boolean timeInfoGet = false;
	/** 下午5点为晚上 */
	private int night = 17;
	/** 早上六点为白天 */
	private int morning = 6;
	
	private OnStateChangedListener onStateChangedListener;
	
	/**
	 * Once set these flags are never cleared, so each state event fires only once per widget.
	 */
	private boolean hasNotifiedNightCriticalEvent = false;
	private boolean hasNotifiedDayCriticalEvent = false;

	public TimerWidget(Context context) {
		super(context);
		init(context);
	}

	public TimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		if (null == mBlankPaint) {
			mBlankPaint = new Paint();
			mBlankPaint.setAntiAlias(true);
			mBlankPaint.setFilterBitmap(true);
		}
    	
    	//changing the font style
    	Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"time_fonts.otf");
    	setTypeface(typeFace);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  // The desired width and height
	    int desiredWidth = isInEditMode() ? 349 : getContext().getResources().getDimensionPixelSize(R.dimen.dimens_timer_widget);
	    int desiredHeight = isInEditMode() ? 349 : getContext().getResources().getDimensionPixelSize(R.dimen.dimens_timer_widget);

	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	    // With an AT_MOST spec of 300 and a desired size of 349 the view measures 300; with an
	    // EXACTLY spec of 500 it takes 500 whatever the desired size.
	    int width;
	    int height;

	    //Measure Width
	    if (widthMode == MeasureSpec.EXACTLY) {
	        //Must be this size
	        width = widthSize;
	    } else if (widthMode == MeasureSpec.AT_MOST) {
	        //Can't be bigger than...
	        width = Math.min(desiredWidth, widthSize);
	    } else {
	        //Be whatever you want
	        width = desiredWidth;
	    }

	    //Measure Height
	    if (heightMode == MeasureSpec.EXACTLY) {
	        //Must be this size
	        height = heightSize;
	    } else if (heightMode == MeasureSpec.AT_MOST) {
	        //Can't be bigger than...
	        height = Math.min(desiredHeight, heightSize);
	    } else {
	        //Be whatever you want
	        height = desiredHeight;
	    }

	    setMeasuredDimension(width, height);
	
	}
	
	public static final int DELAY = 1000;
	
	public static final int STATE_DAY = 1;
	public static final int STATE_NIGHT = 2;
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (!timeInfoGet) {
			getTimeInfo();
		}
    	canvas.save();
		// Six degrees per second sweeps the background once a minute around the view's centre, so
		// at 30 seconds it is turned 180 degrees. The save and restore keep the rotation to the
		// background, so the text drawn by super stays upright.
		canvas.rotate(rotate, getWidth()/2,getHeight()/2);
		getCommentBitmap().draw(canvas);
		canvas.restore();
		super.onDraw(canvas);
		// Every draw queues another refresh DELAY ms, one second, ahead.
		postDelayed(updateTimerRunnable, DELAY);
        
	}
	
	public Drawable getCommentBitmap() {
		if (null == bgDrable) {
			bgDrable = getContext().getResources().getDrawable(R.drawable.bg_timer_daytime);
			// The bounds come from the size at the first call and are not updated afterwards.
			bgDrable.setBounds(0, 0, getWidth(), getHeight());
		}
		return bgDrable;
	}
	
	private Runnable updateTimerRunnable = new Runnable() {

		@Override
		public void run() {
			getTimeInfo();
		}
	};
	
	private boolean getTimeInfo() {
		timeInfoGet = true;
		Calendar calendar = Calendar.getInstance();
		// At 14:05:30, for example, rotate becomes 180 and the text reads 14:05.
		rotate = calendar.get(Calendar.SECOND) * 6;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		setText(String.format("%02d:%02d", hour, minute));
		boolean result = true;
		//通知日夜变化
		if (null != onStateChangedListener) {
			// Hours 6 through 16 count as day, and from 17:00 until 05:59 it is night. With no
			// listener set nothing is sent and the flags stay clear, so a listener attached later
			// still gets the first event.
			if (hour >= morning && hour < night) { 
				if (!hasNotifiedDayCriticalEvent) {
					onStateChangedListener.onStateChanged(STATE_DAY);
					hasNotifiedDayCriticalEvent = true;
				}
			} else { 
				if (!hasNotifiedNightCriticalEvent) {
					onStateChangedListener.onStateChanged(STATE_NIGHT);
					hasNotifiedNightCriticalEvent = true;
					// The return value is false only on the call that sends the night event.
					result = false;
				}
			}
		}
		
		return result;
	}

	public void setOnStateChangedListener(
			OnStateChangedListener onStateChangedListener) {
		this.onStateChangedListener = onStateChangedListener;
	}
	
	public interface OnStateChangedListener {
		void onStateChanged(int state);
	}
	
}
