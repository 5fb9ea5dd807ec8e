/*
 * Draws progress as an arc that starts at twelve o'clock and sweeps clockwise: a stroked ring, or
 * a filled pie wedge when fill is set. The attributes are read once in the constructor and fix
 * max, style, width, colour and inset. setMainProgress clamps a value and asks for a redraw, and
 * onDraw turns it into a share of 360 degrees.
 */
package com.solvinia.common.wediget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dornelio.ibs.R;

/**
 * A ring (or pie when fill is set) showing progress out of circle_progress_max.
 */
public class CircleProgress extends View {

	private int max = 100;
	private int mainProgress;
	private boolean fill;
	private int insideInterval;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default stroke width is 4 dp, e.g. 12 px at density 3.
		float width = 4 * getResources().getDisplayMetrics().density;
		int color = Color.rgb(0x2E, 0x9E, 0x5B);
		if (attrs != null) {
			// Without attributes, max stays 100, fill is off and insideInterval is 0.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
			max = a.getInteger(R.styleable.CircleProgressBar_circle_progress_max, max);
			fill = a.getBoolean(R.styleable.CircleProgressBar_fill, false);
			width = a.getDimension(R.styleable.CircleProgressBar_Paint_Width, width);
			color = a.getColor(R.styleable.CircleProgressBar_Paint_Color, color);
			insideInterval = a.getInteger(R.styleable.CircleProgressBar_Inside_Interval, 0);
			a.recycle();
		}
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	/** Progress from 0 to max; values outside are clamped. */
	public void setMainProgress(int progress) {
		// Clamped against the current max, e.g. 150 with max 100 stores 100 and -5 stores 0.
		mainProgress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so an inset of half its width keeps the ring inside the
		// view. A filled pie uses insideInterval as its margin instead.
		float inset = fill ? insideInterval : paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// The sweep is computed in float, so progress 25 of max 100 gives 90 degrees. Passing fill
		// as useCenter closes the arc into a wedge.
		canvas.drawArc(oval, -90, 360f * mainProgress / max, fill, paint);
	}
}
