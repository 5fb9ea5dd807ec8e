/*
 * Dashboard for the user's current service store, shown as the header of a pull-to-refresh list
 * whose adapter is empty, so the header is the only content. Each resume and each pull calls
 * refresh(), which asks for the order statistics, the visitor count of the current store, and the
 * user's service store list. The current store lives in the UserCookie singleton and is shared
 * with the store picker and the permission checks. When the store list response changes that
 * current store, statistics and visits are requested again for the new one. Clicks on header items
 * are routed by view id in onClick.
 */
package com.module.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.common.utils.StringFormatUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.ActSolviniaMain;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.UserCookie;
import com.module.common.adapter.EmptyAdapter;
import com.module.common.http.CommonHttpClient;
import com.module.common.membermanage.MemberManageActivity;
import com.module.common.share.ShareManager;
import com.module.common.withdrawcash.http.WithDrawHttpClient;
import com.module.common.withdrawcash.ui.StoreBillActivity;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.PickStoreDialog;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.pb.oshop.StoreBody;
import com.pb.saas.SaasBody;
import com.pb.service.ServiceStoreBody;

public class ServiceMainFragment extends BaseFragment implements View.OnClickListener, PullableViewListener {

	private TextView incomeView, visitorNumView, orderNumView, salesNumView, waitOrderNumView;
	private PullListView listView;
	
