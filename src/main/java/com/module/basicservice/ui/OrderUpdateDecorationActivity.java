/*
 * Opens a screen that hosts OrderUpdateDecorationFragment, built from an order id and a decoration
 * status passed in as intent extras. onCreate reads both extras and puts the fragment into the
 * shared container layout.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

/**完善装修信息
 */

public class OrderUpdateDecorationActivity extends BaseActivity {



    private OrderUpdateDecorationFragment orderUpdateDecorationFragment = null;

    public static void startActivity(Context from, long orderId, int decorateStatus) {
        Intent intent = new Intent(from, OrderUpdateDecorationActivity.class);
        // These keys must match the ones read in onCreate; a missing extra is read as 0.
        intent.putExtra("order_id", orderId);
        intent.putExtra("decorateStatus", decorateStatus);
        from.startActivity(intent);
    }

    private long orderId;

    private int decorateStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("order_id", 0);
        decorateStatus = getIntent().getIntExtra("decorateStatus", 0);
        setContentView(R.layout.common_act_fragment_container);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            if (orderUpdateDecorationFragment == null) {
                orderUpdateDecorationFragment = OrderUpdateDecorationFragment.newInstance(orderId, decorateStatus);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.id_framework, orderUpdateDecorationFragment)
                        .commit();
            }
        }
    }
}
