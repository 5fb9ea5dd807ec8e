/*
 * Static factories that each build a PopupWindow for one screen. Each one inflates or creates the
 * content, attaches the caller's adapter and listeners, and sets size, focus, touch and animation
 * options. The window is returned without being shown, so the caller positions and shows it. No
 * state is shared between calls, and every call builds new views. Some windows close themselves
 * from inside, through a tap on a backdrop view, on the area above a menu layout, or on an item of
 * the comment popup. The others leave dismissal to outside touches or to the caller's listeners.
 */
package com.solvinia.oa.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.common.constants.FileTypeIconResMap;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.approve.bean.Attach;

import java.util.ArrayList;
import java.util.Map;

public class PopwindowManager {

	/**
	 * Wraps the adapter in a white ListView with single-choice mode and a 1 px divider, shown at
	 * full width and as tall as its content. The transparent selector means pressed rows get no
	 * highlight, and the item click listener is attached only when one is given.
	 */
	public static PopupWindow getNaviDropDownList(Activity context, BaseAdapter adapter, String checkString,
			TextView navi_title_textView, AdapterView.OnItemClickListener itemClickListener) {
		ListView naviDropdownListView = new ListView(context);
		naviDropdownListView.setCacheColorHint(Color.parseColor("#00000000"));
		naviDropdownListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		naviDropdownListView.setAdapter(adapter);
		Drawable divider_line = context.getResources().getDrawable(R.drawable.service_list_divider);
		naviDropdownListView.setDivider(divider_line);
		naviDropdownListView.setDividerHeight(1);
		naviDropdownListView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		naviDropdownListView.setBackgroundColor(Color.WHITE);

		if (itemClickListener != null) {
			naviDropdownListView.setOnItemClickListener(itemClickListener);
		}

		PopupWindow popupWindow = new PopupWindow(naviDropdownListView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
		// Focusable so the list gets key input; outside-touchable with a background set so a tap
		// outside the list closes the window.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	/**
	 * Builds one row per attachment in a vertical layout, so every attachment is inflated at once;
	 * an empty list yields an empty window.
	 */
	public static PopupWindow showAttachList(ArrayList<Attach> attachs, Context mContext,
			View.OnClickListener onClickListener) {
		Map<String, Integer> filaIcons = FileTypeIconResMap.getFileIconMap();
		LinearLayout popLayout = new LinearLayout(mContext);
		popLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (Attach attach : attachs) {
			View view = inflater.inflate(R.layout.oa_view_listitem_task_attach, null);
			ImageView imv = (ImageView) view.findViewById(R.id.task_attach_pic);
			// The type is lower-cased before lookup, so "PDF" and "pdf" hit the same map key. A
			// null or empty type leaves the row layout's own icon untouched, and a type missing
			// from the map falls back to ic_file_default.
			String extentionName = attach.getFileType() == null ? null : attach.getFileType().toLowerCase();
			if (!Util.isStringEmptyOrNull(extentionName)) {
				Integer res = Integer.valueOf(-1);
				res = filaIcons.get(extentionName);
				if (res != null) {
					imv.setImageDrawable(mContext.getResources().getDrawable(res));
				} else {
					imv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_default));
				}
			}
			TextView name = (TextView) view.findViewById(R.id.task_attach_name);
			TextView size = (TextView) view.findViewById(R.id.task_attach_size);
			name.setText(attach.getFileName());
			size.setText(attach.getFileSize());
			// Storing the Attach as the tag lets the one shared click listener tell which
			// attachment was tapped through v.getTag().
			view.setTag(attach);
			view.setOnClickListener(onClickListener);
			popLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		PopupWindow popupWindow = new PopupWindow(popLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	/**
	 * Full-screen window whose three buttons all go to the same listener, so the listener must
	 * tell them apart by id and close the window itself; none of them dismiss it here.
	 */
	public static PopupWindow getChoseImgWindow(Context context, View.OnClickListener itemsOnClick) {
		final PopupWindow popupWindow = new PopupWindow();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mMenuView = inflater.inflate(R.layout.oa_view_headimg_popwindow_dialog, null);
		Button btn_take_photo = (Button) mMenuView.findViewById(R.id.takephoto);
		Button btn_local_pic = (Button) mMenuView.findViewById(R.id.localpic);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.handle_cancel);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_local_pic.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);
		popupWindow.setContentView(mMenuView);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Every touch on the content is consumed. When a finger lifts above the top edge of
		// pop_layout, the window closes. For example, with pop_layout starting at y = 900, a
		// release at y = 400 dismisses it and a release at y = 1000 does nothing.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		return popupWindow;
	}

	/**
	 * Wrap-content dropdown whose minimum width grows in three steps with the screen width in
	 * pixels.
	 */
	public static PopupWindow getAddOAWindow(Context context, BaseAdapter adapter) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.common_view_dropdownwindow_bg, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_pop);
		WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int full_w = wManager.getDefaultDisplay().getWidth();
		ListView listView = (ListView) view.findViewById(R.id.pop_lv);
		// For example, a 480 px screen gets 180 dp, 720 px gets 190 dp and 1440 px gets 200 dp,
		// each converted to pixels for setMinimumWidth.
		if (full_w <= 480) {
			ll.setMinimumWidth((int) DisplayUtil.convertDpToPixel(180, context));
		} else if (full_w <= 1080) {
			ll.setMinimumWidth((int) DisplayUtil.convertDpToPixel(190, context));
		} else {
			ll.setMinimumWidth((int) DisplayUtil.convertDpToPixel(200, context));
		}
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Drawable divider_line = new ColorDrawable(Color.parseColor("#4f575d"));
		listView.setDivider(divider_line);
		listView.setDividerHeight(1);
		listView.setBackgroundColor(Color.TRANSPARENT);
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the window a background that draws nothing, so the layout
		// keeps its own look.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	/**
	 * Full-screen grid of service types. is_select_no_result only adds a white background to the
	 * grid, and the item listener is attached unconditionally.
	 */
	public static PopupWindow getServiceTypeWindow(Context context, BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener, boolean is_select_no_result) {
		View view = LayoutInflater.from(context).inflate(R.layout.oa_view_institution_privilege_service_gridview,
				null);
		GridView view_pop = (GridView) view.findViewById(R.id.gv_service_type);
		if (is_select_no_result) {
			view_pop.setBackgroundColor(Color.WHITE);
		}
		view_pop.setAdapter(adapter);
		view_pop.setOnItemClickListener(itemClickListener);

		final PopupWindow popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		// Clicking rel_top dismisses the window; popWindow is final so the anonymous listener can
		// capture it.
		view.findViewById(R.id.rel_top).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		return popWindow;
	}

