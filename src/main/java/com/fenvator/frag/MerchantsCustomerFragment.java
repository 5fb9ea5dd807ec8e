/*
 * Lists the merchant's customers in a pull-to-refresh list fetched ten at a time, with a loading
 * dialog shown while a request runs. onResume and onRefresh reload the first page, and onLoadMore
 * pages on from beforeId, the id of the last customer received. Tapping a row opens that
 * customer's detail screen, the add icon opens the new-customer screen, and the search icon opens
 * search. When a new customer is returned, onActivityResult refreshes the list and opens that
 * customer's detail.
 */
package com.fenvator.frag;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.fenvator.act.ActMerchantsAddNewCustomer;
import com.fenvator.act.ActMerchantsCustomerDetail;
import com.fenvator.act.ActMerchantsCustomerSearch;
import com.fenvator.adapter.CustomerAdapter;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.DialogManager;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.widget.pullview.PullListView;
import com.fenvator.base.widget.pullview.PullableViewListener;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.zs.PhpZs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商务-客户
 */
public class MerchantsCustomerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullableViewListener, View.OnClickListener{

	private PullListView listView;
	/**
	 * Backing list shared with the adapter; refresh replies replace it and load-more replies
	 * extend it.
	 */
	private List<PhpZs.Customer> customerList = new ArrayList<PhpZs.Customer>();

	private CustomerAdapter adapter;
	/**
	 * Cursor for onLoadMore: the customer id of the last item in the latest non-empty page.
	 */
	private long beforeId = 0;
	
	private ImageView ivAddNewCustomer;
	/**
	 * Created in setUpView, shown by each handler's onStart and dismissed in onFinish.
	 */
	private Dialog loadingDialog;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_merchants_customer;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 清空子 FragmentManager，避免重新附加时状态异常
		try {
			 // Looks up the support Fragment's private field by name; if it is not found or cannot
			 // be set, onDetach throws a RuntimeException.
			 Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
			 childFragmentManager.setAccessible(true);
			 childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}  
	}
	
	@Override
	protected void setUpView(View view) {
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在加载...");
		setBackButton(view.findViewById(R.id.id_back));
		listView = (PullListView) view.findViewById(R.id.listview);
		ivAddNewCustomer = (ImageView) view.findViewById(R.id.add_new_customer);
		
		((TextView) view.findViewById(R.id.id_title)).setText("客户管理");
		
		ivAddNewCustomer.setOnClickListener(this);
		view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActMerchantsCustomerSearch.class);
                startActivity(intent);
			}
		});

		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		adapter = new CustomerAdapter(customerList, getActivity());
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the cursor; the refresh reply then sets it again from its last customer.
		beforeId = 0;
		MerchantsHttpRequest.getCustomerListRequest("", 10, 0, new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	public void showOrHideAddBtn(long validAuth){
		ivAddNewCustomer.setVisibility(View.VISIBLE);
	}
	@Override
	public void onRefresh() {
		MerchantsHttpRequest.getCustomerListRequest("", 10, 0, new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}
	
	@Override
	public void onLoadMore() {
		MerchantsHttpRequest.getCustomerListRequest("", 10, beforeId, new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}
	
	class GetCustomerListHandler extends HttpResponseHandlerFragment<MerchantsCustomerFragment>{

		private HttpResponseHandlerFragment.LOAD_ACTION action;
		public GetCustomerListHandler(
				MerchantsCustomerFragment context, HttpResponseHandlerFragment.LOAD_ACTION action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The isShowing check keeps overlapping requests from calling show twice.
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				String s = new String(content);
				Log.e("devlog", s);

				PhpZs.PBZsFetchCustomerListsResp resp = null;
				try {
					// The reply is parsed in two steps, the outer frame and then its extension
					// data as the list response; a parse error leaves resp null, so the list stays
					// unchanged.
					Phpframe.PBPHPFrame frame = Phpframe.PBPHPFrame.parseFrom(content);
					resp = PhpZs.PBZsFetchCustomerListsResp.parseFrom(
							frame.getExtensionData());
				} catch (InvalidProtocolBufferException e1) {
					e1.printStackTrace();
				}
				if (resp != null) {
					List<PhpZs.Customer> tmpList = resp.getCustomersList();
					if(!ListUtils.isEmpty(tmpList)){
						// Example: a page ending with customer id 120 makes the next load-more ask
						// for customers before 120.
						beforeId = tmpList.get(tmpList.size() - 1).getCustomerId();
					}
					// A page shorter than the requested 10 is taken as the last one and turns
					// load-more off.
					if(tmpList.size() < 10){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					
					if(action == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH){
						customerList.clear();
					}
					customerList.addAll(tmpList);
					adapter.notifyDataSetChanged();
				}
				
				// Checked on every non-null reply, including unparsable ones, so an empty list
				// always shows the no-data text.
				if(ListUtils.isEmpty(customerList)){
					listView.showNoDataIndicator("暂无意向客户");
				}else{
					listView.dismissNoDataIndicator();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// Both indicators are stopped whatever the action, after success or failure.
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!ListUtils.isEmpty(customerList)){
			// The item is read at position - 1, so row positions are treated as one ahead of
			// customerList indexes.
			PhpZs.Customer item = customerList.get(position -1);
			if(item != null){
				Intent intent = new Intent(getActivity(), ActMerchantsCustomerDetail.class);
				intent.putExtra("_customer_id", item.getCustomerId());
				// Started through the host activity with the add-record request code, so the
				// result is delivered to that activity.
				getActivity().startActivityForResult(intent,IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == ivAddNewCustomer){
			Intent intent = new Intent(getActivity(), ActMerchantsAddNewCustomer.class);
			getActivity().startActivityForResult(intent, IntentKey.REQUEST_CODE_ADD_CUSTOMER);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs a returned intent; its "_customer_id" extra picks the detail to open, and 0 is
		// used when it is missing.
		if(requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER && data != null){
			onRefresh();
			Intent intent = new Intent(getActivity(), ActMerchantsCustomerDetail.class);
			intent.putExtra("_customer_id", data.getLongExtra("_customer_id", 0));
			startActivity(intent);
		}else if(requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD) {
			// Any return from a detail screen opened with this code reloads the list, whatever the
			// result code.
			onRefresh();
		}
	}
}
