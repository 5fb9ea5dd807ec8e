/*
 * Shows one customer's details and a pageable list of that customer's follow-up records. From this
 * screen the user can call or text the customer, open the rental intention screen, or add a
 * record. setUpView reads the customer id and the accepted-order flag from the host activity's
 * intent, builds the list with a header view, and resolves the corporation id. Each resume fetches
 * the details, and fetches the first page of records while the list is empty. Pull-to-refresh
 * reloads both, and load-more asks for the page after beforeId. The two inner handlers write back
 * into shared fields (customerPhone, stage, intentPay, showEdit, beforeId), and the click handlers
 * pass these on to other screens.
 */
package com.solvinia.oa.merchants.frag;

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
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.act.ActMerchantsAddCustomerRecord;
import com.solvinia.oa.merchants.act.ActMerchantsRentalIntention;
import com.solvinia.oa.merchants.adapter.CustomerRecordAdapter;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;
import com.solvinia.oa.merchants.widget.MerchantsDialog;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsCustomerDetailFragment extends BaseFragment
        implements View.OnClickListener,PullableViewListener,MerchantsDialog.ConfirmAction{

    private Button btnAddRecord;
    private PullListView listView;
    private CustomerRecordAdapter adapter;
    /**
     * The adapter is built over this same list instance, so the handlers change it in place and
     * call notifyDataSetChanged rather than replacing it.
     */
    private List<PhpZs.Log> recordList = new ArrayList<PhpZs.Log>();
    /**
     * Read from the "_customer_id" extra and sent with every request and every screen this one
     * opens; it stays 0 when the extra is absent.
     */
    private long customerId = 0;
    /**
     * Filled from the detail response; until the first response arrives, the call dialog and the
     * SMS intent use an empty number.
     */
    private String customerPhone = "";
    /**
     * Paging cursor: the log id of the last record received. Load-more passes it, while the first
     * page and refresh pass 0.
     */
    private long beforeId = 0;
    /**
     * Sale stage taken from the detail response and forwarded to the add-record screen.
     */
    private long stage = 0;
    /**
     * Rent price text from the detail response, forwarded to the add-record screen; it is "0"
     * until details load.
     */
    private String intentPay = "0";
    /**
     * When true, the first detail response opens the call dialog, and returning from the call
     * opens the add-record screen.
     */
    private boolean isFromAcceptOrder = false;

    /**
     * Corporation id sent with every request; see setUpView for how it is resolved.
     */
    private long cid = 0;
    /**
     * True when the detail response's flag is nonzero; forwarded as "show_edit" to the rental
     * intention screen.
     */
    private boolean showEdit = false;
    /**
     * Set once the call dialog has been shown for an accepted order, so it is offered only once.
     */
    private boolean callDialogShown = false;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_customer_detail;
    }

    @Override
    protected void setUpView(View view) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // hasExtra guards keep the field defaults (0 and false) when the host intent lacks
            // these extras.
            if (intent.hasExtra("_customer_id")) {
                customerId = intent.getLongExtra("_customer_id", 0);
            }
            if(intent.hasExtra("_from_accept_order")) {
                isFromAcceptOrder = intent.getBooleanExtra("_from_accept_order", false);
            }
        }
        
        setBackButton(view.findViewById(R.id.id_back));

        ((TextView)view.findViewById(R.id.id_title)).setText("客户详情");

        btnAddRecord = (Button) view.findViewById(R.id.add_record);
        btnAddRecord.setOnClickListener(this);
        listView = (PullListView) view.findViewById(R.id.id_listview);
        listView.setPullableViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Must come after listView is looked up, because initHeadView adds the header to it; it
        // also runs before setAdapter.
        initHeadView();
        adapter = new CustomerRecordAdapter(recordList, getActivity());
        listView.setAdapter(adapter);

        // The stored corporation id wins; the current corporation's id is the fallback only when
        // the stored value is 0.
        cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getTimeFromSD("ibs_merchants_cid");
        if(cid == 0) {
            cid = GOA.curCorp.getCorp().getId();
        }
        
        // Initial visibility from the auth value; a later detail response can override it through
        // its flag.
        if(SolviniaCookie.getInstance().getValidAuth() == 0L) {
            btnAddRecord.setVisibility(View.GONE);
        } else {
        	btnAddRecord.setVisibility(View.VISIBLE);
        }
    }

    private View headView;
    private TextView tvCustomerCorp;
    private TextView tvCustomerName;
    private TextView tvCustomerPhone;
    private TextView tvIntentArea;
    private TextView tvIntentRental;
    private ImageView customerCall;
    private ImageView customerMessage;
    private View rentalIntentView;
    private TextView tvNoRecord;
    @SuppressLint("InflateParams")
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_view_customer_detail, null);
        tvCustomerCorp = (TextView) headView.findViewById(R.id.customer_corp);
        tvCustomerName = (TextView) headView.findViewById(R.id.id_name);
        tvCustomerPhone = (TextView) headView.findViewById(R.id.id_phone);
        tvIntentArea = (TextView) headView.findViewById(R.id.intention_area);
        tvIntentRental = (TextView) headView.findViewById(R.id.intention_pay);
        customerCall = (ImageView) headView.findViewById(R.id.customer_call);
        customerCall.setOnClickListener(this);
        customerMessage = (ImageView) headView.findViewById(R.id.customer_message);
        customerMessage.setOnClickListener(this);
        rentalIntentView = headView.findViewById(R.id.rental_intent_container);
        rentalIntentView.setOnClickListener(this);

        // The empty-records text lives in the header, so it shows above an empty list;
        // GetCustomerRecordListHandler.onFinish toggles it.
        tvNoRecord = (TextView) headView.findViewById(R.id.tv_no_record);
        listView.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        // Details are refetched on every resume, while records load only when none are held yet,
        // so returning to this screen keeps pages already loaded. Pages hold 10 records, and
        // cursor 0 asks for the first page.
        super.onResume();
        // get customer detail
        MerchantsHttpRequest.getCustomerDetailRequest(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(),SolviniaCookie.getInstance().getCurrentParkType(), customerId, new GetCustomerDetailHandler(this));
        if(ListUtils.isEmpty(recordList)) {
            // get customer record list
            MerchantsHttpRequest.getCustomerRecordList(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(),SolviniaCookie.getInstance().getCurrentParkType(), customerId, 10, 0, 
                    new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        }
    }
    
    @Override
    public void onRefresh() {
        // get customer detail
        MerchantsHttpRequest.getCustomerDetailRequest(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(),SolviniaCookie.getInstance().getCurrentParkType(), customerId, new GetCustomerDetailHandler(this));
        // get customer record list
        MerchantsHttpRequest.getCustomerRecordList(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(),SolviniaCookie.getInstance().getCurrentParkType(), customerId, 10, 0,
                new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        // get customer record list
        MerchantsHttpRequest.getCustomerRecordList(cid, SolviniaCookie.getInstance().getUserId(), SolviniaCookie.getInstance().getUserCurrentParkId(),SolviniaCookie.getInstance().getCurrentParkType(), customerId, 10, beforeId,
                new GetCustomerRecordListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    
    @Override
    public void onClick(View v) {
        if(v == btnAddRecord) {
            Intent intent = new Intent(getActivity(),ActMerchantsAddCustomerRecord.class);
            intent.putExtra("_customer_id", customerId);
            intent.putExtra("_sale_stage", stage);
            intent.putExtra("_intent_pay", intentPay);
            // Started for a result so that a RESULT_OK return from the add-record screen triggers
            // onRefresh.
            startActivityForResult(intent, IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD);
        } else if(v == rentalIntentView) {
            Intent intent = new Intent(getActivity(),ActMerchantsRentalIntention.class);
            intent.putExtra("_customer_id",customerId);
            intent.putExtra("show_edit", showEdit);
            startActivity(intent);
        } else if (v == customerCall) {
            showCallDialog();
        } else if (v == customerMessage) {
            // Opens the messaging app addressed to the customer's phone number.
            Uri uri = Uri.parse("smsto:" + customerPhone);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        }
    }

    private void showCallDialog() {
        // Passes this fragment as the ConfirmAction, so confirm() runs when the user accepts the
        // dialog.
        MerchantsDialog dialog = new MerchantsDialog(getActivity(),"确认拨打:", customerPhone,"确定",this);
        dialog.showdialog();
    }
    @Override
    public void confirm() {
        // do call action, this is callback function
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + customerPhone);
        intent.setData(data);
        startActivityForResult(intent, IntentKey.REQUEST_CODE_CALL);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The call activity does not return RESULT_OK, so its reply is acted on whatever the
        // result code. Other replies are acted on only for RESULT_OK.
        if(requestCode == IntentKey.REQUEST_CODE_CALL) {
            if(isFromAcceptOrder) {
                // After a call made for an accepted order, opens the add-record screen with the
                // same extras as the button. It is not started for a result, so no refresh follows
                // it.
                Intent intent = new Intent(getActivity(),ActMerchantsAddCustomerRecord.class);
                intent.putExtra("_customer_id", customerId);
                intent.putExtra("_sale_stage", stage);
                intent.putExtra("_intent_pay", intentPay);
                startActivity(intent);
            }
        } else if(resultCode == Activity.RESULT_OK) {
            if(requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD) {
                onRefresh();
            }
        }
    }

    /**
     * The action given at construction decides whether a successful page replaces recordList
     * (ONREFRESH) or is appended (LOADERMORE).
     */
    class GetCustomerRecordListHandler extends HttpResponseHandlerFragment<MerchantsCustomerDetailFragment> {

        private LOAD_ACTION action;
        public GetCustomerRecordListHandler(
                MerchantsCustomerDetailFragment context, LOAD_ACTION action) {
            super(context);
            this.action = action;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                PhpZs.PBZsFetchCustomerPlanLogsListsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,PhpZs.PBZsFetchCustomerPlanLogsListsResp.class);
                if (resp != null) {
                    List<PhpZs.Log> tmpList = resp.getLogsList();
                    if(!ListUtils.isEmpty(tmpList)) {
                        // An empty page leaves beforeId unchanged, so the next load-more repeats
                        // the same cursor.
                        beforeId = tmpList.get(tmpList.size() - 1).getLogId();
                    }
                    // A short page marks the end of the list. With 7 records load-more is switched
                    // off; with exactly 10 it stays on, even if nothing follows.
                    if(tmpList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if(action == LOAD_ACTION.ONREFRESH) {
                        recordList.clear();
                    }
                    recordList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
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
            listView.stopRefresh();
            listView.stopLoadMore();
            if(ListUtils.isEmpty(recordList)) {
                tvNoRecord.setVisibility(View.VISIBLE);
            } else {
                tvNoRecord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header views and the shared fields from the customer details response.
     */
    class GetCustomerDetailHandler extends HttpResponseHandlerFragment<MerchantsCustomerDetailFragment> {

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
                PhpZs.PBZsFetchCustomerDetailsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,PhpZs.PBZsFetchCustomerDetailsResp.class);
                if (resp != null) {
                    tvCustomerCorp.setText(resp.getCorpName());
                    tvCustomerName.setText(resp.getContactName());
                    // Stored before the dialog may show, so the dialog and a later call use this
                    // response's number.
                    customerPhone = resp.getContactMobi();
                    // Runs only on the first successful detail response, not after later resumes
                    // or refreshes.
                    if(isFromAcceptOrder && !callDialogShown) {
                        callDialogShown = true;
                        showCallDialog();
                    }
                    // The number is shown wrapped in parentheses, for example "(12345)".
                    tvCustomerPhone.setText("(" + resp.getContactMobi() + ")");
                    // Area is shown with a square-metre suffix, for example 80 becomes "80㎡".
                    tvIntentArea.setText(resp.getAcreage() + "㎡");
                    intentPay = resp.getRentPrice();
                    tvIntentRental.setText(intentPay + resp.getRentPriceUnit());
                    stage = resp.getStage();
                    // Flag 0 hides the add-record button and stops the rental intention screen
                    // from editing; any other value shows the button and allows editing. This
                    // overrides the auth-based visibility set in setUpView.
                    if(resp.getFlag() == 0) {
                        btnAddRecord.setVisibility(View.GONE);
                        showEdit = false;
                    } else {
                        btnAddRecord.setVisibility(View.VISIBLE);
                        showEdit = true;
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
        
    }
}
