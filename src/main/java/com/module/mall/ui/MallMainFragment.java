/*
 * Shows the home screen of the user's current store: a pull-to-refresh list whose only content is
 * one inflated header holding the store name, income, visitor, order, sales and pending-delivery
 * figures plus navigation buttons. The current store lives in UserCookie and is shared with the
 * dialogs and screens opened from here. Each resume or pull runs refresh, which requests data and
 * visits for the current store and, without waiting, the user's store list; when that list arrives
 * the current store is reconciled against it and data is fetched again if the store changed. The
 * two private listener classes route replies into showInfo and showVisit.
 */
package com.module.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.solvinia.ActSolviniaMain;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.MainActivity;
import com.module.UserCookie;
import com.module.common.adapter.EmptyAdapter;
import com.module.common.http.CommonHttpClient;
import com.module.common.membermanage.MemberManageActivity;
import com.module.common.share.ShareManager;
import com.module.common.withdrawcash.http.WithDrawHttpClient;
import com.module.common.withdrawcash.ui.StoreBillActivity;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.AddProductDialog;
import com.module.mall.ui.dialog.PickStoreDialog;
import com.pb.oshop.StoreBody;
import com.pb.saas.SaasBody;

/**
 * 店铺 首页
 */
public class MallMainFragment extends BaseFragment implements View.OnClickListener, PullableViewListener {

	public TextView storeNameView;

	private TextView incomeView;
	private TextView visitorNumView;
	private TextView orderNumView;
	private TextView salesNumView;
	private TextView waitOrderNumView;

