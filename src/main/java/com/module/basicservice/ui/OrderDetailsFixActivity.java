/*
 * Repair-order detail screen built on OrderDetailsAdviceActivity, working with order kind 1. It
 * fetches the detail as an OrderDetailResp and lets the parent show it. It then sets the buttons
 * from the order's status. Clicks on accept, decline and update open the matching screens with
 * this order's id; every other click goes to the parent.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornelio.ibs.R;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

/**物业报修
 *
 */

public class OrderDetailsFixActivity extends OrderDetailsAdviceActivity {

    public static final int TYPE = 1;

    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailsFixActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    // The order kind sent with the detail, accept and decline requests
    protected int type() {
        return TYPE;
    }

    @Override
    protected int layoutId() {
        return R.layout.basicservice_act_order_detail_fix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.accept).setOnClickListener(this);
        findViewById(R.id.decline).setOnClickListener(this);
    }

    @Override
    protected void requestForDetail() {

        // The reply is parsed as ParkServiceStub.OrderDetailResp by OrderDetailListener.
        ParkServiceHttpClient.requestForFixOrderDetail(type(), orderId, new OrderDetailListener(
                ParkServiceStub.OrderDetailResp.class));
    }

    // Opens the progress update screen of this order kind
    protected void startUpdate() {
        OrderUpdateFixActivity.startActivity(this, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                startUpdate();
                break;

            case R.id.accept:
                // The accept and decline screens both get type(), so a subclass that overrides
                // type() sends its own order kind there too.
                OrderAcceptActivity.startActivity(this, orderId, type());
                break;

            case R.id.decline:
                OrderCancelActivity.startActivity(this, orderId, type());
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    protected void showDetails(ParkServiceStub.Order order) {
        super.showDetails(order);
        // The parent's showDetails runs first even for a null order; only the button update is
        // skipped then.
        if (order == null) {
            return;
        }
        // Only status 0 and 1 change the buttons; any other status leaves them as they were. For
        // example, status 0 shows accept and decline and hides update.
        switch (order.getStatus()) {
            case 0:
                //已提交
                showActions(true);
                break;

            case 1:
                //处理中
                showActions(false);
                break;
        }
    }

    // Accept and decline while the order is new; progress updates once it is taken
    private void showActions(boolean isNew) {
        findViewById(R.id.accept).setVisibility(isNew ? View.VISIBLE : View.GONE);
        findViewById(R.id.decline).setVisibility(isNew ? View.VISIBLE : View.GONE);
        findViewById(R.id.update).setVisibility(isNew ? View.GONE : View.VISIBLE);
    }
}
