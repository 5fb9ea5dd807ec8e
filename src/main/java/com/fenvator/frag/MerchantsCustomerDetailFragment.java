/*
 * Shows one customer's details in a list header above a pull-to-refresh list of follow-up records,
 * and offers call, SMS, rental-intention and add-record actions. The customer id and the
 * accept-order flag come from the host activity's intent. onResume and onRefresh request the
 * details and the first page of records, and onLoadMore requests the next page from beforeId. Two
 * inner handlers parse the protobuf replies and fill shared fields (customerPhone, stage,
 * intentPay, showEdit, beforeId) that the click handlers later pass on to other screens. After a
 * call placed from order acceptance, onActivityResult opens the add-record screen.
 */
package com.fenvator.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsAddCustomerRecord;
import com.fenvator.act.ActMerchantsRentalIntention;
import com.fenvator.adapter.CustomerRecordAdapter;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.widget.CommonDialog;
import com.fenvator.base.widget.pullview.PullListView;
import com.fenvator.base.widget.pullview.PullableViewListener;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 客户详情：客户信息及跟进记录
 */
public class MerchantsCustomerDetailFragment extends BaseFragment implements View.OnClickListener, PullableViewListener, CommonDialog.ConfirmAction {
	/**
	 * Backing list shared with the adapter; a refresh replaces its contents and a load-more
	 * appends to them.
	 */
	private List<PhpZs.Log> recordList = new ArrayList<PhpZs.Log>();
	private CustomerRecordAdapter adapter;
	private long customerId = 0;
	private String customerPhone = "";
	/**
	 * Paging cursor: the id of the last log in the most recent non-empty page, sent by onLoadMore;
	 * refreshes always send 0 instead.
	 */
	private long beforeId = 0;
	/**
	 * Filled from the detail response and forwarded to the add-record screen; until details
	 * arrive, 0 and "0" are sent.
	 */
	private long stage = 0;
	private String intentPay = "0";
	private boolean isFromAcceptOrder = false;
	/**
	 * True when the detail response flag is non-zero; forwarded to the rental-intention screen as
	 * "show_edit".
	 */
	private boolean showEdit = false;
	/** Set once the call dialog has been offered for an accepted order, so it is offered only once. */
	private boolean callDialogShown = false;

