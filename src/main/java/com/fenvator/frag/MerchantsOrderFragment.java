package com.fenvator.frag;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsOrderToDeal;
import com.fenvator.adapter.OrderAdapter;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.DialogManager;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.util.LogUtil;
import com.fenvator.base.widget.CommonConfirmDialog;
import com.fenvator.base.widget.CustomerRefuseDialog;
import com.fenvator.base.widget.pullview.PullListView;
import com.fenvator.base.widget.pullview.PullableViewListener;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Description :
 * <p/>
 * 招商订单管理
 */
public class MerchantsOrderFragment extends BaseFragment
        implements OrderAdapter.CustomerCheckListener, PullableViewListener, DialogManager.CustomerJudgeListener,
        CustomerRefuseDialog.RefuseAction, CommonConfirmDialog.ConfirmAction {

    /**
     * Shown by a list response handler's onStart and dismissed in its onFinish, so one dialog
     * covers refresh, load-more and the first load.
     */
    private Dialog loadingDialog;

    private PullListView listView;
    private OrderAdapter adapter;
    /**
     * Shared with OrderAdapter, so it is changed in place and the adapter is notified afterwards;
     * the list is never reassigned.
     */
    private List<PhpZs.Order> orderList = new ArrayList<>();
    /**
     * Only onLoadMore advances this; onRefresh resets it to 1.
     */
    private long page = 1;
    private ShowTotalCountListener listener;
    /**
     * Server total, replaced only by refresh responses and decremented locally when an order is
     * refused.
     */
    private long totalCount = 0;

    public void setListener(ShowTotalCountListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.fenvator_common_view_pull_listview;
    }

    /**
     * Clears the support Fragment's private child manager so a reattached fragment gets a new one
     * rather than keeping one tied to the old host. If the field name is absent, reflection fails
     * and the RuntimeException surfaces that.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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
    protected void setUpView(View root) {
        listView = (PullListView) root.findViewById(R.id.listview);
        TextView title = (TextView) root.findViewById(R.id.id_title);
        title.setText("订单管理");
        setBackButton(root.findViewById(R.id.id_back));

        loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在加载...");

        listView.setPullableViewListener(this);

        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response returns a full page of 10.
        listView.setPullLoadEnable(false);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        adapter = new OrderAdapter(orderList, getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Fetches only while the list is empty, so coming back from another screen keeps the current
     * rows. Returning from the deal screen refreshes through onActivityResult instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ListUtils.isEmpty(orderList)) {
            MerchantsHttpRequest.getOrderListRequest(10, 1, new GetOrderListHandler(this,
                    HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        }
    }

    /**
     * Asks for 10 rows and clears the list when the response arrives, since the handler is tagged
     * ONREFRESH.
     */
    @Override
    public void onRefresh() {
        page = 1;
        MerchantsHttpRequest.getOrderListRequest(10, 0, new GetOrderListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    /**
     * The page number is advanced before the request and is not rolled back if the request fails.
     */
    @Override
    public void onLoadMore() {
        page = page + 1;
        MerchantsHttpRequest.getOrderListRequest(10, page, new GetOrderListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    //招商人员认领
    @Override
    public void check(long pushId, String contactPhone, long orderStatus) {
        if(orderStatus == 1) {
            MerchantsHttpRequest.checkOrderRequest(
                    SolviniaMerchantsCookie.getInstance().getParkId(),
                    SolviniaMerchantsCookie.getInstance().getCurrentParkType(),
                    pushId, contactPhone, new CheckOrderHandler(this, pushId));
        }else {
            Intent intent = new Intent(getActivity(), ActMerchantsOrderToDeal.class);
            intent.putExtra("_order_push_id", pushId);
            startActivityForResult(intent, IntentKey.REQUEST_CODE_ACCEPT_ORDER);
        }
    }

    /**
     * Removes only the first row with this pushId. The count still drops by one even when no row
     * matched, so the badge and empty indicator follow the count, not the list.
     */
    private void removeItem(long pushId) {
        for(int i = 0; i < orderList.size(); i ++) {
            if(orderList.get(i).getPushId() == pushId) {
                orderList.remove(i);
                break;
            }
        }
        totalCount--;
        if(totalCount <= 0) {
            listView.showNoDataIndicator("暂无系统订单");
        }else {
            listView.dismissNoDataIndicator();
        }
        if(listener != null) {
            listener.showCount(totalCount);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void accept(long pushId) {
        Intent intent = new Intent(getActivity(), ActMerchantsOrderToDeal.class);
        intent.putExtra("_order_push_id", pushId);
        startActivityForResult(intent, IntentKey.REQUEST_CODE_ACCEPT_ORDER);
    }

    @Override
    public void refuse(long pushId) {
        CustomerRefuseDialog customerRefuseDialog = new CustomerRefuseDialog(getActivity(), "确认要拒绝订单吗？", this, pushId);
        customerRefuseDialog.showdialog();
    }

    @Override
    public void orderRefuse(long pushId) {
        MerchantsHttpRequest.refuseOrderRequest(
                SolviniaMerchantsCookie.getInstance().getCurrentCorpId(),
                SolviniaMerchantsCookie.getInstance().getParkId(),
                SolviniaMerchantsCookie.getInstance().getCurrentParkType(),
                pushId,
                SolviniaMerchantsCookie.getInstance().getUserId(),
                new RefuseOrderHandler(this, pushId));
    }

    /**
     * Any return from the deal screen, whatever the result code, reloads the first page and asks
     * the listener to refresh the customer list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("ZLOVE", "MerchantsOrderFragment");
        if (requestCode == IntentKey.REQUEST_CODE_ACCEPT_ORDER) {
            onRefresh();

            if (listener != null) {
                listener.refreshCustomerList();
            }
        }
    }

    @Override
    public void confirm(long pushId) {
        Intent intent = new Intent(getActivity(), ActMerchantsOrderToDeal.class);
        intent.putExtra("_order_push_id", pushId);
        startActivityForResult(intent, IntentKey.REQUEST_CODE_ACCEPT_ORDER);
    }

    /**
     * Callbacks to the host. showCount gets the server total, needShowAddCustomer gets the raw
     * valid-auth value, and refreshCustomerList fires after the deal screen closes.
     */
    public interface ShowTotalCountListener {
        void showCount(long totalCount);
        void needShowAddCustomer(long flag);
        void refreshCustomerList();
    }

    /**
     * Inner, not static, so it writes the fragment's list, count and views directly.
     */
    class GetOrderListHandler extends HttpResponseHandlerFragment<MerchantsOrderFragment> {

        private LOAD_ACTION action;

        public GetOrderListHandler(MerchantsOrderFragment context, LOAD_ACTION action) {
            super(context);
            this.action = action;
        }

        @Override
        public void onStart() {
            super.onStart();

            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if(content != null) {
                PhpZs.PBZsFetchOrderListResp pbZsFetchOrderListResp =
                        ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchOrderListResp.class);
                if(pbZsFetchOrderListResp != null) {
                    // Only a refresh carries the authoritative total; a load-more page leaves
                    // totalCount as it is.
                    if(action == LOAD_ACTION.ONREFRESH) {
                        totalCount = pbZsFetchOrderListResp.getTotalNum();
                        if(listener != null) {
                            listener.showCount(totalCount);
                        }
                    }
                    // Stored in the cookie and passed to the listener on every successful parse,
                    // refresh or load-more.
                    long isCanCreateCustomer = pbZsFetchOrderListResp.getVaildAuth();
                    SolviniaMerchantsCookie.getInstance().saveValidAuth(isCanCreateCustomer);
                    if(listener != null) {
                        listener.needShowAddCustomer(isCanCreateCustomer);
                    }
                    List<PhpZs.Order> tmpList = pbZsFetchOrderListResp.getOrdersList();
                    // Page size 10 matches the request. A page of 10 keeps load-more on, and a
                    // page of 7 turns it off because the end is assumed.
                    if(tmpList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    }else {
                        listView.setPullLoadEnable(true);
                    }
                    // Clearing happens here, after the response, so the old rows stay visible
                    // while a refresh is in flight.
                    if(action == LOAD_ACTION.ONREFRESH) {
                        orderList.clear();
                    }
                    orderList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs even when content or the parse is null, so a failed parse on an empty list
            // still shows the empty indicator.
            if(ListUtils.isEmpty(orderList)) {
                listView.showNoDataIndicator("暂无系统订单");
            }else {
                listView.dismissNoDataIndicator();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        /**
         * Stops both indicators whichever action started the request, since only one of them is
         * running.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    class CheckOrderHandler extends HttpResponseHandlerFragment<MerchantsOrderFragment>{
        private long pushId;
        public CheckOrderHandler(MerchantsOrderFragment context, long pushId) {
            super(context);
            this.pushId = pushId;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if(content != null) {
                PhpZs.PBZsFetchOrderCustomerCheckResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchOrderCustomerCheckResp.class);
                if(resp != null) {
                    long result = resp.getResult();
                    // Result 1 only shows the server message. Result 2 asks for a judgement about
                    // the clicked pushId. Result 3 confirms using the pushId returned by the
                    // server. Other values do nothing.
                    if(result == 1){
                        MerchantsOrderFragment.this.showShortToast(resp.getMsg());
                    }else if(result == 2){
                        DialogManager.showCustomerJudgeDialog(MerchantsOrderFragment.this.getActivity(),resp.getMsg(), MerchantsOrderFragment.this, pushId);
                    }else if(result == 3){
                        CommonConfirmDialog dialog = new CommonConfirmDialog(MerchantsOrderFragment.this.getActivity(), MerchantsOrderFragment.this, resp.getPushId());
                        dialog.showdialog();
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

    class RefuseOrderHandler extends HttpResponseHandlerFragment<MerchantsOrderFragment> {
        private long pushId;
        public RefuseOrderHandler(MerchantsOrderFragment context, long pushId) {
            super(context);
            this.pushId = pushId;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if(content != null) {
                PhpZs.PBZsFetchOrderCustomerRejectResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchOrderCustomerRejectResp.class);
                if(resp != null) {
                    // Only result 1 removes the row; any other result shows the server's message
                    // and leaves the list unchanged.
                    if(resp.getResult() == 1) {
                        MerchantsOrderFragment.this.showShortToast("成功拒绝订单");
                        MerchantsOrderFragment.this.removeItem(pushId);
                    }else {
                        MerchantsOrderFragment.this.showShortToast(resp.getMsg());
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
}
