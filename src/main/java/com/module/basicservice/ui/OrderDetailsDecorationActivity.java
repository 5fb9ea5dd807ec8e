/*
 * Shows one decoration order and sends the user to the accept, decline, update or cancel screen
 * depending on its status. onCreate reads "order_id" and requests the detail with TYPE 4.
 * OrderDetailListener stores the schedules and passes the whole response to showDetails, which
 * fills the order, room and period fields, switches between the accept and update button groups,
 * records decorateStatus for the update screen and sets jumpToPage. Leaving by back returns to
 * BasicServiceActivity with jumpToPage as "page", and a returned result with request code 1 can
 * override that page.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.EditTextDialog;
import com.module.basicservice.http.BasicServiceHttpResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;

/**
 * 装修记录
 */
public class OrderDetailsDecorationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order kind code sent with the detail request and passed to the accept and decline screens.
     */
    public static final int TYPE = 4;

    private View backView;


    /**
     * Three progress markers joined by two lines; showDetails only checks markers and never
     * unchecks them.
     */
    private CheckBox submittedStateView, acceptedStateView, finishedStateView;
    private View acceptedLineView, finishedLineView;

    private View curStateContainer;

    private TextView nameView, beginTimeView, endTimeView;

    private TextView curStateTxtView, curStateDateView, curStateContentView;

    private TextView orderNumView, parkNameView, companyView, contactorView, phoneView, descriptionView;

    private View actionContainer;

    /**
     * The accept/decline group is shown for status 0 and the update/cancel group for status 1;
     * both sit inside actionContainer.
     */
    private View acceptActionContainer;
    private View acceptView, declineView;

    private View updateActionContainer;
    private TextView updateView, cancelView;

    private long orderId;

    private EditTextDialog acceptDialog;
    private EditTextDialog updateDialog;
    private EditTextDialog declineDialog;

    /**
     * Decoration-specific status copied from each response and handed to the update screen; it is
     * 0 until the first response arrives.
     */
    private int decorateStatus;

    /**
     * Page for BasicServiceActivity when leaving; it stays -1 until a handled status or an
     * activity result sets it.
     */
    private int jumpToPage = -1;

    private ArrayList<ParkServiceStub.OrderSchedule> orderSchedules;

    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailsDecorationActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicservice_act_order_detail_decotation);

        orderId = getIntent().getLongExtra("order_id", 0);

        backView = findViewById(R.id.back);


        submittedStateView = (CheckBox) findViewById(R.id.state_submitted);
        acceptedStateView = (CheckBox) findViewById(R.id.state_accepted);
        finishedStateView = (CheckBox) findViewById(R.id.state_finished);
        acceptedLineView = findViewById(R.id.accepted_line);
        finishedLineView = findViewById(R.id.finished_line);

        curStateContainer = findViewById(R.id.cur_state_container);

        nameView = (TextView) findViewById(R.id.room_name);
        beginTimeView = (TextView) findViewById(R.id.begin_time);
        endTimeView = (TextView) findViewById(R.id.end_time);

        curStateTxtView = (TextView) findViewById(R.id.cur_state_txt);
        curStateDateView = (TextView) findViewById(R.id.cur_state_date);
        curStateContentView = (TextView) findViewById(R.id.cur_state_content);
        orderNumView = (TextView) findViewById(R.id.order_num);
        parkNameView = (TextView) findViewById(R.id.park);
        companyView = (TextView) findViewById(R.id.company);
        contactorView = (TextView) findViewById(R.id.contactor);
        phoneView = (TextView) findViewById(R.id.phone);
        descriptionView = (TextView) findViewById(R.id.description);

        actionContainer = findViewById(R.id.action_container);
        acceptActionContainer = findViewById(R.id.accept_container);
        updateActionContainer = findViewById(R.id.update_container);
        acceptView = findViewById(R.id.accept);
        declineView = findViewById(R.id.decline);
        updateView = (TextView) findViewById(R.id.update);
        cancelView = (TextView) findViewById(R.id.cancel);


        curStateContainer.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        declineView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        backView.setOnClickListener(this);

        requestForDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so changes made in the accept, decline, update or cancel screens
        // appear on return; on first open it follows the request from onCreate.
        requestForDetail();
    }

    private void requestForDetail() {
        ParkServiceHttpClient.requestForDecorationOrderDetail(TYPE, orderId,
                new OrderDetailListener(ParkServiceStub.DecorationDetailResp.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Returns to the list screen on the jumpToPage page, reusing an existing
                // BasicServiceActivity through FLAG_ACTIVITY_CLEAR_TOP.
                Intent intent = new Intent(this, BasicServiceActivity.class);
                intent.putExtra("page", jumpToPage);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.cur_state_container:
                OrderTraceActivity.startActivity(this, orderSchedules);
                break;

            case R.id.update:
                // decorateStatus comes from the last response, so it is still 0 if tapped before
                // one arrives.
                OrderUpdateDecorationActivity.startActivity(this, orderId, decorateStatus);
                break;

            case R.id.decline:
                OrderCancelActivity.startActivity(this, orderId, TYPE);
                break;

            case R.id.accept:
                OrderAcceptActivity.startActivity(this, orderId, TYPE);
                break;

            case R.id.cancel:
                OrderDecorationCancelActivity.startActivity(this, orderId);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BasicServiceActivity.class);
        intent.putExtra("page", jumpToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class OrderDetailListener extends BasicServiceHttpResponseListener<ParkServiceStub.DecorationDetailResp> {

        public <T> OrderDetailListener(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("");
        }

        @Override
        protected void onReturnSuccess(ParkServiceStub.DecorationDetailResp response) {
            // Stored before showDetails runs, because showDetails reads the newest schedule from
            // this field.
            orderSchedules = new ArrayList<ParkServiceStub.OrderSchedule>(response.getSchedulesList());

            showDetails(response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    private void showDetails(ParkServiceStub.DecorationDetailResp resp) {
        // A missing order shows an info dialog, and the screen stays as it was.
        if (resp.getDecoration().getOrder() == null) {
            showInfoDialog("获取不到订单详情");
            return;
        }
        // Status 0 shows the accept/decline group, 1 shows the update/cancel group and marks
        // accepted, 2 hides all actions and marks every step, -1 only hides actions; other values
        // change neither visibility, marks nor jumpToPage. Example: status 1 sets jumpToPage 1.
        switch (resp.getDecoration().getOrder().getStatus()) {
            case 0:
                //已提交
                actionContainer.setVisibility(View.VISIBLE);
                acceptActionContainer.setVisibility(View.VISIBLE);
                updateActionContainer.setVisibility(View.GONE);
                submittedStateView.setChecked(true);
                jumpToPage = 0;
                break;

            case 1:
                //处理中
                actionContainer.setVisibility(View.VISIBLE);
                acceptActionContainer.setVisibility(View.GONE);
                updateActionContainer.setVisibility(View.VISIBLE);
                submittedStateView.setChecked(true);
                acceptedStateView.setChecked(true);
                acceptedLineView.setBackgroundResource(R.color.common_main_color_green);

                jumpToPage = 1;
                break;

            case 2:
                //已完结
                actionContainer.setVisibility(View.GONE);
                submittedStateView.setChecked(true);
                acceptedStateView.setChecked(true);
                finishedStateView.setChecked(true);
                acceptedLineView.setBackgroundResource(R.color.common_main_color_green);
                finishedLineView.setBackgroundResource(R.color.common_main_color_green);

                jumpToPage = 2;
                break;

            case -1:
                //已取消
                actionContainer.setVisibility(View.GONE);
                jumpToPage = 2;
                break;
        }

        orderNumView.setText("订单号:" + resp.getDecoration().getOrder().getOrderNo());

        parkNameView.setText(resp.getDecoration().getOrder().getParkName());
        companyView.setText(resp.getDecoration().getOrder().getCompanyName());
        contactorView.setText(resp.getDecoration().getOrder().getLinkman());
        phoneView.setText(resp.getDecoration().getOrder().getLinkPhone());
        // An empty remark is shown as a placeholder meaning none.
        if (TextUtils.isEmpty(resp.getDecoration().getOrder().getRemark())) {
            descriptionView.setText("无");
        } else {
            descriptionView.setText(resp.getDecoration().getOrder().getRemark());
        }

        nameView.setText(resp.getDecoration().getRoomName());
        beginTimeView.setText(resp.getDecoration().getBeginTime());
        endTimeView.setText(resp.getDecoration().getEndTime());

        // Kept for the update button, which passes it on to OrderUpdateDecorationActivity.
        decorateStatus = resp.getDecoration().getDecorateStatus();

        // The first schedule counts as the current state; with none, the texts keep their previous
        // values.
        if (!ListUtils.isEmpty(orderSchedules)) {
            ParkServiceStub.OrderSchedule schedule = orderSchedules.get(0);
            curStateTxtView.setText(schedule.getTitle());
            curStateDateView.setText(schedule.getDescriptionTime());
            curStateContentView.setText(schedule.getRemark());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is handled, and super.onActivityResult is
        // reached only in that case.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                switch (requestCode) {
                    case 1:
                        // Request code 1 lets the returning screen pick the page, and a missing
                        // "page" extra gives -1; the detail request from the following onResume
                        // can overwrite it again when the status is one of the four handled.
                        jumpToPage = data.getIntExtra("page", -1);
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
