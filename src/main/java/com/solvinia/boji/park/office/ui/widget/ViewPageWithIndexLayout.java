/*
 * Splits app entries into pages of eight and shows each page as an AppInforGridLayout inside a
 * ViewPager, with a dot indicator under it. setAppInforData copies the entries and calls initData.
 * initData sizes the container from the screen width, builds one grid per page and attaches the
 * pager adapter. Each grid receives the fragment held at build time, so setFragment must be called
 * before setAppInforData for taps to work.
 */
package com.solvinia.boji.park.office.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.common.util.ImageIndexUtil;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

import java.util.ArrayList;
import java.util.List;

public class ViewPageWithIndexLayout extends RelativeLayout{

	private RelativeLayout mainRelativeLayout;

	private ViewPager viewpager;

	private LinearLayout indexLinearLayout;

	/**
	 * Replaced with a fresh copy by setAppInforData, so callers' lists are never shared with this
	 * layout.
	 */
	public List<OfficeAppInfo> appInfos = new ArrayList<OfficeAppInfo>();

	/**
	 * Number of entries per page; it also drives the page count and the subList bounds in
	 * initData.
	 */
	private int PAGE_DEFAULT_SIZE = 8;

	private LayoutInflater layoutInflater = LayoutInflater.from(ApplicationUtil.getApplicationContext());

	/**
	 * Field initializers run before the constructor body, so the layout is already inflated into
	 * this view when initView looks up its children.
	 */
	private ViewGroup viewGroup =(ViewGroup)layoutInflater.inflate(R.layout.market_appinfor_layout, this);

	private TextView titleView;

	private String title;

	private int layout_height;

	private ImageIndexUtil imageIndexUtil;

	private List<View> views;
	protected Context context;

	private Fragment fragment;

	public ViewPageWithIndexLayout(Context ctx) {
		super(ctx);
		initView();
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	private void initView(){
		mainRelativeLayout = (RelativeLayout) viewGroup.findViewById(R.id.rl_ad);
		viewpager=(ViewPager) viewGroup.findViewById(R.id.viewpager);
		titleView = (TextView) viewGroup.findViewById(R.id.id_cat_title);
		indexLinearLayout=(LinearLayout) viewGroup.findViewById(R.id.ad_img_index);
		imageIndexUtil =new ImageIndexUtil(ApplicationUtil.getApplicationContext());
		indexLinearLayout.addView(imageIndexUtil);
	}

	/**
	 * Does nothing for an empty list. Each call rebuilds all pages and sets a new pager adapter.
	 */
	private void initData(){
		if(appInfos.size()!=0){
			int[] ss=DisplayUtil.getScreenWidthAndHeight(ApplicationUtil.getApplicationContext());
			if(appInfos.size() >4){
				// More than four entries needs two rows, each (width − 20dp)/4 × 1.3, plus 60dp.
				// For example, a 1080px width at density 3 gives (1080−60)/4 = 255, × 1.3 × 2 =
				// 663, + 180 = 843px. Four or fewer gives one row: 270 × 1.3 + 150 = 501px.
				layout_height = (int) (((ss[0]-(int)DisplayUtil.convertDpToPixel(20, ApplicationUtil.getApplicationContext()))/4*1.3)*2)+(int)DisplayUtil.convertDpToPixel(60, ApplicationUtil.getApplicationContext());
			}else {
				layout_height = (int) (ss[0]/4*1.3)+(int)DisplayUtil.convertDpToPixel(50, ApplicationUtil.getApplicationContext());
			}

			LayoutParams layoutParams =new LayoutParams(ss[0], layout_height);
			mainRelativeLayout.setLayoutParams(layoutParams);

			if(!TextUtils.isEmpty(title)){
				titleView.setText(title);
			}else {
				titleView.setText("企业应用");
			}

			views=new ArrayList<View>();
			int viewpage_count;
			// Ceiling division with a minimum of one page. 5 entries give 1 page, 8 give 1, and 17
			// give 3 pages covering [0,8), [8,16) and [16,17).
			if(appInfos.size()<PAGE_DEFAULT_SIZE){
				viewpage_count = 1;
			}else if(appInfos.size() % PAGE_DEFAULT_SIZE > 0 ){
				viewpage_count=appInfos.size()/PAGE_DEFAULT_SIZE + 1;
			}else {
				viewpage_count=appInfos.size()/PAGE_DEFAULT_SIZE;
			}

			for(int i=0; i < viewpage_count; i++){
				List<OfficeAppInfo> list ;
				if(i == viewpage_count -1){
					// The last page takes whatever remains. Each page gets its own copy of the
					// sublist, so changes to appInfos don't alter built pages.
					list = new ArrayList<OfficeAppInfo>(appInfos.subList(PAGE_DEFAULT_SIZE*i, appInfos.size()));
				} else {
					list = new ArrayList<OfficeAppInfo>(appInfos.subList(PAGE_DEFAULT_SIZE*i, PAGE_DEFAULT_SIZE*(i+1)));
				}
				final AppInforGridLayout iGridview=new AppInforGridLayout(getContext(), list);
				iGridview.setFragment(fragment);
				views.add(iGridview);
			}

			ViewpageAdapter adapter=new ViewpageAdapter();
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					imageIndexUtil.setSelectIndex( arg0%views.size());

				}
			});
			imageIndexUtil.setSelectIndex(0);
			if(appInfos != null ){
				imageIndexUtil.setTotal(views.size());
				// A single page needs no indicator, so the dots are hidden.
				if(viewpage_count <=1){
					indexLinearLayout.setVisibility(View.GONE);
				}else {
					indexLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setAppInforData(List<OfficeAppInfo> appInfos,String catName){
		if(!ListUtils.isEmpty(appInfos)){
			setVisibility(View.VISIBLE);
			this.title = catName;
			this.appInfos = new ArrayList<OfficeAppInfo>();
			this.appInfos.addAll(appInfos);
			initData();
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards a redraw to every built page; it does not repaginate. Use setAppInforData when
	 * entries change.
	 */
	public void notifyDataChaged(){
		if(!ListUtils.isEmpty(views)){
			for(View view : views){
				if(view != null){
					((AppInforGridLayout)view).notifyDataChaged();
				}
			}
		}
	}

	/**
	 * Serves the prebuilt page views by position. A page is added to the pager when it is
	 * instantiated and removed when it is destroyed.
	 */
	class ViewpageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == (View) object);
		}

		@Override
		public Object instantiateItem(View container, int position){
			View view=null;
			if(views.get(position)!= null){
				view= views.get(position);
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container,int position, Object object){
			container.removeView((View) object);
		}
	}

}
