/*
 * Lets the user record the outcome of a meeting-room order and submit it. The order id comes from
 * the launching Intent. A dialog on the state view sets serviceStatus to success or failure and
 * shows or hides the room-name field. A text watcher caps the detail text at MAX_WORDS_COUNT
 * characters and keeps a live count. Tapping the apply area validates both fields and sends them
 * through ParkServiceHttpClient; the screen closes after a reply whose common result is 1.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.oa.common.widget.DialogManager;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

/**
 * 预约的状态更新
 *
 */
public class OrderUpdateMeetingRoomActivity extends BaseActivity {

    private RelativeLayout roomNameContainer;
    private RelativeLayout applyContainer;
    private TextView stateView;
    private EditText detailEdit;
    private EditText roomNameEdit;
    public static int MAX_WORDS_COUNT = 500;
    private TextView detailNumView;
    /**
     * 0 means no outcome chosen yet, 1 means success and -1 means failure; apply() refuses to
     * submit while it is still 0.
     */
    private int serviceStatus = 0;
    private String detail;
    private String roomName;
    /**
     * Read in onCreate from the "orderId" extra, falling back to 0 when the extra is absent.
     */
    private long orderId;

    /**
     * The "orderId" extra key written here must match the key read in onCreate.
     */
    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderUpdateMeetingRoomActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        setContentView(R.layout.basicservice_act_update_room);
        stateView = (TextView) findViewById(R.id.state);
        detailNumView = (TextView) findViewById(R.id.detail_num);
        detailEdit = (EditText) findViewById(R.id.detail);
        roomNameEdit = (EditText) findViewById(R.id.room_name);
        roomNameContainer = (RelativeLayout) findViewById(R.id.room_name_container);
        applyContainer = (RelativeLayout) findViewById(R.id.apply_container);

        applyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        // Keeps the detail counter current and trims input that goes past MAX_WORDS_COUNT.
        detailEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            // Set in onTextChanged, which runs before afterTextChanged, so afterTextChanged reads
            // the text after the edit.
            private CharSequence wordNum;// 记录输入的字数

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = MAX_WORDS_COUNT - s.length();
                // The counter shows current length over the cap, e.g. "12/500" after twelve
                // characters.
                detailNumView.setText(String.valueOf(wordNum.length()) + "/" + String.valueOf(MAX_WORDS_COUNT));
                selectionStart = detailEdit.getSelectionStart();
                selectionEnd = detailEdit.getSelectionEnd();
                // On overflow, one character just before the cursor is deleted: typing one
                // character at the end of 500 puts the cursor at 501, and delete(500, 501) brings
                // the text back to 500.
                if (wordNum.length() > MAX_WORDS_COUNT) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    detailEdit.setText(s);
                    detailEdit.setSelection(tempSelection);
                }
            }
        });

        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first button marks success and reveals the room-name field. The second marks
                // failure and hides it. Cancel leaves the current status and field untouched.
                DialogManager.updateDialog(OrderUpdateMeetingRoomActivity.this, "预约成功", "预约失败", new DialogManager.OnUpdateBtnClickListener() {
                    @Override
                    public void onUpdateOneAction() {
                        serviceStatus = 1;
                        stateView.setText("预约成功");
                        roomNameContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onUpdateTwoAction() {
                        serviceStatus = -1;
                        stateView.setText("预约失败");
                        roomNameContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelUpdateAction() {

                    }
                }).show();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void apply() {
        // Both values are trimmed first, so input made only of spaces counts as empty.
        detail = detailEdit.getText().toString().trim();
        roomName = roomNameEdit.getText().toString().trim();

        // Checks run in order: detail present, detail at most 500 characters, then the rule for
        // the chosen status. The first failing check shows its message and stops the submit.
        if (TextUtils.isEmpty(detail)) {
            showInfoDialog("请输入详情描述");
        } else if (detail.length() > 500) {
            showInfoDialog("最多支持500个字");
        } else {
            // Success also needs a room name of 1 to 20 characters after trimming.
            if (serviceStatus == 1) {       // 成功
                if (TextUtils.isEmpty(roomName)) {
                    showInfoDialog("请输会议室名称");
                    return;
                }
                if (roomName.length() > 20) {
                    showInfoDialog("最多支持20个字");
                    return;
                }
            } else if (serviceStatus == -1) {  // 失败
                // On failure the room name is sent as null, whatever the hidden field still holds.
                roomName = null;
            } else {
                showInfoDialog("请选择服务状态");
                return;
            }
            // Sends orderId, detail, roomName and serviceStatus, and parses the reply as
            // OrderDisposeResp.
            ParkServiceHttpClient.requestForUpdateMeetingRoom(orderId, detail, roomName, serviceStatus, new SuperParkServiceHttpResponseListener<ParkServiceStub.OrderDisposeResp>(ParkServiceStub.OrderDisposeResp.class) {
                @Override
                protected void onReturnSuccess(ParkServiceStub.OrderDisposeResp result) {
                    // Only a common result of 1 shows the toast and closes the screen; any other
                    // reply leaves the screen open with no message from this code.
                    if (result != null && result.getCommonResp().getResult() == 1) {
                        showShortToast("提交成功");
                        finish();
                    }
                }
            });
        }
    }
}