	private View headView;
	private TextView tvCustomerCorp;
	private TextView tvCustomerName;
	private TextView tvCustomerPhone;
	private TextView tvIntentArea;
	private TextView tvIntentRental;
	private ImageView customerCall;
	private ImageView customerMessage;
	private Button btnAddRecord;
	private PullListView listView;
	private View rentalIntentView;
	private TextView tvNoRecord;

	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_customer_detail;
	}

	@Override
	protected void setUpView(View view) {
        // Extras are read from the hosting activity's intent; without "_customer_id", customerId
        // stays 0 and is sent as is in every request.
        Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_customer_id")) {
				customerId = intent.getLongExtra("_customer_id", 0);
			}
			if(intent.hasExtra("_from_accept_order")) {
                isFromAcceptOrder = intent.getBooleanExtra("_from_accept_order", false);
            }
		}

		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("客户详情");
		btnAddRecord = (Button) view.findViewById(R.id.add_record);
		btnAddRecord.setOnClickListener(this);
		
		listView = (PullListView) view.findViewById(R.id.listview);
		listView.setPullableViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a full page of 10 records has arrived.
		listView.setPullLoadEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Needs listView assigned above, since initHeadView adds the header to it.
		initHeadView();

		adapter = new CustomerRecordAdapter(recordList, getActivity());
		listView.setAdapter(adapter);
		
		// Initial visibility from the cookie; the detail response flag later overrides it.
		if(SolviniaMerchantsCookie.getInstance().getValidAuth() == 0){
			btnAddRecord.setVisibility(View.GONE);
		}else{
			btnAddRecord.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	private void initHeadView(){
		// The no-record label lives inside this header, so the empty message appears below the
		// customer info rather than replacing it.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.fenvator_list_head_view_customer_detail, null);
		tvCustomerCorp =(TextView) headView.findViewById(R.id.customer_corp);
		tvCustomerName =(TextView) headView.findViewById(R.id.id_name);
		tvCustomerPhone =(TextView) headView.findViewById(R.id.id_phone);
		tvIntentArea =(TextView) headView.findViewById(R.id.intention_area);
		tvIntentRental =(TextView) headView.findViewById(R.id.intention_pay);
		customerCall = (ImageView) headView.findViewById(R.id.customer_call);
		customerCall.setOnClickListener(this);
		customerMessage = (ImageView) headView.findViewById(R.id.customer_message);
		customerMessage.setOnClickListener(this);
		rentalIntentView = headView.findViewById(R.id.rental_intent_container);
		rentalIntentView.setOnClickListener(this);
		tvNoRecord = (TextView) headView.findViewById(R.id.tv_no_record);
		
		listView.addHeaderView(headView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Details reload on every resume, but records load only while the list is empty, so pages
		// already loaded survive a return from another screen.
		MerchantsHttpRequest.getCustomerDetailRequest(customerId, new  GetCustomerDetailHandler(this));
		if(ListUtils.isEmpty(recordList))
			MerchantsHttpRequest.getCustomerRecordList(customerId, 10, 0, new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onRefresh() {
		MerchantsHttpRequest.getCustomerDetailRequest(customerId, new  GetCustomerDetailHandler(this));
		// Always asks for the first page of 10; ONREFRESH makes the handler clear the list before
		// adding the new page.
		MerchantsHttpRequest.getCustomerRecordList(customerId, 10, 0, new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Asks for 10 records before the last loaded log id; LOADERMORE makes the handler append.
		MerchantsHttpRequest.getCustomerRecordList(customerId, 10, beforeId, new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	@Override
	public void onClick(View v) {
		if(v == btnAddRecord){
			Intent intent = new Intent(getActivity(), ActMerchantsAddCustomerRecord.class);
			intent.putExtra("_customer_id", customerId);
			intent.putExtra("_sale_stage", stage);
			intent.putExtra("_intent_pay", intentPay);
			startActivityForResult(intent, IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD);
		}else if(v == rentalIntentView){
			Intent intent = new Intent(getActivity(), ActMerchantsRentalIntention.class);
			intent.putExtra("_customer_id", customerId);
			intent.putExtra("show_edit", showEdit);
			startActivity(intent);
		}else if(v == customerCall){
			showCallDialog();
		}else if(v== customerMessage){
			// Uses customerPhone as loaded by the detail handler; before that it is the empty
			// initial value.
			Uri uri = Uri.parse("smsto:" + customerPhone);  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it); 
		}
	}

	private void showCallDialog(){
		// Passes this fragment as the confirm action, so confirming the dialog runs confirm()
		// below.
		CommonDialog dialog = new CommonDialog(getActivity(), "确认拨打:", customerPhone, "确定", this);
		dialog.showdialog();
	}
	
	@Override
	public void confirm() {
		Intent intent = new Intent(Intent.ACTION_CALL);     
		Uri data = Uri.parse("tel:" + customerPhone);     
		intent.setData(data);     
		// Started for a result so onActivityResult can see REQUEST_CODE_CALL when the caller
		// returns.
		startActivityForResult(intent, IntentKey.REQUEST_CODE_CALL);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, so a cancelled add-record screen leaves the list unchanged;
		// the call activity returns no RESULT_OK, so its reply is acted on whatever the code.
		if(resultCode == Activity.RESULT_OK || requestCode == IntentKey.REQUEST_CODE_CALL){
			if(requestCode == IntentKey.REQUEST_CODE_CALL){
				if(isFromAcceptOrder){//接单打电话后，
					// 跳转到添加客户记录的界面
					Intent intent = new Intent(getActivity(), ActMerchantsAddCustomerRecord.class);
					intent.putExtra("_customer_id", customerId);
					intent.putExtra("_sale_stage", stage);
					intent.putExtra("_intent_pay", intentPay);
                    // Started without a result code, so returning from it triggers no refresh
                    // here.
                    startActivity(intent);
				}
			}else if(requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD){
				onRefresh();
			}
		}
	}
	
	/**
	 * The LOAD_ACTION given at construction decides whether a successful page replaces or extends
	 * recordList.
	 */
	class GetCustomerRecordListHandler extends HttpResponseHandlerFragment<MerchantsCustomerDetailFragment>{

		private HttpResponseHandlerFragment.LOAD_ACTION action;
		public GetCustomerRecordListHandler(
				MerchantsCustomerDetailFragment context, HttpResponseHandlerFragment.LOAD_ACTION action) {
			super(context);
			this.action = action;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpZs.PBZsFetchCustomerPlanLogsListsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpZs.PBZsFetchCustomerPlanLogsListsResp.class);
				if (resp != null) {
					List<PhpZs.Log> tmpList = resp.getLogsList();
					if(!ListUtils.isEmpty(tmpList)){
						// Example: a page whose last log has id 57 makes the next load-more ask
						// for records before 57; an empty page leaves beforeId unchanged.
						beforeId = tmpList.get(tmpList.size() - 1).getLogId();
					}
					// Page size matches the requested 10: a page of 7 disables load-more, while a
					// page of 10 enables it, even if nothing further exists.
					if(tmpList.size() < 10){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					
					if(action == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH){
						// Clearing happens only once the reply arrives, so old records stay
						// visible while a refresh is pending.
						recordList.clear();
					}
					recordList.addAll(tmpList);
					adapter.notifyDataSetChanged();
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
			// Runs after success and after failure alike, ending whichever indicator was active
			// and setting the empty label from the whole list.
			listView.stopRefresh();
			listView.stopLoadMore();
			if(ListUtils.isEmpty(recordList))
				tvNoRecord.setVisibility(View.VISIBLE);
			else 
				tvNoRecord.setVisibility(View.GONE);
		}
	}
	
	class GetCustomerDetailHandler extends HttpResponseHandlerFragment<MerchantsCustomerDetailFragment>{

		public GetCustomerDetailHandler(
				MerchantsCustomerDetailFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpZs.PBZsFetchCustomerDetailsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpZs.PBZsFetchCustomerDetailsResp.class);
				if (resp != null) {
					tvCustomerCorp.setText(resp.getCorpName());
					tvCustomerName.setText(resp.getContactName());
					// The phone must be stored before showCallDialog, which reads customerPhone.
					// When the screen is opened from order acceptance, the dialog appears on the
					// first successful detail load only, not on later resumes and refreshes.
					customerPhone = resp.getContactMobi();
                    if (isFromAcceptOrder && !callDialogShown) {//接单打电话
                        callDialogShown = true;
                        showCallDialog();
                    }
                    // Shown in parentheses, while the unwrapped number is kept in customerPhone
                    // for dialing and SMS.
                    tvCustomerPhone.setText("(" + resp.getContactMobi() +")");
					tvIntentArea.setText(resp.getAcreage());
					intentPay = resp.getRentPrice();
					// Price and unit are concatenated directly, for example "30" and "/m²" give
					// "30/m²"; the bare price is kept in intentPay.
					tvIntentRental.setText(intentPay + resp.getRentPriceUnit());
					stage = resp.getStage();
					// A flag of 0 hides add-record and turns off editing of the rental intention;
					// this overrides the cookie-based visibility set in setUpView.
					if(resp.getFlag() == 0){
						btnAddRecord.setVisibility(View.GONE);
						showEdit = false;
					}else{
						btnAddRecord.setVisibility(View.VISIBLE);
						showEdit = true;
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}
	}


}