	private View noStoreInfoView, contentView, addContainer, orderContainer;
	public TextView storeNameView;
	private View shareView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_frag_main, null);
		
		listView = (PullListView) view.findViewById(R.id.listview);
		// Loading more is turned off, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(this);
		
		// Must run after listView is assigned, because the header adds itself to it.
		initHeaderView(inflater);
		
		return view;
	}
	
	private View initHeaderView(LayoutInflater inflater) {
		
		View view = inflater.inflate(R.layout.service_frag_main_headview, null);

		storeNameView = (TextView) view.findViewById(R.id.store_name);
		incomeView = (TextView) view.findViewById(R.id.business_income);
		visitorNumView = (TextView) view.findViewById(R.id.visitor_num);
		orderNumView = (TextView) view.findViewById(R.id.order_num);
		salesNumView = (TextView) view.findViewById(R.id.sales_num);
		waitOrderNumView = (TextView) view.findViewById(R.id.wait_order_num);
		shareView = view.findViewById(R.id.share);
		
		noStoreInfoView = view.findViewById(R.id.no_store_info);
		contentView = view.findViewById(R.id.data_container);

		addContainer = view.findViewById(R.id.add_container);
		orderContainer = view.findViewById(R.id.order_container);
		
		
		addContainer.setOnClickListener(this);
		orderContainer.setOnClickListener(this);
		
		view.findViewById(R.id.product_manage).setOnClickListener(this);
		view.findViewById(R.id.order_manage).setOnClickListener(this);
		view.findViewById(R.id.member_manage).setOnClickListener(this);
		
		storeNameView.setOnClickListener(this);
		
		listView.setAdapter(new EmptyAdapter());
		listView.addHeaderView(view);
		
		view.findViewById(R.id.business_income).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Bills open only when a store is selected and its role is not "3"; otherwise a
				// no-permission dialog is shown.
				if (UserCookie.getInstance().getServiceCurrentStore() != null && !"3".equals(UserCookie.getInstance().getServiceCurrentStore().getMemRole())) {
					StoreBillActivity.startActivity(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId(), "2", getActivity());
				} else {
					showInfoDialog("您暂时无权限操作");
				}
			}
		});
		
		shareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 分享
				if (UserCookie.getInstance().getServiceCurrentStore() != null) {
					String title = "推荐一个创业服务的好去处";
					String content = "推荐一个创业服务的好去处:" + UserCookie.getInstance().getServiceCurrentStore().getStoreName();
					String img = UserCookie.getInstance().getServiceCurrentStore().getStoreImg();
					// Adds w and h query parameters of 70 to the store image URL.
					img += "?w=70&h=70";
					// The link is the share base string followed by the store name, encoded with
					// Uri.encode so spaces or "&" in the name cannot break the query, then the
					// store uuid as parkId.
					String link = getResources().getString(R.string.share_service_store) + "title=" + Uri.encode(UserCookie.getInstance().getServiceCurrentStore().getStoreName()) + 
									"&parkId=" + UserCookie.getInstance().getServiceCurrentStore().getStoreUUId()
									+ "&appKey=opark";
					ShareManager.getInstance(getActivity()).showBiddingShareDialog(title, content, img, link);
				}
			}
		});
		
		// 是否显示店铺信息
		showStore();
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.store_name:
			// The picker lists the cached service store list; the chosen store becomes the current
			// store, and refresh loads its data.
			new PickStoreDialog(getActivity(), UserCookie.getInstance().getServiceInfoList(), new PickStoreDialog.PickStoreDialogListener() {
				
				@Override
				public void pick(StoreBody.MemStoreRole store) {
					storeNameView.setText(store.getStoreName() == null ? "" : store.getStoreName());
					UserCookie.getInstance().setServiceCurrentStore(store);
					refresh();
				}
			}).show();
			break;
		case R.id.add_container:
			showInfoDialog("本功能暂时未开放,管理产品请登录网页端.");

			break;
		case R.id.order_container:
			Intent intent = new Intent(getActivity(), ServiceOrderActivity.class);
			// Opens the order screen on tab index 2, which holds the fragment created with status
			// "1".
			intent.putExtra("index", 2);
			startActivity(intent);
			break;
		case R.id.product_manage:
			startActivity(ServiceProductListActivity.class);
			break;
		case R.id.member_manage:
			// Member management is allowed only for roles "1" and "2" of the current store.
			if (UserCookie.getInstance().getServiceCurrentStore() != null && 
						(UserCookie.getInstance().getServiceCurrentStore().getMemRole().equals("2") || UserCookie.getInstance().getServiceCurrentStore().getMemRole().equals("1"))) {
				MemberManageActivity.startActivity(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId(), getActivity());
			} else {
				showInfoDialog("您暂时没有操作权限");
			}
			
			break;
		case R.id.order_manage:
			startActivity(ServiceOrderActivity.class);
			break;
		}
	}
	
	/**
	 * Shows the placeholder when there is no current store and the data container otherwise; it
	 * runs when the header is built and again after each store list response.
	 */
	private void showStore() {
		if (UserCookie.getInstance().getServiceCurrentStore() == null) {
			noStoreInfoView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			noStoreInfoView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			
			storeNameView.setText(UserCookie.getInstance().getServiceCurrentStore().getStoreName() == null ? "" : UserCookie.getInstance().getServiceCurrentStore().getStoreName());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		refresh();
	}

	private void refresh() {
		
		// Statistics are requested whether or not a store is selected; the visitor count only when
		// one is.
		ServiceHttpClient.requestForStoreInfo(new RequestForStoreInfoListener());
		
		if (UserCookie.getInstance().getServiceCurrentStore() != null) {
			WithDrawHttpClient.requestForStoreVisit(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId() , 
					new RequestForStoreVisitListener(SaasBody.CMDFetchStoreVisitResponse.class));
		}
		
		// 请求列表
		CommonHttpClient.requestForStoreList(UserCookie.getInstance().getUserId(),
				StoreBody.StoreType.SERVICES, new SuperMallHttpResponseListener(
						StoreBody.CMDFetchUIdMemResponse.class) {
				@Override
				protected void onReturnSuccess(Object body) {
	
					StoreBody.CMDFetchUIdMemResponse response = (StoreBody.CMDFetchUIdMemResponse) body;
					// The old store is saved before the cache is replaced, so the check further
					// down can tell whether the current store changed.
					StoreBody.MemStoreRole oldStore = UserCookie.getInstance().getServiceCurrentStore();
					// 保存到缓存里面 留用
					UserCookie.getInstance().setServiceStoreInfoList(response);
					
					// An empty list clears the current store, so the placeholder is shown.
					if (ListUtils.isEmpty(UserCookie.getInstance().getServiceInfoList())) {
						UserCookie.getInstance().setServiceCurrentStore(null);
						showStore();
					} else {
						if (UserCookie.getInstance().getServiceCurrentStore() != null) {
							// The lookup uses protobuf value equality, so a store whose fields
							// changed counts as missing, and the first store in the list takes its
							// place.
							if (!response.getMemStoreListList().contains(UserCookie.getInstance().getServiceCurrentStore())) {
								UserCookie.getInstance().setServiceCurrentStore(response.getMemStoreListList().get(0));
							}
						} else {
							UserCookie.getInstance().setServiceCurrentStore(response.getMemStoreListList().get(0));
						}
						showStore();
						// Earlier requests in refresh used the old store, so they are repeated
						// only when the current store changed; an old store of null always counts
						// as a change.
						if (!UserCookie.getInstance().getServiceCurrentStore().equals(oldStore)) {
							ServiceHttpClient.requestForStoreInfo(new RequestForStoreInfoListener());
							WithDrawHttpClient.requestForStoreVisit(UserCookie.getInstance().getServiceCurrentStore().getStoreUUId(),
									new RequestForStoreVisitListener(SaasBody.CMDFetchStoreVisitResponse.class));
						}
					}
				}
	
				@Override
				public void onFinish() {
					super.onFinish();
					// Both this listener and the statistics listener stop the pull indicator;
					// whichever finishes first ends it.
					listView.stopRefresh();
				}
			});
	}
	
	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Parses the statistics response; a parse failure leaves resp null and shows a failure toast
	 * instead of updating the header.
	 */
	private class RequestForStoreInfoListener extends ServiceHttpResponseListener {

		@Override
		protected void onReturnSuccess(ByteString body) {
			
			ServiceStoreBody.StoreOrderStaticResp resp = null;
			
			try {
				resp = ServiceStoreBody.StoreOrderStaticResp.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			
			if (resp == null) {
				showShortToast("请求失败");
			} else {
				showInfo(resp);
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			
			listView.stopRefresh();
		}
	}
	
	/**
	 * Fills the header from the statistics. The waiting-order count is also passed to the host
	 * activity when it is the IBS main screen (ActSolviniaMain).
	 */
	private void showInfo(ServiceStoreBody.StoreOrderStaticResp resp) {
		incomeView.setText(StringFormatUtils.getFormatedDoubleString(resp.getOrderIncome()));
		orderNumView.setText(String.valueOf(resp.getOrderToday()));
		salesNumView.setText(String.valueOf(resp.getOrderCurrent()));
		
		if (resp != null) {
			String countStr = "";
			// Counts above 99 show as "...", counts of zero or less show nothing: 5 shows "5", 120
			// shows "...".
			if (resp.getOrderToReceive() > 99) {
				countStr = "...";
			} else if (resp.getOrderToReceive() > 0) {
				countStr = String.valueOf(resp.getOrderToReceive());
			}
			waitOrderNumView.setText(countStr);
		}

		// the stores program's own MainActivity has no service badge
		if (getActivity() instanceof ActSolviniaMain) {
			((ActSolviniaMain) getActivity()).showServiceCount((int) resp.getOrderToReceive());
		}
	}
	
	/**
	 * The response class is passed to SuperMallHttpResponseListener, and onReturnSuccess casts the
	 * body to the visit response.
	 */
	private class RequestForStoreVisitListener extends
			SuperMallHttpResponseListener {
		public <T> RequestForStoreVisitListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(Object body) {
			SaasBody.CMDFetchStoreVisitResponse visitresp = (SaasBody.CMDFetchStoreVisitResponse) body;
			showVisit(visitresp);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	private void showVisit(SaasBody.CMDFetchStoreVisitResponse visitresp) {
		// The visit count is shown as a plain number, without the formatting used for income.
		visitorNumView.setText(String.valueOf(visitresp.getVisitNum()));
	}
}
