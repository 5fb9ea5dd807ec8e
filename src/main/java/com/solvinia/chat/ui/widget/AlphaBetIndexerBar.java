/*
 * Draws a column of index letters spread evenly over the view height and reports the letter under
 * the finger as it moves, drawing it bold until release. A touch maps to a cell by its share of
 * the height, and each letter is reported once per change of cell.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dornelio.ibs.R;

/**
 * Vertical A–Z bar beside a contact list: touching a letter reports it to the listener. With the
 * attribute index_search the bar starts with "*" (the top of the list).
 */
public class AlphaBetIndexerBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Holds either the shared 27-entry array or a 28-entry copy with "*" first; it is not changed
	 * after construction.
	 */
	private String[] letters;
	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlphaBetIndexerBar(Context context) {
		this(context, null);
	}

	public AlphaBetIndexerBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlphaBetIndexerBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		boolean search = false;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphaBetIndexerBar);
			search = a.getBoolean(R.styleable.AlphaBetIndexerBar_index_search, false);
			a.recycle();
		}
		if (search) {
			letters = new String[LETTERS.length + 1];
			letters[0] = "*";
			System.arraycopy(LETTERS, 0, letters, 1, LETTERS.length);
		} else {
			letters = LETTERS;
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		if (height == 0) {
			return;
		}
		// For example, a 540-pixel height with 27 letters gives 20-pixel cells and a text size of
		// 16, unless 0.8 of the width is smaller.
		float cell = height / (float) letters.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setFakeBoldText(i == chosen);
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Same example without "*": y = 105 gives 105 / 540 * 27 = 5.25, so index 5 and letter F.
		// A y past the bottom gives 27 or more and is ignored.
		int index = height == 0 ? -1 : (int) (event.getY() / height * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only on a change of cell, so moving within one letter does not
			// report it again.
			if (index != chosen && index >= 0 && index < letters.length) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel drops the highlight, so the next press reports its letter again
			// even if it is the same one.
			chosen = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
