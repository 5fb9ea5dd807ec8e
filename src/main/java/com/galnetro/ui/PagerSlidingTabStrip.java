/*
 * Draws a row of tabs for a ViewPager's pages inside a horizontal scroll view and keeps it in step
 * with the pager. setViewPager must come first: it puts the strip's own PageListener on the pager
 * and builds one tab per adapter page. While the pager scrolls, currentPosition and
 * currentPositionOffset move the drawn indicator and the scroll position. A page selection
 * restyles the tabs before it tells curPosListener and delegatePageListener. onDraw paints the
 * indicator, the underline and the dividers directly, over the tabs.
 */
package com.galnetro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;

import java.util.Locale;

/**
 * Tabs for a ViewPager (the astuetz PagerSlidingTabStrip), with tab titles that can be changed
 * later (resetTabTitle) and a listener told the selected page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** an adapter that gives an icon instead of a title per page */
	public interface IconTabProvider {
		public int getPageIconResId(int position);
	}

	/** told the page that is now selected */
	public interface CurrentPosListener {
		public void setCurPos(int position);
	}

	/**
	 * The only listener the pager gets from this strip, and it replaces any listener set on the
	 * pager before.
	 */
	private final PageListener pageListener = new PageListener();
	/**
	 * Gets every pager event after the strip has handled it; outside code must set its listener
	 * here, not on the pager.
	 */
	public OnPageChangeListener delegatePageListener;
	/**
	 * Told only about page selections, before delegatePageListener.
	 */
	private CurrentPosListener curPosListener;

	/**
	 * The scroll view's only child. Tab i is its child at index i, which the drawing and scrolling
	 * code rely on.
	 */
	private LinearLayout tabsContainer;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private ViewPager pager;
	private int tabCount;
	/**
	 * The page at the left of the current drag, as reported by onPageScrolled; the indicator is
	 * drawn from it.
	 */
	private int currentPosition = 0;
	/**
	 * Only this page's tab gets selectedTabTextColor. It changes on selection, not while dragging.
	 */
	private int selectedPosition = 0;
	/**
	 * Ranges from 0 to 1 between currentPosition and the next page.
	 */
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int selectedTabTextColor = 0xFF666666;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	private boolean indicatorRetract = false;

	/**
	 * These start in dp, and tabTextSize in sp, and are turned into pixels in the constructor.
	 * Example: on a density of 2, scrollOffset 52 becomes 104 px.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	/**
	 * The last X passed to scrollTo, used to skip calls that would not move anything.
	 */
	private int lastScrollX = 0;
	/**
	 * 0 means the tabs keep their default background.
	 */
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the strip's width when the tabs are narrower, which the
		// weighted tabs of shouldExpand need.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator is drawn there.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The conversion happens before the attributes are read, so a styled value, already in
		// pixels, replaces the converted default.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
			indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
			underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
			dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
			indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
			underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
			dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
			tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
			tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
			shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
			scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
			textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
			selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTextColor, selectedTabTextColor);
			indicatorRetract = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorRetract, indicatorRetract);
			a.recycle();
		}

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 gives every tab an equal share of the width.
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// pager is stored before this check, so a later notifyDataSetChanged can still reach it
		// after the exception.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setCurPosListener(CurrentPosListener listener) {
		this.curPosListener = listener;
	}

	/**
	 * Rebuilds every tab from the adapter. Call it again after the page count or a title changes
	 * in the adapter.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			// An icon is used only when the adapter is an IconTabProvider and returns a non-zero
			// id; otherwise the title is used, with null shown as "".
			if (adapter instanceof IconTabProvider && ((IconTabProvider) adapter).getPageIconResId(i) != 0) {
				addIconTab(i, ((IconTabProvider) adapter).getPageIconResId(i));
			} else {
				CharSequence title = adapter.getPageTitle(i);
				addTextTab(i, title == null ? "" : title.toString());
			}
		}
		updateTabStyles();
		// Tab positions are known only after layout, so the first scroll to the current page waits
		// for it. The listener removes itself, so it runs once per call.
		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				currentPosition = pager.getCurrentItem();
				selectedPosition = currentPosition;
				scrollToChild(currentPosition, 0);
			}
		});
	}

	/** changes the title shown on one tab */
	public void resetTabTitle(int position, String title) {
		// An index outside the tabs is ignored, and so is an icon tab. With textAllCaps the new
		// title shows as given until the next updateTabStyles, which runs on a page selection.
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab instanceof TextView) {
			((TextView) tab).setText(title);
		}
	}

	/** same as resetTabTitle */
	public void reSetTabTitle(int position, String title) {
		resetTabTitle(position, title);
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		addTab(position, tab);
	}

	private void addIconTab(final int position, int resId) {
		ImageButton tab = new ImageButton(getContext());
		tab.setImageResource(resId);
		addTab(position, tab);
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager then calls PageListener, which moves the indicator and restyles the
				// tabs.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
	}

	/**
	 * Sets size, typeface and color on each text tab. With textAllCaps it upper-cases the text the
	 * tab has now, using the default locale.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(null, Typeface.NORMAL);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
				if (textAllCaps) {
					tab.setText(tab.getText().toString().toUpperCase(Locale.getDefault()));
				}
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Example: tab 2 with left 300, offset 0 and scrollOffset 104 scrolls to 196, so the tab
		// sits 104 px from the left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Page 0 with no drag scrolls to 0 and not to a negative X.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		// The indicator moves between the current tab and the next one in proportion to the
		// offset. Example: tabs spanning 0..200 and 200..500 at offset 0.5 give a line from 100 to
		// 350.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// Shrinks the line by the tab padding on each side, so it spans only the tab's content.
		if (indicatorRetract) {
			lineLeft += tabPadding;
			lineRight -= tabPadding;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container, including the part scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// tabCount minus 1 dividers, one at the right edge of each tab except the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Guards against a pager that already has more pages than the strip has tabs, before
			// notifyDataSetChanged has run.
			if (tabsContainer.getChildCount() > position) {
				// The fraction is turned into pixels of the current tab's width, so the strip
				// scrolls along with the drag.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once the pager settles, the strip snaps to the tab of the page that was finally
				// chosen.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Setting this before updateTabStyles is what moves the selected color to the new tab.
			selectedPosition = position;
			updateTabStyles();
			if (curPosListener != null) {
				curPosListener.setCurPos(position);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