	private PullListView listView;
	/**
	 * Looked up with the same id as incomeView, so both fields refer to the one header view; this
	 * field carries the click listener that opens the bill screen.
	 */
	private View businessIncomeView;// 营业收入
	private View orderContainer;// 商城订单
	private View addContainer;// 添加商品
	private View noStoreInfoView;// 没有商城信息提示
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mall_frag_main, null);
		listView = (PullListView) v.findViewById(R.id.listview);
		// Load-more is turned off; only pull-down refresh is used, through onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(this);
		// The header holds every visible widget, so it must be built here before any request
		// callback touches its views.
		initHeaderView(inflater);
		return v;
	}

	private void initHeaderView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.mall_frag_main_header, null);
		storeNameView = (TextView) v.findViewById(R.id.store_name);
		incomeView = (TextView) v.findViewById(R.id.business_income);
		visitorNumView = (TextView) v.findViewById(R.id.visitor_num);
		orderNumView = (TextView) v.findViewById(R.id.order_num);
		salesNumView = (TextView) v.findViewById(R.id.sales_num);
		waitOrderNumView = (TextView) v.findViewById(R.id.wait_order_num);
		noStoreInfoView = v.findViewById(R.id.no_store_info);
		contentView = v.findViewById(R.id.data_container);
		businessIncomeView = v.findViewById(R.id.business_income);
		addContainer = v.findViewById(R.id.add_container);
		orderContainer = v.findViewById(R.id.order_container);
		addContainer.setOnClickListener(this);
		orderContainer.setOnClickListener(this);
		v.findViewById(R.id.product_manage).setOnClickListener(this);
		v.findViewById(R.id.order_manage).setOnClickListener(this);
		v.findViewById(R.id.member_manage).setOnClickListener(this);
		storeNameView.setOnClickListener(this);
		businessIncomeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires a current store; the && short-circuit keeps getMemRole from being
				// called when there is none.
				boolean hasAuthority = UserCookie.getInstance().getMallCurrentStore() != null;
				// 角色为3时无权查看
				hasAuthority = hasAuthority && !"3".equals(UserCookie.getInstance().getMallCurrentStore().getMemRole());
				if (hasAuthority) {
					// Passes the current store's uuid and the fixed string "1" to the bill screen.
					StoreBillActivity.startActivity(UserCookie.getInstance().getMallCurrentStore().getStoreUUId(), "1", getActivity());
				} else {
					showInfoDialog("您暂时无权限操作");
				}
			}
		});
		v.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing does nothing when no store is selected.
				StoreBody.MemStoreRole store = UserCookie.getInstance().getMallCurrentStore();
				if (store != null) {
					String title = "好东西，看过来！幸福商城向您推荐";
					String content = "发现一家好店:" + UserCookie.getInstance().getMallCurrentStore().getStoreName();
					// Appends w=70&h=70 to the store image URL for the share thumbnail; the link
					// is the share_mall_store string followed by the store uuid and an appKey
					// query.
					String img = UserCookie.getInstance().getMallCurrentStore().getStoreImg() + "?w=70&h=70";
					String link = getResources().getString(R.string.share_mall_store) + UserCookie.getInstance().getMallCurrentStore().getStoreUUId() + "?appKey=opark";
					ShareManager.getInstance(getActivity()).showBiddingShareDialog(title, content, img, link);
				}
			}
		});
		// An empty adapter leaves the list with no rows, so the header is the only thing the list
		// shows.
		listView.setAdapter(new EmptyAdapter());
		listView.addHeaderView(v);
		// Sets the first visibility from whatever store UserCookie already holds, before any
		// network reply.
		showStore();
	}

	private void showStore() {
		// With no current store only the hint is visible; otherwise the data block shows and a
		// null store name becomes empty text.
		if (UserCookie.getInstance().getMallCurrentStore() == null) {
			noStoreInfoView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			noStoreInfoView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			storeNameView.setText(UserCookie.getInstance().getMallCurrentStore().getStoreName() == null ? "" : UserCookie.getInstance().getMallCurrentStore().getStoreName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * The first two requests use the store held before the store list is reloaded; if the
	 * reconciliation below picks a different store, they are sent again.
	 */
	private void refresh() {
		MallHttpClient.requestForStoreInfo(new RequestForStoreInfoListener(StoreBody.CMDFetchStoreDataResponse.class));
		if (UserCookie.getInstance().getMallCurrentStore() != null) {
			WithDrawHttpClient.requestForStoreVisit(UserCookie.getInstance().getMallCurrentStore().getStoreUUId(), new RequestForStoreVisitListener(SaasBody.CMDFetchStoreVisitResponse.class));
		}
		CommonHttpClient.requestForStoreList(UserCookie.getInstance().getUserId(), StoreBody.StoreType.GOODS, new SuperMallHttpResponseListener(StoreBody.CMDFetchUIdMemResponse.class) {
			@Override
			protected void onReturnSuccess(Object body) {
				StoreBody.CMDFetchUIdMemResponse response = (StoreBody.CMDFetchUIdMemResponse) body;
				// Kept to detect whether reconciliation changes the current store.
				StoreBody.MemStoreRole oldStore = UserCookie.getInstance().getMallCurrentStore();
				UserCookie.getInstance().setStoreInfoList(response);
				if (!ListUtils.isEmpty(UserCookie.getInstance().getStoreInfoList())) {// 有商城
					if (UserCookie.getInstance().getMallCurrentStore() != null) {
						// contains compares with MemStoreRole.equals, so a store still in the list
						// stays current; otherwise the first listed store replaces it.
						if (!response.getMemStoreListList().contains(UserCookie.getInstance().getMallCurrentStore())) {// 当前商城不在列表中
							// 替换当前商城
							UserCookie.getInstance().setMallCurrentStore(response.getMemStoreListList().get(0));
						}
					} else {
						UserCookie.getInstance().setMallCurrentStore(response.getMemStoreListList().get(0));
					}
					showStore();
					// When oldStore was null, equals returns false and data is reloaded; for
					// example, a first launch with no saved store picks item 0 and then fetches
					// its data and visits.
					if (!UserCookie.getInstance().getMallCurrentStore().equals(oldStore)) {
						MallHttpClient.requestForStoreInfo(new RequestForStoreInfoListener(StoreBody.CMDFetchStoreDataResponse.class));
						WithDrawHttpClient.requestForStoreVisit(UserCookie.getInstance().getMallCurrentStore().getStoreUUId(), new RequestForStoreVisitListener(SaasBody.CMDFetchStoreVisitResponse.class));
					}
				} else {// 无商城
					// Clearing the current store makes showStore show the no-store hint and keeps
					// later requests from using a store the user no longer has.
					UserCookie.getInstance().setMallCurrentStore(null);
					showStore();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull-to-refresh indicator when the store-list request finishes.
				listView.stopRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * Empty because load-more is disabled in onCreateView.
	 */
	@Override
	public void onLoadMore() {
	}

	private void showInfo(StoreBody.CMDFetchStoreDataResponse resp) {
		// Income and sales amounts are shown as the strings the server sends; counts are converted
		// with String.valueOf.
		incomeView.setText(resp.getOrderMonthAmount());
		orderNumView.setText(String.valueOf(resp.getOrderNum()));
		salesNumView.setText(resp.getOrderAmount());
		// Caps the pending-delivery label: 120 shows 99+, while 99 shows 99.
		if (resp.getOrderDeliver() > 99) {
			waitOrderNumView.setText("99+");
		} else {
			waitOrderNumView.setText(String.valueOf(resp.getOrderDeliver()));
		}
		// hosted by the IBS main screen or by the stores program's own MainActivity
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showMallCount(resp.getOrderDeliver());
		} else if (getActivity() instanceof ActSolviniaMain) {
			((ActSolviniaMain) getActivity()).showMallCount(resp.getOrderDeliver());
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.store_name:// 点击店铺名字选择商城
			// The dialog lists UserCookie's stores; picking one updates the label and UserCookie,
			// then reloads data and visits for that store.
			new PickStoreDialog(getActivity(), UserCookie.getInstance().getStoreInfoList(), new PickStoreDialog.PickStoreDialogListener() {
				@Override
				public void pick(StoreBody.MemStoreRole store) {
					storeNameView.setText(store.getStoreName() == null ? "" : store.getStoreName());
					UserCookie.getInstance().setMallCurrentStore(store);
					MallHttpClient.requestForStoreInfo(new RequestForStoreInfoListener(StoreBody.CMDFetchStoreDataResponse.class));
					if (UserCookie.getInstance().getMallCurrentStore() != null) {
						WithDrawHttpClient.requestForStoreVisit(UserCookie.getInstance().getMallCurrentStore().getStoreUUId(), new RequestForStoreVisitListener(SaasBody.CMDFetchStoreVisitResponse.class));
					}

				}
			}).show();
			break;
		case R.id.add_container:// 新增商品
			add();
			break;
		case R.id.order_container:// 商城订单
			intent = new Intent(getActivity(), MallOrderManageActivity.class);
			// Opens the order screen with index 2, while the order_manage button opens the same
			// screen with no index.
			intent.putExtra("index", 2);
			startActivity(intent);
			break;
		case R.id.product_manage:// 商品管理
			startActivity(MallProductManageActivity.class);
			break;
		case R.id.member_manage:// 成员管理
			if (UserCookie.getInstance().getMallCurrentStore() != null) {
				// Only roles 1 and 2 may open member management; the return skips the
				// no-permission dialog, which every other case reaches.
				if (UserCookie.getInstance().getMallCurrentStore().getMemRole().equals("2") || UserCookie.getInstance().getMallCurrentStore().getMemRole().equals("1")) {
					MemberManageActivity.startActivity(UserCookie.getInstance().getMallCurrentStore().getStoreUUId(), getActivity());
					return;
				}
			}
			showInfoDialog("您暂时没有操作权限");
			break;
		case R.id.order_manage:// 订单管理
			startActivity(MallOrderManageActivity.class);
			break;
		}
	}

	/**
	 * Offers two choices: picking from the market opens the market screen, while creating a new
	 * product only shows a notice.
	 */
	private void add() {
		new AddProductDialog(getActivity(), new AddProductDialog.AddProductDialogListener() {
			@Override
			public void pickFromMarket() {
				startActivity(MallProductMarketActivity.class);
			}

			@Override
			public void createNewProduct() {
				showInfoDialog("目前自营商品只在Web端开放,APP版敬请期待.");
			}
		}).show();
	}

	private void showVisit(SaasBody.CMDFetchStoreVisitResponse visitresp) {
		visitorNumView.setText(String.valueOf(visitresp.getVisitNum()));
	}

	// 获取访客
	private class RequestForStoreVisitListener extends SuperMallHttpResponseListener {

		/**
		 * Passes the response class to the base listener; the type parameter T is not used
		 * otherwise.
		 */
		public <T> RequestForStoreVisitListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(Object body) {
			SaasBody.CMDFetchStoreVisitResponse visitresp = (SaasBody.CMDFetchStoreVisitResponse) body;
			showVisit(visitresp);
		}

		/**
		 * Only delegates to the base class; unlike the data listener it does not stop the refresh
		 * indicator.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	// 获取数据
	private class RequestForStoreInfoListener extends SuperMallHttpResponseListener {

		public <T> RequestForStoreInfoListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(Object body) {
			StoreBody.CMDFetchStoreDataResponse resp = (StoreBody.CMDFetchStoreDataResponse) body;
			showInfo(resp);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops the indicator here as well, so both this request and the store-list request
			// end the pull.
			listView.stopRefresh();
		}
	}
}
