/*
 * Hosts a two-page pager, with the order list as page 0 and the customer list as page 1, under a
 * tab strip, plus header buttons for back, search and park change. On each resume it checks both
 * cookies for a current park. If either lacks one, it requests the company park list for cid,
 * stores the first park it gets and refreshes both pages. Activity results are passed to both
 * pages, and a confirmed park change or an accepted order refreshes them. The order page reports
 * its count and customer actions through ShowTotalCountListener, and this class passes the
 * customer actions on to the customer page.
 */
package com.solvinia.oa.merchants.frag;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.module.UserCookie;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.act.ActMerchantsChangePark;
import com.solvinia.oa.merchants.act.ActMerchantsCustomerSearch;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;
import com.fenvator.frag.MerchantsOrderFragment;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

import org.apache.http.Header;

public class MerchantsMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, MerchantsOrderFragment.ShowTotalCountListener{

	private MerchantsOrderFragment orderFragment;
	private MerchantsCustomerFragment customerFragment;
	
	private ImageView btnBack;
	
	private PagerSlidingTabStrip tabMerchantsHead;
	private ImageView searchView;
	private View settingView = null;
	
	private static final int TAB_COUNT = 2;
	private static final String[] TITLES = {"待接订单","意向客户"};
	private ViewPager viewPager;
	private MerchantsMainPagerAdapter pagerAdapter;
	
	/**
	 * Written only from the change-park result and read straight away; it gates the refresh of
	 * both pages.
	 */
	private boolean isParkChange = false;
	/**
	 * Company id sent with the park-list request; 0 until setUpView fills it from the saved value
	 * or the current corp.
	 */
	private long cid = 0;
	
