/*
 * Draws a vertical picker wheel whose selected item is centred between two lines, with
 * neighbouring rows above and below shifted by a pixel offset. Touches go through a
 * GestureDetector: drags feed doScroll directly, and flings run a Scroller that flingRunnable
 * polls by reposting itself on the view. doScroll moves currentItem one step for each whole item
 * height scrolled and tells the change listeners. finishScrolling snaps to the nearest item and
 * closes the started/finished pair sent to the scroll listeners. The public TEXT_SIZE is reapplied
 * on every measure and draw, so a change shows up on the next layout or redraw.
 */
package com.solvinia.oa.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel (in the manner of the android-wheel WheelView): the current item sits in
 * the middle between lines, items scroll by drag or fling and settle on the nearest one; cyclic
 * wheels wrap around.
 */
public class CommonWheelView extends View {
	/**
	 * Sets the view height, which is itemHeight times this count.
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	private boolean cyclic = false;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/** text size in pixels; may be changed before the wheel is drawn */
	public int TEXT_SIZE;
	/**
	 * Set by applyTextSize to 2.2 times TEXT_SIZE and kept at least 1, so the divisions in
	 * doScroll never divide by zero; a 40 px text gives 88.
	 */
	private int itemHeight;

	/** pixels scrolled beyond the current item (positive: towards later items) */
	private int scrollingOffset;
	/**
	 * True between startScrolling and finishScrolling, so each gesture sends one started and one
	 * finished notice.
	 */
	private boolean scrolling;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * The Scroller reports absolute positions; flingRunnable subtracts this to get per-pass
	 * deltas.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public CommonWheelView(Context context) {
		this(context, null);
	}

	public CommonWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18sp becomes pixels through the display's scaled density; at a scaled density of 2 that
		// is 36 px.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		applyTextSize();
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (scrolling) {
					// Stops a running fling; the next flingRunnable pass finds the scroller done
					// and snaps.
					scroller.forceFinished(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so dragging upward gives a
				// positive delta and moves toward later items.
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The velocity is negated so the sign matches onScroll's deltas; the start is 0
				// and the limits are nearly unbounded, because only the changes in position are
				// used.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				startScrolling();
				post(flingRunnable);
				return true;
			}
		});
	}

	private void applyTextSize() {
		itemPaint.setTextSize(TEXT_SIZE);
		currentPaint.setTextSize(TEXT_SIZE);
		itemHeight = Math.max(1, (int) (TEXT_SIZE * 2.2f));
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Pulls the selection back into the new adapter's range; an empty adapter leaves 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** selects the item; out-of-range indexes wrap on a cyclic wheel and are ignored otherwise */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negatives too: count 10 and index -3 give -3 % 10 = -3, then +10 = 7.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingFinished(this);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			notifyScrollingStarted();
		}
	}

	/** moves by delta pixels, stepping the current item each whole item height */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero: with height 88, an offset of 200 gives 2 steps
		// and leaves 24, and an offset of -100 gives -1 step and leaves -12.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem + steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			pos = 0;
			steps = pos - currentItem;
			// Lets the first item be pulled at most half an item past the edge: currentItem 0 with
			// offset -200 gives pos 0, steps 0, offset -44.
			scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2 + steps * itemHeight);
		} else if (pos >= count) {
			pos = count - 1;
			steps = pos - currentItem;
			scrollingOffset = Math.min(scrollingOffset, itemHeight / 2 + steps * itemHeight);
		}
		// Keeps only the remainder below one item height.
		scrollingOffset -= steps * itemHeight;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	private void finishScrolling() {
		// Past half an item, it scrolls the rest of the way to the neighbour: offset 50 with
		// height 88 calls doScroll(38), which makes one step; otherwise the reset below returns to
		// the current item.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			notifyScrollingFinished();
		}
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			// Each pass applies the movement since the last one and reposts until the scroller
			// ends.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
				if (scroller.isFinished()) {
					finishScrolling();
				} else {
					post(this);
				}
			} else {
				finishScrolling();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		// onFling runs inside the detector call above, so a fling leaves the scroller running and
		// flingRunnable snaps later; otherwise the snap happens here.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			finishScrolling();
		}
		// Returns true in every case, so the view keeps getting the rest of the gesture.
		return handled || true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Picks up any change to TEXT_SIZE before sizing.
		applyTextSize();
		// With 36 px text and a longest item of 6 characters, the width is 36 × 8 = 288, before
		// resolveSize applies the parent's limits.
		int maxLen = adapter == null ? 4 : Math.max(4, adapter.getMaximumLength());
		int width = (int) (currentPaint.getTextSize() * (maxLen + 2));
		int height = itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		applyTextSize();
		int count = itemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The two lines frame the centre row, half an item above and below the centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		// Draws one extra row on each side so rows sliding in are visible; 5 visible items draw
		// rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row up.
			float y = centerY + i * itemHeight - scrollingOffset;
			Paint p = i == 0 ? currentPaint : itemPaint;
			// Shifts the baseline by the text's ascent and descent so the glyphs are centred on y.
			canvas.drawText(text, centerX, y - (p.descent() + p.ascent()) / 2, p);
		}
	}
}
