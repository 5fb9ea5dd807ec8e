/*
 * Shows a list of Emotion items as swipeable pages of icon grids with a row of page-indicator
 * dots, and reports taps to an OnFaceSelectedListener. initControl or reArraygePage builds the
 * ViewPager once. PagerAdapterEmo places one dummy page at each end of the real pages, and each
 * real page is a GridView whose AdapterEmo shows a slice of emotionList. The page listener bounces
 * the pager back off either dummy and moves the selected dot, while the gifEmo flag, read by both
 * adapters, picks page size, column count, cell height and whether a delete cell is added.
 */
package com.solvinia.chat.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.Emotion;
import com.solvinia.chat.util.EmotionUtil;
import com.solvinia.common.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.List;

public class MMFlipper extends LinearLayout {
	private LinearLayout indexerGroup;
	/**
	 * Zero-based index of the real page whose dot is selected; the pager position is this plus one
	 * because of the leading dummy page.
	 */
	private int currentPage = 0;
	private ViewPager mViewPager;
	private PagerAdapterEmo mAdapterEmo;

	private FixedSpeedScroller mScroller = null;
	private View mEmoPopView;
	private ImageView mEmoView;
	private TextView mEmoParse;
	private PopupWindow mEmoPopupWindow;
	private OnFaceSelectedListener mEmoSelectedListener;

	private static final int EMO_COUNT_NORMAL_EACH_PAGE_MAX = 20;

	/**
	 * Cells per page that hold emotions: 20 in normal mode, 8 in GIF mode; normal pages also get
	 * one extra cell for delete.
	 */
	private int getEmoCoutEachPageMax() {
		return gifEmo ? EMO_COUNT_GIF_EACH_PAGE_MAX
				: EMO_COUNT_NORMAL_EACH_PAGE_MAX;
	};

	private static final int EMO_COUNT_GIF_EACH_PAGE_MAX = 8;
	/**
	 * Used as the GridView column count, so a normal page of 20 emotions plus delete fills three
	 * rows of 7, and a GIF page of 8 fills two rows of 4.
	 */
	private static final int EMO_COUNT_NORMAL_EACH_COLUMN = 7;
	private static final int EMO_COUNT_GIF_EACH_COLUMN = 4;

	private int getEmoCoutEachColumn() {
		return !(gifEmo) ? EMO_COUNT_NORMAL_EACH_COLUMN
				: EMO_COUNT_GIF_EACH_COLUMN;
	};
	/**
	 * Guards initView so the pager, dots and page listener are built only once.
	 */
	private boolean init = false;

	/**
	 * Starts as the shared EmotionUtil.emotionSearchList and is replaced only by reArraygePage.
	 */
	private List<Emotion> emotionList = EmotionUtil.emotionSearchList;
	private boolean gifEmo = false;


	public MMFlipper(Context context) {
		super(context);
	}

	public MMFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public MMFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * After the first build, from here or from reArraygePage, further calls do nothing.
	 */
	public void initControl() {
		if (!init) {
			initView();
		}
	}

