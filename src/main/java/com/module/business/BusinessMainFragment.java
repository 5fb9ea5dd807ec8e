/*
 * Drives a merchant home screen: a pull-to-refresh list whose only content is a header holding the
 * store name, a cover image, a pending-order badge and action buttons. Every refresh fetches the
 * company and park list, stores all parks in the UserCookie singleton and picks a current park
 * there. After a non-empty park list arrives, it sends two more requests, one for the cover image
 * and one for the pending-order total. Click handling reads the current park's status from
 * UserCookie to decide whether an action may open.
 */
package com.module.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.common.utils.UniImageLoader;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.ActSolviniaMain;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.UserCookie;
import com.module.common.CommonWebviewActivity;
import com.module.common.adapter.EmptyAdapter;
import com.module.service.ui.dialog.PickParkDialog;
import com.fenvator.act.ActMerchantsAddNewCustomer;
import com.fenvator.act.ActMerchantsCustomer;
import com.fenvator.act.ActMerchantsMembersManage;
import com.fenvator.act.ActMerchantsOrder;
import com.fenvator.base.http.HttpResponseHandlerActivity;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商铺首页
 */
public class BusinessMainFragment extends BaseFragment implements
		View.OnClickListener, PullableViewListener {

	/**
	 * Pull-to-refresh only; load-more is switched off in onCreateView, so onLoadMore never has
	 * work to do.
	 */
	private PullListView listView;
	private TextView storeNameView;// 商铺名
	/**
	 * noStoreInfoView and contetnView swap visibility on whether any park exists; indicateView is
	 * shown only when no base house comes back.
	 */
	private View noStoreInfoView, indicateView, contetnView;// 无商铺信息
	private ImageView backgroudImage;// 背景图
	private TextView waitOrderNumView;// 待办订单数
	/**
	 * Cover image URL of the first base house, passed to the promotion web page; stays null until
	 * a non-empty base house reply arrives.
	 */
	private String backgroudImg;

	/**
	 * Becomes true only when the current park's status is 1, recomputed on each successful park
	 * list load.
	 */
	private boolean isAddedHouse = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_frag_main, null);

		listView = (PullListView) view.findViewById(R.id.listview);
		listView.setPullLoadEnable(false);// 禁用上拉加载
		listView.setPullableViewListener(this);

		// Must run after listView is assigned, because it sets the adapter and header on it and
		// starts the first refresh.
		initHeaderView(inflater);
		return view;
	}

	private void initHeaderView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.business_view_main_header, null);
		view.findViewById(R.id.customer_manage).setOnClickListener(this);
		storeNameView = (TextView) view.findViewById(R.id.store_name);
		backgroudImage = (ImageView) view.findViewById(R.id.backgroud_image);
		noStoreInfoView = view.findViewById(R.id.no_store_info);
		waitOrderNumView = (TextView) view.findViewById(R.id.wait_order_num);
		indicateView = view.findViewById(R.id.indicate);
		contetnView = view.findViewById(R.id.data_container);

		storeNameView.setOnClickListener(this);
		view.findViewById(R.id.order_container).setOnClickListener(this);
		view.findViewById(R.id.add_container).setOnClickListener(this);
		view.findViewById(R.id.product_manage).setOnClickListener(this);
		view.findViewById(R.id.member_manage).setOnClickListener(this);
		backgroudImage.setOnClickListener(this);

		// The adapter has no rows, so the header view is the whole visible content.
		listView.setAdapter(new EmptyAdapter());
		listView.addHeaderView(view);
		refresh();
	}

	private void refresh() {
		// Each call starts a new park list request; the handler's onStart and onFinish wrap it
		// with the loading dialog and the end of the refresh animation.
		MerchantsHttpRequest.getCompanyParkList(new GetCompanyParkListHandler(
				getActivity()));
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// Gated cases treat a null current park or status 0 as not ready; the two web promotion
		// entries also reject status 2, so only other statuses, such as 1, open them.
		switch (v.getId()) {
		case R.id.store_name:// 选择商铺
			// The dialog lists the parks cached by the last successful load; after a pick the
			// reload keeps that park as current, since it is still in the list.
			new PickParkDialog(getActivity(), UserCookie.getInstance()
					.getBusinessParkList(), new PickParkDialog.PickParkDialogListener() {
				@Override
				public void pick(PhpZs.Park data) {
					storeNameView.setText(data.getProjName());
					UserCookie.getInstance().setBusinessCurrentPark(data);
					// Clears the old park's count so it is not shown until the new order total
					// arrives.
					waitOrderNumView.setText("");
					refresh();
				}
			}).show();
			break;
		case R.id.backgroud_image:// 进入推广活动
			if (UserCookie.getInstance().getBusinessCurrentPark() == null
					|| (UserCookie.getInstance().getBusinessCurrentPark().getStatus() == 2)
					|| (UserCookie.getInstance().getBusinessCurrentPark().getStatus() == 0)) {
				showInfoDialog("对不起,您需要先使用PC端完成推广房源上线操作,然后才可使用此功能!");
				break;
			}
			// The URL is the share_house string, then the project id, then "&manage=1"; for
			// project id 42 it ends in "42&manage=1".
			CommonWebviewActivity.startActivity(
					getResources().getString(R.string.share_house)
							+ String.valueOf(UserCookie.getInstance()
									.getBusinessCurrentPark().getProjId())
							+ "&manage=1", "房源推广", backgroudImg, getActivity());
			break;
		case R.id.add_container:// 新增客户
			if (UserCookie.getInstance().getBusinessCurrentPark() == null
					|| (UserCookie.getInstance().getBusinessCurrentPark()
							.getStatus() == 0)) {
				showInfoDialog("对不起,您需要先使用PC端完成推广房源上线操作,然后才可使用此功能!");
				break;
			}
			this.startActivity(ActMerchantsAddNewCustomer.class);
			break;
		case R.id.order_container:// 进入订单管理
			if (UserCookie.getInstance().getBusinessCurrentPark() == null
					|| (UserCookie.getInstance().getBusinessCurrentPark()
							.getStatus() == 0)) {
				showInfoDialog("对不起,您需要先使用PC端完成推广房源上线操作,然后才可使用此功能!");
				break;
			}
			this.startActivity(ActMerchantsOrder.class);
			break;
		case R.id.customer_manage:// 进入客户管理
			if (UserCookie.getInstance().getBusinessCurrentPark() == null
					|| (UserCookie.getInstance().getBusinessCurrentPark()
							.getStatus() == 0)) {
				showInfoDialog("对不起,您需要先使用PC端完成推广房源上线操作,然后才可使用此功能!");
				break;
			}
			this.startActivity(ActMerchantsCustomer.class);
			break;
		case R.id.product_manage:// 进入房源推广
			if (UserCookie.getInstance().getBusinessCurrentPark() == null
					|| (UserCookie.getInstance().getBusinessCurrentPark()
							.getStatus() == 2)
					|| (UserCookie.getInstance().getBusinessCurrentPark()
							.getStatus() == 0)) {
				showInfoDialog("对不起,您需要先使用PC端完成推广房源上线操作,然后才可使用此功能!");
				break;
			}
			// Opens the same page and title as tapping the background image.
			CommonWebviewActivity.startActivity(
					getResources().getString(R.string.share_house)
							+ String.valueOf(UserCookie.getInstance()
									.getBusinessCurrentPark().getProjId())
							+ "&manage=1", "房源推广", backgroudImg, getActivity());
			break;
		case R.id.member_manage:// 进入商铺成员管理
			// Passes the current park's project id as a string together with its verid, with no
			// status check first.
			ActMerchantsMembersManage.startActivity(String.valueOf(UserCookie
					.getInstance().getBusinessCurrentPark().getProjId()),
					UserCookie.getInstance().getBusinessCurrentPark()
							.getVerid(), getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * 获取代办订单
	 */
	private class GetOrderListHandler extends
			HttpResponseHandlerFragment<BusinessMainFragment> {

		/**
		 * Bound to the fragment, unlike the two park handlers, which are bound to the activity.
		 */
		public GetOrderListHandler(BusinessMainFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (content != null) {
				PhpZs.PBZsFetchOrderListResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpZs.PBZsFetchOrderListResp.class);
				if (resp != null) {
					// Badge text: above 99 shows "...", 1 to 99 shows the number, 0 or less leaves
					// it blank; 150 gives "...", 7 gives "7".
					String text = "";
					if (resp.getTotalNum() > 99) {
						text = "...";
					} else if (resp.getTotalNum() > 0) {
						text = String.valueOf(resp.getTotalNum());
					}
					// The same total also goes to the host activity when it is the IBS main screen
					// (the stores program's MainActivity has no business badge); the long total is
					// narrowed to int there.
					waitOrderNumView.setText(text);

					if (BusinessMainFragment.this.getActivity() instanceof ActSolviniaMain) {
						((ActSolviniaMain) BusinessMainFragment.this.getActivity())
								.showBusinessCount((int) resp.getTotalNum());
					}
				}

			}
		}
	}

	// 获取商铺信息
	private class GetCompanyParkListHandler extends
			HttpResponseHandlerActivity<Activity> {

		/**
		 * Runs on every refresh, both from the first load and from a pull or a park pick.
		 */
		public GetCompanyParkListHandler(Activity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// Shown before the request goes out; onFinish removes it.
			BusinessMainFragment.this.showLoadingDialog("", false);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (content != null) {
				PhpZs.PBZsFetchWorkerCompanyProjListsResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpZs.PBZsFetchWorkerCompanyProjListsResp.class);

				if (resp != null) {
					// No companies at all means nothing to pick, so the empty-store view is shown.
					if (ListUtils.isEmpty(resp.getCompanysList())) {
						noStoreInfoView.setVisibility(View.VISIBLE);
						contetnView.setVisibility(View.GONE);
					} else {

						// Flattens parks from every company in order; companies without parks add
						// nothing, so the result can still be empty.
						List<PhpZs.Park> datas = new ArrayList<PhpZs.Park>();
						for (PhpZs.Company company : resp
								.getCompanysList()) {
							for (PhpZs.Park item : company
									.getParksList()) {
								datas.add(item);
							}
						}
						// Cached before choosing the current park, so the contains check below and
						// the pick dialog both see the fresh list.
						UserCookie.getInstance().setBusinessParkList(datas);

						if (ListUtils.isEmpty(datas)) {
							noStoreInfoView.setVisibility(View.VISIBLE);
							contetnView.setVisibility(View.GONE);
						} else {
							noStoreInfoView.setVisibility(View.GONE);
							contetnView.setVisibility(View.VISIBLE);

							// 判断默认的是否在列表中，否者默认第一个
							if (UserCookie.getInstance()
									.getBusinessCurrentPark() == null
									|| !UserCookie.getInstance()
											.getBusinessParkList()
											.contains(
													UserCookie.getInstance()
															.getBusinessCurrentPark())) {
								// If the saved park is missing from the new list, for example
								// after it was removed on the server, the first park becomes
								// current.
								UserCookie.getInstance()
										.setBusinessCurrentPark(
												datas.get(0));
							}
							// 是否已添加房源
							if (UserCookie.getInstance()
									.getBusinessCurrentPark() != null)
								isAddedHouse = UserCookie.getInstance()
										.getBusinessCurrentPark().getStatus() == 1;
							// The current park cannot be null here, because datas is non-empty and
							// the step above filled it if needed.
							storeNameView.setText(UserCookie.getInstance()
									.getBusinessCurrentPark().getProjName());
							noStoreInfoView.setVisibility(View.GONE);

							// Both follow-up requests start only after a non-empty park list, so
							// the cover image and the badge never load when no park exists.
							MerchantsHttpRequest
									.requestForBaseHouse(new GetBaseHouseListener(
											getActivity()));
							MerchantsHttpRequest.getOrderListRequest(1L, 1L,
									new GetOrderListHandler(
											BusinessMainFragment.this));
						}
					}
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Ends the loading dialog and the pull-refresh animation started for this request.
			BusinessMainFragment.this.dismissLoadingDialog();
			listView.stopRefresh();
		}
	}

	// 获取房源封面
	private class GetBaseHouseListener extends
			HttpResponseHandlerActivity<Activity> {

		public GetBaseHouseListener(Activity context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (content != null) {
				Phpframe.PBPHPFrame frame;
				try {
					// Unwraps the outer frame by hand, then parses its extension bytes as the base
					// houses reply.
					frame = Phpframe.PBPHPFrame.parseFrom(content);
					PhpZs.PBZsFetchBaseHousesResp resp = PhpZs.PBZsFetchBaseHousesResp
							.parseFrom(frame.getExtensionData());

					if (resp != null) {
						// With no base house the default background returns and the indicator
						// appears; otherwise the first house's cover loads, with the default as
						// placeholder.
						if (ListUtils.isEmpty(resp.getBaseHouseList())) {
							backgroudImage
									.setImageResource(R.mipmap.bg);
							indicateView.setVisibility(View.VISIBLE);
						} else {
							backgroudImg = resp.getBaseHouse(0)
									.getCoverImage();
							UniImageLoader.displayImage(resp.getBaseHouse(0)
									.getCoverImage(), R.mipmap.bg,
									backgroudImage);
							indicateView.setVisibility(View.GONE);
						}
					}
				} catch (InvalidProtocolBufferException e) {
					// A bad reply is only logged, leaving the image and indicator as they were.
					e.printStackTrace();
				}
			}
		}
	}
}