	/**
	 * Same single-choice list setup as getNaviDropDownList, but with the list_divider color, a
	 * #e7e7e7 list background and the AnimBottom animation style.
	 */
	public static PopupWindow getAlbumPopWindow(Context context, BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener) {
		ListView listView = new ListView(context);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		Drawable divider_line = new ColorDrawable(context.getResources().getColor(R.color.list_divider));
		listView.setDivider(divider_line);
		listView.setDividerHeight(1);
		listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		listView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e7e7e7")));

		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}

		PopupWindow popupWindow = new PopupWindow(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	// 点赞 评论 popwindow
	public static PopupWindow getCircleCommentWindow(final WaveInfo wave, Context context,
			final CircleCommentPopwindowClickItemListener listener, int pop_width, int pop_height) {
		// The caller supplies the size, and the fourth constructor argument already makes the
		// window focusable.
		View view = LayoutInflater.from(context).inflate(R.layout.comment_popwindow, null);
		final PopupWindow popWindow = new PopupWindow(view, pop_width, pop_height, true);
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		final TextView pariseView = (TextView) view.findViewById(R.id.tv_pop_parise);
		TextView commentView = (TextView) view.findViewById(R.id.tv_pop_commentt);
		// The first label is chosen per user: it shows 点赞 when wave.isLiked is false for the user
		// id from SolviniaCookie, and 取消 otherwise.
		if (!wave.isLiked(SolviniaCookie.getInstance().getUserId())) {
			pariseView.setText("点赞");
		} else {
			pariseView.setText("取消");
		}
		// Each item calls the listener first and then dismisses, so listener must not be null;
		// both clicks call it without a check.
		pariseView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClickParise();
				popWindow.dismiss();
			}
		});
		commentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClickComment();
				popWindow.dismiss();
			}
		});
		return popWindow;
	}

	/**
	 * Callbacks for the two items of the comment popup; each fires once per tap, just before the
	 * window closes.
	 */
	public interface CircleCommentPopwindowClickItemListener {
		public void onClickParise();

		public void onClickComment();
	}

	// 红包windows
	public static PopupWindow getRedWindow(Context context, boolean isEmpty, String content,
			View.OnClickListener itemsOnClick) {
		// Full-width, content-height window whose outside touches do not close it. The OK button
		// only runs the caller's listener, so closing is up to that listener or to the caller.
		final PopupWindow popupWindow = new PopupWindow();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.redenvelope_dialog, null);
		ImageView imgGrabResult = (ImageView) view.findViewById(R.id.iv_grab_result);
		TextView grabResultTitle = (TextView) view.findViewById(R.id.tv_grab_result_title);
		TextView grabResultContent = (TextView) view.findViewById(R.id.tv_grab_result_content);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		// 获取OK按钮，并添加事件
		btnOk.setOnClickListener(itemsOnClick);
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popAnimTop);
		// isEmpty selects the failure title, image and button text; otherwise the success set is
		// used.
		if (isEmpty) {
			grabResultTitle.setText("很遗憾!");
			imgGrabResult.setImageResource(R.drawable.rob_falie);
			btnOk.setText("确定");
		} else {
			grabResultTitle.setText("恭喜您!");
			imgGrabResult.setImageResource(R.drawable.rob_success);
			btnOk.setText("领取福利");
		}
		// Null or empty content keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(content)) {
			grabResultContent.setText(content);
		}
		return popupWindow;
	}

	/**
	 * @param pop_width
	 *            popwidow 的宽度
	 */
	public static PopupWindow getSelectCorpWindow(Activity context, BaseAdapter adapter, String checkString,
			TextView navi_title_textView, AdapterView.OnItemClickListener itemClickListener, int pop_width) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_corp_popwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_my_corps);
		TextView view_pop = (TextView) view.findViewById(R.id.half_transparent_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
		final PopupWindow popWindow;
		// A pop_width of 0 gives MATCH_PARENT width and no animation. A value such as 600 gives a
		// 600 px wide window with the PopAnimTop animation.
		if (pop_width == 0) {
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		} else {
			popWindow = new PopupWindow(view, pop_width, LayoutParams.MATCH_PARENT, true);
			popWindow.setAnimationStyle(R.style.PopAnimTop);
		}
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		view_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		return popWindow;
	}

	/**
	 * Same layout and close-on-backdrop behaviour as getSelectCorpWindow, but pop_width is always
	 * used as given and no animation style is set.
	 */
	public static PopupWindow getSelectParkWindow(Activity context, BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener, int pop_width) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_corp_popwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_my_corps);
		TextView view_pop = (TextView) view.findViewById(R.id.half_transparent_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
		final PopupWindow popWindow = new PopupWindow(view, pop_width, LayoutParams.MATCH_PARENT, true);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		view_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		return popWindow;
	}

	/**
	 * Builds the same list popup as getNaviDropDownList, with identical settings.
	 */
	public static PopupWindow getNaviDropDownList2(Activity context, BaseAdapter adapter, String checkString,
			TextView navi_title_textView, AdapterView.OnItemClickListener itemClickListener) {
		ListView naviDropdownListView = new ListView(context);
		naviDropdownListView.setCacheColorHint(Color.parseColor("#00000000"));
		naviDropdownListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		naviDropdownListView.setAdapter(adapter);
		Drawable divider_line = context.getResources().getDrawable(R.drawable.service_list_divider);
		naviDropdownListView.setDivider(divider_line);
		naviDropdownListView.setDividerHeight(1);
		naviDropdownListView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		naviDropdownListView.setBackgroundColor(Color.WHITE);

		if (itemClickListener != null) {
			naviDropdownListView.setOnItemClickListener(itemClickListener);
		}

		PopupWindow popupWindow = new PopupWindow(naviDropdownListView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	/**
	 * 显示单品价格 popWindow
	 */
	public static PopupWindow getGoodsCarPriceWindow(String price, Context context, int pop_width, int pop_height) {
		View view = LayoutInflater.from(context).inflate(R.layout.market_price_popwindow, null);
		PopupWindow popWindow = new PopupWindow(view, pop_width, pop_height, true);
		popWindow.setAnimationStyle(R.style.pricePopAnimation);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_price = (TextView) view.findViewById(R.id.tv_goods_price);
		tv_price.setText(price);
		return popWindow;
	}
}