	public MerchantsMainFragment(){
		
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_merchants_main;
	}
	@Override
	protected void setUpView(View view) {
		btnBack = (ImageView) view.findViewById(R.id.id_back);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText("招商管理");
		//获取右上角的两个按钮
		searchView = (ImageView) view.findViewById(R.id.iv_search);
		searchView.setOnClickListener(this);
		
		settingView = view.findViewById(R.id.iv_setting);
		settingView.setOnClickListener(this);
		
		
		tabMerchantsHead = (PagerSlidingTabStrip) view.findViewById(R.id.tab_ibs_head);
		viewPager = (ViewPager)view.findViewById(R.id.viewpager);
		// The child fragment manager keeps the pages nested in this fragment, and
		// FragmentPagerAdapter finds pages it already holds by tag before calling getItem.
		pagerAdapter = new MerchantsMainPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabMerchantsHead.setViewPager(viewPager);
		// ViewPager does not call onPageSelected for the first page shown, so the search icon's
		// starting visibility comes from the layout.
		tabMerchantsHead.setOnPageChangeListener(this);
		
		// 未保存招商公司时使用当前公司
		cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext())
				.getTimeFromSD("ibs_merchants_cid");
		// A stored 0 means no company was saved, so the current corp's id is used for the request.
		if (cid == 0) {
			cid = GOA.curCorp.getCorp().getId();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		LogUtil.v("TW", "cur -- park "+SolviniaCookie.getInstance().getUserCurrentParkId());
		
		// A park id of 0 means no current park; this repeats on every resume until one is saved.
		// The order tab and the search (com.fenvator's) read the park from UserCookie, which a new
		// process starts without.
		if (SolviniaCookie.getInstance().getUserCurrentParkId() == 0 || UserCookie.getInstance().getBusinessCurrentPark() == null) {
			// The handler stores the first park it receives in both cookies, so once a park is
			// found this condition stops firing.
			MerchantsHttpRequest.getCompanyParkList( SolviniaCookie.getInstance().getUserId() , String.valueOf(cid)
					, new GetCompanyParkListHandler(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the views captured in setUpView.
		if (v == settingView) {
			
            Intent intent = new Intent(getActivity(), ActMerchantsChangePark.class);
            // Started for a result so that onActivityResult can refresh both pages when a park
            // change is confirmed.
            startActivityForResult(intent,IntentKey.REQUEST_CODE_CHANGE_PARK);
		
		} else if (v == searchView) {
			
			Intent intent = new Intent(getActivity(), ActMerchantsCustomerSearch.class);
			startActivity(intent);
			
		}else if (v == btnBack) {
			// When the helper returns false, the main activity is started in a fresh task before
			// this one finishes, so the user lands on the main screen. NEW_TASK is needed because
			// the start goes through the application context.
			if(!ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil.getApplicationContext())){
				Intent intent = new Intent(getActivity(), ActSolviniaMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				ApplicationUtil.getApplicationContext().startActivity(intent);
			}
			
			getActivity().finish();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both pages get every result, whatever its request code, before the two codes below are
		// handled here.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("ZLOVE", "MerchantsMainFragment");
		//开放给fragment接收数据
		if(orderFragment !=null){
			orderFragment.onActivityResult(requestCode, resultCode, data);
		}		
		if (customerFragment != null) {
			customerFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(resultCode == Activity.RESULT_OK){
		
			// If data is null or the extra is missing, isParkChange becomes or stays false and
			// nothing is refreshed.
			if(requestCode == IntentKey.REQUEST_CODE_CHANGE_PARK && data != null){
				LogUtil.v("TW", "onActivityResult:changepark");
				isParkChange = data.getBooleanExtra("_is_park_change", false);
				if (isParkChange) {
					if (orderFragment != null) {
						orderFragment.onRefresh();
					}
					if (customerFragment != null) {
						customerFragment.onRefresh();
					}
				}
			}else if (requestCode == IntentKey.REQUEST_CODE_ACCEPT_ORDER) {
				//接单返回后刷新两个列表
				if (orderFragment != null) {
					orderFragment.onRefresh();
				}
				if (customerFragment != null) {
					customerFragment.onRefresh();
				}
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int index) {
		
		// Search is hidden on the order page and shown on the customer page.
		if (index == 0) {
			searchView.setVisibility(View.GONE);
		}else {
			searchView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Fragments are kept in fields so results and refreshes can be passed on; the fields stay null
	 * until the pager instantiates or restores that page, hence the null checks elsewhere.
	 */
	class MerchantsMainPagerAdapter extends FragmentPagerAdapter {

		public MerchantsMainPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int index) {
			// Only positions 0 and 1 are asked for because getCount returns TAB_COUNT, so the null
			// result is never reached.
			BaseFragment fragment = null;
			switch (index){
				case 0 :
					if(orderFragment == null){
						orderFragment = new MerchantsOrderFragment();
					}
					// The listener is set again each time, so a reused instance still reports to
					// this fragment.
					orderFragment.setListener(MerchantsMainFragment.this);
					fragment = orderFragment;
					break;
				case 1 :
					if(customerFragment == null){
						customerFragment = new MerchantsCustomerFragment();
					}
					fragment = customerFragment;
					break;
			}
			return fragment;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment that the manager restored without calling getItem.
			// Capturing it here keeps the fields on the live instance and attaches the listener
			// again.
			Object item = super.instantiateItem(container, position);
			if (item instanceof MerchantsOrderFragment) {
				orderFragment = (MerchantsOrderFragment) item;
				orderFragment.setListener(MerchantsMainFragment.this);
			} else if (item instanceof MerchantsCustomerFragment) {
				customerFragment = (MerchantsCustomerFragment) item;
			}
			return item;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// position is 0 or 1, so it matches TITLES, whose length equals TAB_COUNT.
			return TITLES[position];
		}
		@Override
		public int getCount() {
			return TAB_COUNT;
		}
	}
	
	/**
	 * The progress dialog is shown in onStart, and onFinish dismisses it whatever the outcome.
	 */
	class GetCompanyParkListHandler extends HttpResponseHandlerFragment<MerchantsMainFragment> {
		
		public GetCompanyParkListHandler(MerchantsMainFragment context) {
			super(context);
		}
		@Override
		public void onStart() {
			super.onStart();
			MerchantsMainFragment.this.showInteractingProgressDialog("");
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpZs.PBZsFetchWorkerCompanyProjListsResp mPBZsGetCompanyParkListResp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchWorkerCompanyProjListsResp.class);
				if(mPBZsGetCompanyParkListResp != null){
					// Dismissing the dialog here only matters for a parsed response; onFinish
					// covers the rest.
					MerchantsMainFragment.this.dismissInteractingProgressDialog();
					List<PhpZs.Company> companyList = mPBZsGetCompanyParkListResp.getCompanysList();
					
					// With no company, or no park in the first company, only a toast is shown and
					// nothing is stored, so the next resume requests the list again.
					if (ListUtils.isEmpty(companyList)) {
						MerchantsMainFragment.this.showShortToast(" 您无权限访问该应用");
						
					} else {
						// Only the first company's first park is used; later entries are ignored.
						List<PhpZs.Park> parkList =  companyList.get(0).getParksList();
						if (ListUtils.isEmpty(parkList)) {
							MerchantsMainFragment.this.showShortToast(" 您无权限访问该应用");
						} else {
							PhpZs.Park  curPark = parkList.get(0);
							
							SolviniaCookie.getInstance().saveUserCurrentPark(curPark.getProjId(),curPark.getProjName(),curPark.getProjType());
							// Both cookies are set because onResume checks both before deciding to
							// request again.
							UserCookie.getInstance().setBusinessCurrentPark(curPark);
							LogUtil.v("TW", "park----"+SolviniaCookie.getInstance().getUserCurrentParkName());
							
							// Pages that already exist are refreshed so they load with the newly
							// stored park.
							if (orderFragment != null) {
								orderFragment.onRefresh();
							}
							if (customerFragment != null) {
								customerFragment.onRefresh();
							}
						}
					}
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			MerchantsMainFragment.this.dismissInteractingProgressDialog();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			MerchantsMainFragment.this.dismissInteractingProgressDialog();
			
		}
	}
	
	class BindBaiduPushHandler extends HttpResponseHandlerFragment<MerchantsMainFragment> {
		
		public BindBaiduPushHandler(MerchantsMainFragment context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A response that arrives after the fragment is detached is ignored. A successful bind
			// is only logged when the result field equals 1.
			if (MerchantsMainFragment.this.isAdded()) {
				if (null != content) {
					PhpZs.PBZsFetchAddBaiduDeviceUserResp mPBZsUserSetPushResp = ProtobufUtils
							.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchAddBaiduDeviceUserResp.class);
					if ((null != mPBZsUserSetPushResp) && (1 == mPBZsUserSetPushResp.getResult())) {
						LogUtil.d("ZLOVE", "绑定成功!");
					}
				}
				
			}
		}
		
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	}
	@Override
	public void showCount(long count) {
		// For example, a count of 5 gives the first title plus "(5)", 150 gives "(99+)", and 0 or
		// a negative count restores the plain title.
		if(count > 0 && count <= 99){//只显示1~99的数据
			tabMerchantsHead.reSetTabTitle(0, TITLES[0]+"("+count+")");
		}else if (count > 99) {
			tabMerchantsHead.reSetTabTitle(0, TITLES[0]+"(99+)");
		}else {
			tabMerchantsHead.reSetTabTitle(0, TITLES[0]);
		}
	}
	@Override
	public void refreshCustomerList() {
		// Passed on from the order page; nothing happens if the customer page has not been created
		// yet.
		if(customerFragment != null){
			customerFragment.onRefresh();
		}
	}
	@Override
	public void needShowAddCustomer(long authId) {
		if(customerFragment != null){
			// The customer page uses authId to decide whether its add button shows; the call is
			// skipped if that page does not exist.
			customerFragment.showOrHideAddBtn(authId);
		}
	}
	
}
