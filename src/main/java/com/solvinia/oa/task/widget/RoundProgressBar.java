/*
 * Draws a circular progress ring: a full background circle, then an arc from the top, clockwise,
 * covering progress out of max. The percentage can be shown as text in the middle. Colours, stroke
 * width, text size, max and the text switch come from the RoundProgressBar styleable attributes.
 * setProgress can be called from any thread and triggers a redraw.
 */
package com.solvinia.oa.task.widget;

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
 * A ring showing a task's progress, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0x1E, 0x88, 0xE5));
		// Dimension defaults are raw pixels: an 8 px stroke and 28 px text when the attributes are
		// absent.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 8);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor1, Color.DKGRAY);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize1, 28);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		a.recycle();
	}

	/** Sets the progress, kept within 0..max. */
	public synchronized void setProgress(int progress) {
		// The value is clamped: with max 100, 130 becomes 100 and -5 becomes 0. postInvalidate
		// lets this run off the UI thread.
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side and sits in the top-left square. The radius is pulled in
		// by half the stroke so the stroke stays inside the view; for example, a 200x200 view with
		// an 8 px stroke gives center 100 and radius 96, so the stroke spans radii 92 to 100.
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float radius = center - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(center, center, radius, paint);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		// The arc starts at -90 degrees, the top. Progress 25 of 100 sweeps 90 degrees clockwise,
		// to the right-hand side.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// The percentage is truncated, so 1 of 3 shows 33%. The baseline sits a third of the
			// text size below the center so the digits look vertically centred.
			String text = (int) (100f * progress / max) + "%";
			canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 3, paint);
		}
	}
}
