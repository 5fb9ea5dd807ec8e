/*
 * Lists undelivered orders for the park id stored through SharePrefrenceUtil, fetched in pages of
 * 10. onResume, pull-to-refresh and load-more each call requestForDistribution, passing 0 or the
 * current list size as the first argument. A ForDistributionHandler then parses the protobuf
 * reply, replaces or appends to orderList, notifies the adapter, and toggles load-more and the
 * empty indicator. The server total goes to an optional ForDistributionCountListener and is
 * decremented locally when the adapter reports a handled order. Tapping a row opens
 * ActForDistributionDetail with that order as an extra.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;
import com.solvinia.oa.order.ibs.order.http.IBSOrderHttpRequest;
import com.solvinia.oa.order.ibs.order.ui.act.ActForDistributionDetail;
import com.solvinia.oa.order.ibs.order.ui.adapter.ForDistributionAdapter;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ForDistributionFragment extends BaseFragment implements PullableViewListener, AdapterView.OnItemClickListener,
        ForDistributionAdapter.HandlerOrderListener {

    /** 待配送订单列表控件 **/
    private PullListView listView;

    /** 列表数据源 **/
    private List<PhpDashboard.Orders> orderList = new ArrayList<PhpDashboard.Orders>();

    /** 待配送订单适配器 **/
    private ForDistributionAdapter adapter;

    /**
     * 返回满足条件的订单总计数
     **/
    
    private int totalCount = 0;
    
    /**
     * Optional receiver of the order count; every call site checks it for null first.
     */
    private ForDistributionCountListener listener;
    
    public void setListener(ForDistributionCountListener listener) {
    	this.listener = listener;
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_for_distribution;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After the normal detach, sets Fragment's private mChildFragmentManager field to null
        // through reflection. If the field does not exist under that name or cannot be written,
        // onDetach throws a RuntimeException wrapping the cause.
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
    protected void setUpView(View v) {
        listView = (PullListView) v.findViewById(R.id.for_distribution_list);

        listView.setPullableViewListener(this);
        // Load-more starts disabled and is only turned on by a response that returns a full page.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // The adapter is built over orderList, which the response handler then clears or extends
        // before calling notifyDataSetChanged.
        adapter = new ForDistributionAdapter(orderList, getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The time of the last automatic fetch is kept in the "_time_stamp" preferences so the
        // throttle survives leaving the screen.
        SharedPreferences sp = ApplicationUtil.getApplicationContext().getSharedPreferences("_time_stamp",
                Context.MODE_PRIVATE);
        long lastStamp = sp.getLong("key_time_stamp", 0);
        long currentStamp = System.currentTimeMillis();

        // Fetches when the list is empty or at least 30 × 60 × 1000 = 1 800 000 ms have passed. On
        // first use the stored stamp defaults to 0, so the difference is always large enough. The
        // new stamp is saved before the request, whatever its outcome.
        if (ListUtils.isEmpty(orderList) || (currentStamp - lastStamp >= 30 * 60 * 1000)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("key_time_stamp", currentStamp);
            editor.commit();
            // The first argument is the list offset, as onLoadMore passes orderList.size() there;
            // 10 matches the full-page test in onSuccess.
            IBSOrderHttpRequest.requestForDistribution(0, 0, 10, SharePrefrenceUtil.getInstance(getActivity())
                    .getTimeFromSD("_order_park_id"),
                    new ForDistributionHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
            // Jumps back to the top and hides load-more while the fresh first page is pending.
            if (adapter != null) {
                listView.setPullLoadEnable(false);
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until this refresh's response decides whether another page exists.
        listView.setPullLoadEnable(false);
        IBSOrderHttpRequest.requestForDistribution(0, 0, 10, SharePrefrenceUtil.getInstance(getActivity())
                .getTimeFromSD("_order_park_id"),
                new ForDistributionHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        // Requests the next page starting at the number of rows already held; with 20 orders
        // loaded, the offset is 20.
        IBSOrderHttpRequest.requestForDistribution(orderList.size(), 0, 10, SharePrefrenceUtil.getInstance(getActivity())
                .getTimeFromSD("_order_park_id"),
                new ForDistributionHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    /**
     * Carries the load mode so that onSuccess knows whether to replace the list or append to it.
     */
    class ForDistributionHandler extends HttpResponseHandlerFragment<ForDistributionFragment> {

        private HttpResponseHandlerFragment.LOAD_ACTION mode = HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH;

        public ForDistributionHandler(ForDistributionFragment context, HttpResponseHandlerFragment.LOAD_ACTION mode) {
            super(context);
            this.mode = mode;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {

            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
                if (frame != null) {
                    // The server timestamp from the outer frame is handed to the adapter before
                    // the orders are parsed.
                    long curTime = frame.getPhpServerTs();
                    adapter.setCurTime(curTime);
                }

                // Parses the same bytes a second time to extract the undelivered-orders message
                // from the frame.
                PhpDashboard.PBFetchMyUndeliveredOrdersResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
                        PhpDashboard.PBFetchMyUndeliveredOrdersResp.class);
                if (resp != null) {
                    // The server total, not the number of rows received, is what the listener
                    // shows.
                    totalCount = resp.getTotal();
                	if(listener != null) {
                		listener.showDistributionCount(totalCount);
                	}
                	
                    // A page of 10 or more orders enables load-more; 10 returned enables it, while
                    // 7 disables it because a short page means no more data.
                    List<PhpDashboard.Orders> tmpList = resp.getOrdersList();
                    /** 设置是否请求更多 **/
                    if (!ListUtils.isEmpty(tmpList) && tmpList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // Refresh discards the old rows before adding the new page; load-more keeps
                    // them and appends.
                    if (mode == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH) {
                        orderList.clear();
                        listView.dismissNoDataIndicator();
                    }

                    orderList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
            }

            // Checked even when content is null or parsing failed, so an empty list always ends
            // with the "no orders" indicator.
            if (ListUtils.isEmpty(orderList)) {
                listView.showNoDataIndicator("暂无订单");
            } else {
                listView.dismissNoDataIndicator();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Both animations are stopped whichever mode started the request, after success or
            // failure alike.
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    public interface ForDistributionCountListener {
    	void showDistributionCount(int count);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the list view's adapter rather than orderList, so the position is
        // resolved by any wrapper ListView applies for header or footer views.
        PhpDashboard.Orders order = (PhpDashboard.Orders) listView.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ActForDistributionDetail.class);
        intent.putExtra(ForDistributionDetailFragment.INTENT_KEY_ORDER, order);
        // Request code 102; onActivityResult below only logs and calls super, so reloading depends
        // on the onResume rule.
        startActivityForResult(intent, 102);
    }

    @Override
    public void handleOrder() {
    	totalCount--;
    	if(listener != null) {
    		listener.showDistributionCount(totalCount);
    	}
        if(totalCount == 0) {
        	listView.showNoDataIndicator("暂无订单");
        } else {
        	listView.dismissNoDataIndicator();
        }
        
        showShortToast("处理成功");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs a fixed tag and message, then defers to the default handling.
        LogUtil.d("ZLOVE", "4444");
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
