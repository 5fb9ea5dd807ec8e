/*
 * Shows the details of one complaint-and-suggestion order and lets the user accept it. The order
 * id arrives as the "order_id" extra, and requestForDetail fetches the detail with TYPE 3.
 * OrderDetailListener stores the schedules and hands the order to showDetails, which fills the
 * views, shows or hides the action area and sets jumpToPage from the status. Accepting goes
 * through the dialog in acceptOrder, whose success refreshes the detail. Leaving by the back
 * button or the back key returns to BasicServiceActivity with jumpToPage as its "page" extra, and
 * subclasses can swap the layout through layoutId and reuse the protected listener and
 * showDetails.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.EditTextDialog;
import com.module.basicservice.apply.ui.ImagesDisplayer;
import com.module.basicservice.http.BasicServiceHttpResponseListener;
import com.module.basicservice.http.BasicServiceSimpleResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;
import java.util.List;

/**投诉和建议
 *
 */

public class OrderDetailsAdviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order kind code sent with both the detail request and the accept request; the decoration
     * screen uses 4 instead.
     */
    public static final int TYPE = 3;

    private View backView;


    /**
     * Progress markers for submitted and finished; showDetails only ever checks them, so a refresh
     * never clears a mark set earlier.
     */
    private CheckBox submittedStateView, finishedStateView;
    private View finishedLineView;

    private View curStateContainer;

    private TextView curStateTxtView, curStateDateView, curStateContentView;

    private TextView orderNumView, parkNameView, companyView, contactorView, phoneView, descriptionView;

    private View imageContainer;

    private ImagesDisplayer imagesDisplayer;

    private View actionContainer;

    private View updateView;

    /**
     * Read once in onCreate; it is 0 when the launching intent has no "order_id" extra.
     */
    protected long orderId;

    private EditTextDialog acceptDialog;
    private EditTextDialog updateDialog;
    private EditTextDialog declineDialog;

    /**
     * Page index handed to BasicServiceActivity when leaving; stays -1 until a detail response
     * with a handled status or a successful accept sets it.
     */
    private int jumpToPage = -1;

    /**
     * Null until the first detail response and replaced by each later one; showDetails reads its
     * newest entry and the trace screen receives the whole list.
     */
    private ArrayList<ParkServiceStub.OrderSchedule> orderSchedules;

    /**
     * Puts the id under the "order_id" key, which is the key onCreate reads back.
     */
    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailsAdviceActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());

        orderId = getIntent().getLongExtra("order_id", 0);


        backView = findViewById(R.id.back);


        submittedStateView = (CheckBox) findViewById(R.id.state_submitted);
        finishedStateView = (CheckBox) findViewById(R.id.state_finished);
        finishedLineView = findViewById(R.id.finished_line);


        curStateContainer = findViewById(R.id.cur_state_container);
        curStateTxtView = (TextView) findViewById(R.id.cur_state_txt);
        curStateDateView = (TextView) findViewById(R.id.cur_state_date);
        curStateContentView = (TextView) findViewById(R.id.cur_state_content);
        orderNumView = (TextView) findViewById(R.id.order_num);
        parkNameView = (TextView) findViewById(R.id.park);
        companyView = (TextView) findViewById(R.id.company);
        contactorView = (TextView) findViewById(R.id.contactor);
        phoneView = (TextView) findViewById(R.id.phone);
        descriptionView = (TextView) findViewById(R.id.description);
        imageContainer = findViewById(R.id.image_container);

        actionContainer = findViewById(R.id.action_container);

        updateView = findViewById(R.id.update);

        imagesDisplayer = (ImagesDisplayer) findViewById(R.id.image_displayer);


        // All four clickable views share onClick, which tells them apart by view id.
        curStateContainer.setOnClickListener(this);
        backView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);

        requestForDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, for example from the update or trace screen, so the
        // shown state is fetched again; on first open it follows the request already made in
        // onCreate.
        requestForDetail();
    }

    // Screens of other order kinds extend this one and swap the layout
    protected int layoutId() {
        return R.layout.basicservice_act_order_detail_advise;
    }

    /**
     * Protected so a subclass can fetch another detail kind; the listener's generic type has to
     * match the response class passed here.
     */
    protected void requestForDetail() {

        ParkServiceHttpClient.requestForComplaintOrderDetail(TYPE, orderId, new OrderDetailListener(
                ParkServiceStub.OrderDetailResp.class));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Goes to the list screen with jumpToPage as its page; FLAG_ACTIVITY_CLEAR_TOP
                // finishes the activities above an existing BasicServiceActivity in the task
                // instead of stacking a new one.
                Intent intent = new Intent(this, BasicServiceActivity.class);
                intent.putExtra("page", jumpToPage);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.cur_state_container:
                // Passes the current schedules, which are still null if tapped before the first
                // response arrives.
                OrderTraceActivity.startActivity(this, orderSchedules);
                break;

            case R.id.update:
                OrderUpdateComplaintActivity.startActivity(this, orderId);
                break;

            case R.id.accept:
                acceptOrder();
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

    /**
     * Response handler reused by subclasses; it keeps a loading dialog up from start to finish of
     * the request.
     */
    protected class OrderDetailListener extends BasicServiceHttpResponseListener<ParkServiceStub.OrderDetailResp> {

        public <T> OrderDetailListener(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("");
        }

        @Override
        protected void onReturnSuccess(ParkServiceStub.OrderDetailResp response) {
            ParkServiceStub.Order order = response.getOrder();

            // Copied into a new list and stored before showDetails runs, because showDetails reads
            // the newest schedule from this field.
            orderSchedules = new ArrayList<ParkServiceStub.OrderSchedule>(response.getSchedulesList());

            showDetails(order);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }


    private void acceptOrder() {
       // The hint holds a prepared acceptance message that becomes the progress text when the user
       // types nothing.
       acceptDialog  = new EditTextDialog(this, "进度描述", "您的投诉建议订单已受理，请保持电话畅通，稍后将会有专属客服为您服务。"
               , new EditTextDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(EditText editText, String editStr) {
                String result;
                // An empty field falls back to the hint, so the empty-text toast appears only if
                // the hint is empty as well.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    result = editText.getHint().toString();
                }else{
                    result = editText.getText().toString();
                }

                if (TextUtils.isEmpty(result)) {
                    showShortToast("进度描述不能为空");
                } else if (result.length() > 500) {
                    showShortToast("进度描述不能超过500个字");
                } else {
                    ParkServiceHttpClient.requestForAcceptOrder(TYPE, orderId, result, new BasicServiceSimpleResponseListener() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog("");
                        }

                        @Override
                        public void notifyError(String errorMsg) {
                            // Shows a generic submit-failed text when the server returns no
                            // message.
                            showShortToast(TextUtils.isEmpty(errorMsg) ? "提交失败":errorMsg);
                        }

                        @Override
                        protected void onReturnSuccess(ParkServiceStub.OrderDisposeResp response) {
                            showShortToast("提交成功");

                            // Re-fetches so the new status and schedule appear; showDetails also
                            // sets jumpToPage from the refreshed status, next to the 1 set here.
                            requestForDetail();
                            if (acceptDialog != null) {
                                acceptDialog.dismiss();
                            }
                            jumpToPage = 1;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        acceptDialog.show();
    }



    /**
     * Fills the screen from one order. Status 0 (submitted) and 1 (processing) show the action
     * area, 2 (finished) hides it and colours the finished line, -1 (cancelled) only hides it; any
     * other status leaves visibility, marks and jumpToPage as they were. Example: status 1 gives
     * jumpToPage 1, so leaving opens page 1.
     */
    protected void showDetails(ParkServiceStub.Order order) {
        // A null order stops here with an info dialog, and the previous content stays on screen.
        if (order == null) {
            showInfoDialog("获取不到订单详情");
            return;
        }

        switch (order.getStatus()) {
            case 0:
                //已提交
                actionContainer.setVisibility(View.VISIBLE);
                submittedStateView.setChecked(true);
                jumpToPage = 0;
                break;

            case 1:
                //处理中
                actionContainer.setVisibility(View.VISIBLE);
                submittedStateView.setChecked(true);
                jumpToPage = 1;
                break;

            case 2:
                //已完结
                actionContainer.setVisibility(View.GONE);
                submittedStateView.setChecked(true);
                finishedStateView.setChecked(true);
                finishedLineView.setBackgroundResource(R.color.common_main_color_green);
                jumpToPage = 2;
                break;

            case -1:
                //已取消
                actionContainer.setVisibility(View.GONE);
                jumpToPage = 2;
                break;
        }


        orderNumView.setText("订单号:" + order.getOrderNo());
        parkNameView.setText(order.getParkName());
        companyView.setText(order.getCompanyName());
        contactorView.setText(order.getLinkman());
        phoneView.setText(order.getLinkPhone());
        // An empty remark is shown as a placeholder meaning none.
        if(TextUtils.isEmpty(order.getRemark())){
            descriptionView.setText("无");
        }else {
            descriptionView.setText(order.getRemark());
        }

        List<ParkServiceStub.OrderPicture> pictures = order.getPicturesList();
        // The image area is shown only when the order has pictures, and each picture path is
        // passed as both arguments of showImages.
        if (!ListUtils.isEmpty(pictures)) {
            imageContainer.setVisibility(View.VISIBLE);

            ArrayList<String> thumbs = new ArrayList<>();
            for (ParkServiceStub.OrderPicture pics : order.getPicturesList()) {
                thumbs.add(pics.getPicPath());
            }

            imagesDisplayer.showImages(thumbs,thumbs);
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        // The first schedule counts as the current state; with no schedules the current-state
        // texts keep whatever they showed before.
        if (!ListUtils.isEmpty(orderSchedules)) {
            ParkServiceStub.OrderSchedule schedule = orderSchedules.get(0);
            curStateTxtView.setText(schedule.getTitle());
            curStateDateView.setText(schedule.getDescriptionTime());
            curStateContentView.setText(schedule.getRemark());
        }
    }
}
