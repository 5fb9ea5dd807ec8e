/*
 * Lists customers in pages of ten with pull-to-refresh and load-more, opens a customer's detail
 * screen on tap, and opens the add-customer screen from an icon. setUpView builds the list and the
 * loading dialog and resolves the corporation id, and onResume loads the first page only while the
 * list is empty. GetCustomerListHandler shows the loading dialog while a request runs and replaces
 * or appends to customerList according to its action. It also moves beforeId to the last customer
 * id and toggles the no-data indicator. Results from the add-customer and detail screens trigger a
 * refresh.
 */
package com.solvinia.oa.merchants.frag;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.act.ActMerchantsAddNewCustomer;
import com.solvinia.oa.merchants.act.ActMerchantsCustomerDetail;
import com.solvinia.oa.merchants.adapter.CustomerAdapter;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsCustomerFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullableViewListener, View.OnClickListener {

    private PullListView listView;
    private CustomerAdapter adapter;
    /**
     * Shown by each request's onStart and dismissed by its onFinish.
     */
    private Dialog loadingDialog;
    /**
     * The adapter is built over this same list instance, so the handler changes it in place and
     * notifies the adapter.
     */
    private List<PhpZs.Customer> customerList = new ArrayList<PhpZs.Customer>();
    /**
     * Paging cursor: the id of the last customer received, passed by load-more. The first page and
     * refresh pass 0.
     */
    private long beforeId = 0;
    private ImageView ivAddNewCustomer;
    
    /**
     * Stored corporation id, falling back to the current corporation's id when the stored value is
     * 0.
     */
    private long cid = 0;
    
    @Override
    protected int getInflateLayout() {
        return R.layout.frag_merchants_customer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Field childFragmentManager;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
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
        listView = (PullListView) view.findViewById(R.id.id_listview);
        ivAddNewCustomer = (ImageView) view.findViewById(R.id.add_new_customer);
        ivAddNewCustomer.setOnClickListener(this);

        listView.setPullableViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        adapter = new CustomerAdapter(customerList, getActivity());
        listView.setAdapter(adapter);

        cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getTimeFromSD("ibs_merchants_cid");
        if(cid == 0) {
            cid = GOA.curCorp.getCorp().getId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page loads only when the list is empty. The third argument here is the
        // current park type, as in onRefresh and onLoadMore.
        if(ListUtils.isEmpty(customerList)) {
            MerchantsHttpRequest.getCustomerListRequest(cid, SolviniaCookie.getInstance().getUserCurrentParkId(), SolviniaCookie.getInstance().getCurrentParkType(), SolviniaCookie.getInstance().getUserId(),"", 10, 0,
                    new GetCustomerListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        }
    }
    
    /**
     * Only valid after setUpView has assigned ivAddNewCustomer. An auth value of 0 hides the add
     * icon, and any other value shows it.
     */
    public void showOrHideAddBtn(long validAuth) {
        if(validAuth == 0L) {
            ivAddNewCustomer.setVisibility(View.GONE);
        } else {
            ivAddNewCustomer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        MerchantsHttpRequest.getCustomerListRequest(cid, SolviniaCookie
                .getInstance().getUserCurrentParkId(), SolviniaCookie
                .getInstance().getCurrentParkType(), SolviniaCookie.getInstance()
                .getUserId(), "", 10, 0,
                new GetCustomerListHandler(this,
                        HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        MerchantsHttpRequest.getCustomerListRequest(cid, SolviniaCookie
                .getInstance().getUserCurrentParkId(), SolviniaCookie
                .getInstance().getCurrentParkType(), SolviniaCookie.getInstance()
                .getUserId(), "", 10, beforeId,
                new GetCustomerListHandler(this,
                        HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (!ListUtils.isEmpty(customerList)) {
            // The tapped position is one ahead of the list index, so position 1 maps to
            // customerList index 0.
            PhpZs.Customer item = customerList.get(position - 1);
            if (item != null) {
                Intent intent = new Intent(getActivity(),ActMerchantsCustomerDetail.class);
                intent.putExtra("_customer_id", item.getCustomerId());
                // Started through the host activity with the add-record request code, which
                // onActivityResult treats as a cue to refresh.
                getActivity().startActivityForResult(intent,IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivAddNewCustomer) {
            Intent intent = new Intent(getActivity(),
                    ActMerchantsAddNewCustomer.class);
            getActivity().startActivityForResult(intent,
                    IntentKey.REQUEST_CODE_ADD_CUSTOMER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new-customer result is acted on only when it carries data. The list is refreshed and
        // the detail screen opens for the returned id, which is 0 if the extra is absent.
        if (requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER
                && data != null) {
            onRefresh();
            Intent intent = new Intent(getActivity(), ActMerchantsCustomerDetail.class);
            intent.putExtra("_customer_id", data.getLongExtra("_customer_id", 0));
            startActivity(intent);
        } else if (requestCode == IntentKey.REQUEST_CODE_ADD_CUSTOMER_ROCORD) {
            onRefresh();
        }
    }

    class GetCustomerListHandler extends
            HttpResponseHandlerFragment<MerchantsCustomerFragment> {

        private LOAD_ACTION action;

        public GetCustomerListHandler(MerchantsCustomerFragment context,
                LOAD_ACTION action) {
            super(context);
            this.action = action;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The isShowing check lets overlapping requests share one dialog rather than showing
            // it twice.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                PhpZs.PBZsFetchCustomerListsResp resp = ProtobufUtils
                        .parseResponseToPBPHPFrameSub(content,
                                PhpZs.PBZsFetchCustomerListsResp.class);
                if (resp != null) {
                    List<PhpZs.Customer> tmpList = resp.getCustomersList();
                    if (!ListUtils.isEmpty(tmpList)) {
                        // An empty page leaves beforeId unchanged.
                        beforeId = tmpList.get(tmpList.size() - 1)
                                .getCustomerId();
                    }
                    // Fewer than 10 customers means the last page, so load-more is switched off;
                    // exactly 10 keeps it on.
                    if (tmpList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (action == LOAD_ACTION.ONREFRESH) {
                        customerList.clear();
                    }
                    customerList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
                // The no-data indicator is checked only when content arrived, even if it failed to
                // parse; failures leave the indicator as it was.
                if (ListUtils.isEmpty(customerList)) {
                    listView.showNoDataIndicator("暂无意向客户");
                } else {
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
            // Closes the dialog and stops both pull indicators whatever the action and however the
            // request ended.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }
}