	private void initView() {
		LogUtil.d("MMFlipper", "initView");
		init = true;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		// Page count is the ceiling of total over page size, e.g. 45 normal emotions / 20 = 2.25,
		// giving 3 pages; a null or empty list gives 0 pages.
		int pageNum = (int) Math.ceil(getEmoTotalCount() * 1.0
				/ getEmoCoutEachPageMax());
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.chat_view_mmflipper, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(convertView, params);
		mViewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
		mAdapterEmo = new PagerAdapterEmo(pageNum);
		mViewPager.setAdapter(mAdapterEmo);

		// replace the ViewPager's private scroller to control the paging animation
		try {
			Field mField;

			// Looks up ViewPager's private field by name; if lookup or assignment throws, the
			// exception is printed and the pager keeps its own scroller.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(mViewPager.getContext(),new OvershootInterpolator());
			mField.set(mViewPager, mScroller);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		indexerGroup = (LinearLayout) convertView
				.findViewById(R.id.group_indexer);
		indexerGroup.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.gridview_space);
		// One dot per real page; dot i matches pager position i + 1, and the first starts selected
		// to match setCurrentItem(1) below.
		for (int i = 0; i < pageNum; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setPadding(padding, 0, 0, padding);
			iv.setImageResource(i == 0 ? R.drawable.img_face_group_selected
					: R.drawable.img_face_group_unselected);
			indexerGroup.addView(iv);
		}

		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int arg0) {
						// Landing on the leading dummy bounces to the first real page, and landing
						// on the trailing dummy bounces to the last real page, so no dummy stays
						// shown.
						if (arg0 == 0) {
							mViewPager.setCurrentItem(arg0 + 1, true);
						} else if (arg0 == mViewPager.getAdapter().getCount() - 1) {
							mViewPager.setCurrentItem(arg0 - 1, true);
						} else {

							// Clears the dot at the old currentPage, then selects the dot at pager
							// position minus one; e.g. moving to position 3 selects dot 2.
							try {
								((ImageView) indexerGroup
										.getChildAt(currentPage))
										.setImageResource(R.drawable.img_face_group_unselected);
								currentPage = arg0 - 1;
								((ImageView) indexerGroup
										.getChildAt(currentPage))
										.setImageResource(R.drawable.img_face_group_selected);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// Starts on the first real page, skipping the leading dummy at position 0.
		mViewPager.setCurrentItem(1);

	}

	/**
	 * Rebuilds only when a different list object is passed; the same list with a different gif
	 * flag changes nothing. Before the first build it records the list and flag and builds once
	 * through initView.
	 */
	public void reArraygePage(List<Emotion> source, boolean gif) {
		if (emotionList != source) {
			this.emotionList = source;
			this.gifEmo = gif;
			if (!init) {
				// not init
				initView();
			} else {
				LogUtil.d("MMFlipper", "reArraygePage");
				int pageNum = (int) Math.ceil(getEmoTotalCount() * 1.0
						/ getEmoCoutEachPageMax());
				int padding = getResources().getDimensionPixelSize(R.dimen.gridview_space);
				// A fresh adapter starts with an empty view cache and reads the new total count,
				// so no grid from the old list is reused.
				mAdapterEmo = new PagerAdapterEmo(pageNum);
				mViewPager.setAdapter(mAdapterEmo);
				indexerGroup.removeAllViews();
				// Reset to 0 to match the first dot being drawn selected below, so the next page
				// change clears the right dot.
				currentPage = 0;
				for (int i = 0; i < pageNum; i++) {
					ImageView iv = new ImageView(getContext());
					iv.setPadding(padding, 0, 0, padding);
					iv.setImageResource(i == 0 ? R.drawable.img_face_group_selected
							: R.drawable.img_face_group_unselected);
					indexerGroup.addView(iv);
				}
				mViewPager.setCurrentItem(1);
			}
		}
	}

	public void setEmoSelectedListener(
			OnFaceSelectedListener emoSelectedListener) {
		this.mEmoSelectedListener = emoSelectedListener;
	}

	public interface OnFaceSelectedListener {

		void onFaceSelected(Emotion emotion, boolean gif);

		void onDeleteClicked();
	}

	/**
	 * Pager adapter whose positions 0 and getCount()-1 are narrow dummy views and whose positions
	 * 1 to pageCount hold emotion grids; each position's view is built once and cached in
	 * mListViews.
	 */
	private class PagerAdapterEmo extends PagerAdapter {
		private SparseArray<View> mListViews = new SparseArray<View>();
		private int pageCount;
		/**
		 * Captured when the adapter is created, so it reflects emotionList at that moment.
		 */
		private int emoTotalCount = getEmoTotalCount();
		private boolean dataSetChanging = false;

		private PagerAdapterEmo(int pageCount) {
			this.pageCount = pageCount;
		}

		// one dummy page at each end
		public int getCount() {
			// E.g. 3 real pages give 5 positions, numbered 0 to 4.
			return pageCount + 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Builds a view only on the first request for a position; later requests reattach the
			// cached view that destroyItem detached.
			if (mListViews.get(position) == null) {

				fillView(position);

			}

			container.addView(mListViews.get(position), 0,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
			if (dataSetChanging) {
				// if data set chaning,remove all child view
				mListViews.remove(position);
			}
		}

		/**
		 * Both helpers store their view in mListViews, which instantiateItem reads instead of this
		 * return value; real page index is position minus one.
		 */
		private View fillView(int position) {
			if (position == 0 || position == (getCount() - 1)) {
				return getDummyView(position);
			}

			int realPosInAdapter = position - 1;

			return getEmoGridView(realPosInAdapter, position);

		}

		private View getEmoGridView(int realPosInAdapter, int position) {

			// Offset is the index of the page's first emotion in emotionList, realPosInAdapter
			// times page size, e.g. normal page 2 starts at 40.
			int offset = (realPosInAdapter == 0) ? 0 : (realPosInAdapter * getEmoCoutEachPageMax());
			int itemCount = getEmoCoutEachPageMax();
			// Only the last page can be short: with 45 normal emotions it holds 45 % 20 = 5; a
			// remainder of 0 means the last page is full.
			if (realPosInAdapter == pageCount - 1) {
				int subCount = emoTotalCount % getEmoCoutEachPageMax();
				if (subCount != 0) {
					itemCount = subCount;
				}
			}

			GridView girdView = new GridView(getContext());
			girdView.setNumColumns(getEmoCoutEachColumn());
			int padding = getResources().getDimensionPixelSize(R.dimen.gridview_space);
			girdView.setPadding(padding, 0, 0, 0);
			girdView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.gridview_space));
			girdView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.gridview_space));
			girdView.setCacheColorHint(0);
			AdapterEmo adapter = new AdapterEmo(offset, itemCount);
			girdView.setAdapter(adapter);
			girdView.setSelector(getResources().getDrawable(
					android.R.color.transparent));
			girdView.setFocusable(true);
			// The grid is centered inside a LinearLayout wrapper, and the wrapper is what gets
			// cached and added to the pager.
			LinearLayout linearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			linearLayout.addView(girdView, lp);
			mListViews.put(position, linearLayout);

			return linearLayout;
		}

