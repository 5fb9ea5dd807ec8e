/*
 * Draws a circle with a background fill, a rim, an optional contour and a bar arc, plus centered
 * text, using paints set up once from the XML attributes. In spinning mode, onDraw moves the bar
 * forward and schedules the next frame itself until stopSpinning or setProgress clears isSpinning.
 * In progress mode the bar is a sweep from the top of the circle.
 */
package com.galnetro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dornelio.ibs.R;

/**
 * A spinning progress wheel (the Todd Davies ProgressWheel view): a rim with a bar that turns
 * while spinning, or shows a progress of 0..360.
 */
public class ProgressWheel extends View {
	/**
	 * The arc length of the bar in degrees while spinning.
	 */
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int barColor = 0xAA000000;
	private int rimColor = 0xAADDDDDD;
	private int circleColor = 0x00000000;
	private int contourColor = 0xAA000000;
	private float contourSize = 0;
	private int textColor = 0xFF000000;
	private int textSize = 20;
	/**
	 * The number of degrees the bar moves each frame.
	 */
	private int spinSpeed = 2;
	/**
	 * The delay in ms before the next spinning frame. 0 asks for the next frame at once.
	 */
	private int delayMillis = 0;
	private String text = "";

	private final Paint barPaint = new Paint();
	private final Paint rimPaint = new Paint();
	private final Paint circlePaint = new Paint();
	private final Paint textPaint = new Paint();
	private final Paint contourPaint = new Paint();
	/**
	 * Stays empty until the first onSizeChanged, so nothing shows before layout.
	 */
	private RectF circleBounds = new RectF();

	/**
	 * While spinning this is the bar's start angle; otherwise it is the swept angle.
	 */
	private int progress = 0;
	private boolean isSpinning = false;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
			barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
			rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
			spinSpeed = a.getInt(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
			delayMillis = a.getInt(R.styleable.ProgressWheel_delayMillis, delayMillis);
			barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
			barLength = a.getInt(R.styleable.ProgressWheel_barLength, barLength);
			textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
			textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
			if (a.hasValue(R.styleable.ProgressWheel_text)) {
				text = a.getString(R.styleable.ProgressWheel_text);
			}
			rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
			circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
			contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
			contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);
			a.recycle();
		}
		// Must run after the attributes are read, so the paints get the styled colors and widths.
		setupPaints();
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Uses the shorter padded side to keep the circle round. Example: 200 by 150 with no
		// padding and barWidth 20 gives size 150 and bounds (20, 20, 130, 130).
		int size = Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + barWidth;
		float top = getPaddingTop() + barWidth;
		circleBounds = new RectF(left, top, getPaddingLeft() + size - barWidth,
				getPaddingTop() + size - barWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 360-degree sweep draws the full ring, whatever the start angle. The layers are drawn
		// in this order, fill, rim, contour, bar, so each paints over the one before.
		canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		if (contourSize > 0) {
			canvas.drawArc(circleBounds, 360, 360, false, contourPaint);
		}
		if (isSpinning) {
			// -90 is twelve o'clock, so progress 0 starts the bar at the top.
			canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
		} else {
			// Example: progress 180 sweeps the right half, clockwise from the top.
			canvas.drawArc(circleBounds, -90, progress, false, barPaint);
		}
		if (text != null && text.length() > 0) {
			float w = textPaint.measureText(text);
			// Adding a third of the text size moves the baseline down, so the text sits near the
			// vertical center.
			canvas.drawText(text, getWidth() / 2f - w / 2, getHeight() / 2f + textSize / 3f, textPaint);
		}
		if (isSpinning) {
			// Example: at 358 with spinSpeed 2 the start angle wraps to 0. Asking for another
			// frame here is what keeps the animation going.
			progress = (progress + spinSpeed) % 360;
			postInvalidateDelayed(delayMillis);
		}
	}

	/** starts the endless turning of the bar */
	public void spin() {
		isSpinning = true;
		postInvalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		progress = 0;
		postInvalidate();
	}

	public boolean isSpinning() {
		return isSpinning;
	}

	/** shows progress 0..360 (stops spinning) */
	public void setProgress(int i) {
		isSpinning = false;
		progress = i;
		postInvalidate();
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public void setBarColor(int color) {
		// No invalidate is called here, so the new color shows on the next draw.
		barColor = color;
		barPaint.setColor(color);
	}

	public void setRimColor(int color) {
		rimColor = color == 0 ? Color.TRANSPARENT : color;
		rimPaint.setColor(rimColor);
	}
}