		private View getDummyView(int position) {

			TextView dummView = new TextView(getContext());
			// Width is in pixels; dummy pages carry no content.
			dummView.setWidth(20);
			mListViews.put(position, dummView);

			return dummView;
		}

		public void setPageCount(int pageCount) {
			emoTotalCount = getEmoTotalCount();
			this.pageCount = pageCount;
		}

		public void notifyDataSetChanged() {
			// Raised only during the base notification, so getItemPosition marks every page stale
			// and destroyItem drops its cached view for that call.
			dataSetChanging = true;
			super.notifyDataSetChanged();
			dataSetChanging = false;
		}

		@Override
		public int getItemPosition(Object object) {
			if (dataSetChanging) {
				// if data set chaning,return POSITION_NONE. Mean
				// to clear old view, instantiate a new one
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

	}

	/**
	 * Grid adapter for one page: cell i shows emotionList entry emoOffSet + i while i is below
	 * emoCount.
	 */
	private class AdapterEmo extends BaseAdapter {
		private int height;
		private int emoOffSet;
		private int emoCount;

		public AdapterEmo(int emoOffSet, int emoCount) {
			super();
			this.emoOffSet = emoOffSet;
			this.emoCount = emoCount;
			// Cell height comes from a GIF-specific dimension in GIF mode.
			height = getResources().getDimensionPixelSize(
					!(gifEmo) ? R.dimen.emo_item_height
							: R.dimen.emo_gif_item_height);
		}

		@Override
		public int getCount() {
			// Normal pages always have page size + 1 cells (21), so short pages are padded with
			// blank cells and the delete button stays last; GIF pages have exactly emoCount cells
			// and no delete button.
			return gifEmo ? emoCount : (getEmoCoutEachPageMax() + 1);
		}

		@Override
		public Object getItem(int position) {
			// Returns null past emoCount or for a null list; otherwise loads the drawable of the
			// emotion at the absolute index from getItemId.
			if ((emotionList == null) || (position >= emoCount)) {
				return null;
			}
			Emotion face = emotionList.get((int) getItemId(position));
			return getContext().getResources().getDrawable(
					face.getRes());
		}

		@Override
		public long getItemId(int position) {
			// Absolute index into emotionList, e.g. cell 3 on page 2 (offset 40) is 43; the click
			// handlers pass this index back.
			return emoOffSet + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout emo;
			ImageView emoView;
			// A new cell is a FrameLayout holding an ImageView, stored as the frame's tag so a
			// recycled cell can find its ImageView.
			if (convertView == null) {
				emo = new FrameLayout(getContext());
				emo.setLayoutParams(new GridView.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				emo.setPadding(1, 1, 1, 1);
				emoView = new ImageView(getContext());
				int padding = getResources().getDimensionPixelSize(R.dimen.gridview_space);
				emoView.setPadding(padding, padding, padding, padding);
				emoView.setScaleType(ScaleType.CENTER_INSIDE);
				emoView.setBackgroundResource(R.drawable.bg_smiley_item);
				emoView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The R.id.id_position tag holds the absolute emotion index, or -1 for the
						// delete cell, which onItemClick turns into a delete callback.
						long position = Long.valueOf((Long) v.getTag(R.id.id_position));
						onItemClick((int) position);
					}

				});
				emoView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// On release or cancel any open preview popup is dismissed; returning
						// false lets the click still be handled.
						if ((event.getAction() == MotionEvent.ACTION_UP)
								|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
							long position = Long.valueOf((Long) v.getTag(R.id.id_position));
							onItemUp((int) position);

						}
						return false;
					}

				});

				FrameLayout.LayoutParams emoViewParams = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height);
				emoViewParams.gravity = Gravity.CENTER;
				emo.addView(emoView, emoViewParams);
				emo.setTag(emoView);
			} else {
				emo = (FrameLayout) convertView;
				emoView = (ImageView) convertView.getTag();
			}
			// add emo item
			if (position <= (emoCount - 1)) {
				// Each branch resets clickability, tag, image and background, because a recycled
				// cell may have been any of the three kinds.
				emoView.setClickable(true);
				emoView.setTag(R.id.id_position, Long.valueOf(getItemId(position)));
				emoView.setImageDrawable((Drawable) getItem(position));
				emoView.setBackgroundResource(R.drawable.bg_smiley_item);
			} else if (position == getEmoCoutEachPageMax()) {
				// last item,add delete emo button
				emoView.setClickable(true);
				emoView.setTag(R.id.id_position, Long.valueOf(-1));
				emoView.setImageResource(R.drawable.ic_delete);
				emoView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				// other,add Dummy Item
				emoView.setTag(R.id.id_position, Long.valueOf(-1));
				emoView.setImageDrawable(null);
				// Blank padding cells are not clickable, so their -1 tag never reaches onItemClick
				// as a delete.
				emoView.setClickable(false);
				emoView.setBackgroundColor(Color.TRANSPARENT);
			}
			return emo;

		}

	};

	protected void onDeleteClicked() {
		if (mEmoSelectedListener != null)
			mEmoSelectedListener.onDeleteClicked();
	}

	protected void onEmoSelected(Emotion face) {
		if (mEmoSelectedListener != null) {
			mEmoSelectedListener.onFaceSelected(face, gifEmo);

		}
	}

	/**
	 * Returns true once a callback is made; -1 means delete, other values index emotionList, and
	 * an out-of-range index is caught, printed and yields false.
	 */
	protected boolean onItemClick(int position) {
		try {
			if (position == -1) {
				onDeleteClicked();
				return true;
			} else {
				Emotion emo = emotionList.get(position);
				if (emo != null) {
					onEmoSelected(emo);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Shows a preview popup with the emotion's image and its description with colons removed,
	 * centered above the pressed view.
	 */
	protected void onItemLongClick(View view, int position) {
		try {
			Emotion emo = emotionList.get(position);
			if (emo != null) {
				Drawable drawableLItem = getContext().getResources().getDrawable(
						emo.getRes());
				View bodyView = getEmoPopView();
				mEmoView.setImageDrawable(drawableLItem);
				mEmoParse.setText(emo.getDesc().replace(":", ""));
				// Measures with unspecified size so the popup's natural width and height are known
				// before it is placed.
				bodyView.measure(0, 0);
				// Centers horizontally, e.g. a 60 px cell and 100 px popup give -20; the vertical
				// offset moves the popup from below the anchor to just above it.
				int offX = (view.getWidth() - bodyView.getMeasuredWidth()) / 2;
				int offY = -view.getHeight() - bodyView.getMeasuredHeight();
				getEmoPopupWindows(bodyView).showAsDropDown(view, offX,offY);
				getEmoPopupWindows(bodyView).update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignores the position and only closes the preview if it is showing.
	 */
	private void onItemUp(int position) {
		if ((mEmoPopupWindow != null) && mEmoPopupWindow.isShowing()) {
			mEmoPopupWindow.dismiss();
		}
	}

	/**
	 * A null list counts as empty, which gives zero pages.
	 */
	protected int getEmoTotalCount() {
		return emotionList != null ? emotionList.size() : 0;
	}

	/**
	 * Inflated once and reused; mEmoView and mEmoParse are only assigned here, so this must run
	 * before they are used.
	 */
	private View getEmoPopView() {
		if (mEmoPopView == null) {
			mEmoPopView = LayoutInflater.from(getContext()).inflate(
					R.layout.chat_view_dialog_emo_pop_tip, null);
			mEmoView = (ImageView) mEmoPopView
					.findViewById(R.id.id_campus_emo_pop);
			mEmoParse = (TextView) mEmoPopView
					.findViewById(R.id.id_campus_emo_pop_parse);
		}
		return mEmoPopView;
	}

	/**
	 * Created on first use around the given view; later calls return the same window and ignore
	 * the argument, and animation style 0 shows it without animation.
	 */
	private PopupWindow getEmoPopupWindows(View pop) {
		if (mEmoPopupWindow == null) {
			mEmoPopupWindow = new PopupWindow(pop,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mEmoPopupWindow.setAnimationStyle(0);
		}
		return mEmoPopupWindow;
	}

}
