/*
 * Lets the user add complaint text to the order whose id comes in the "orderId" extra, and sends
 * it to the park service. A text watcher keeps a "length/limit" counter up to date and cuts input
 * back to MAX_WORDS_COUNT characters. Tapping the apply container runs apply(), which checks the
 * trimmed text before sending. A reply with result 1 shows a dialog and closes the screen.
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
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

/**补充投诉
 */

public class OrderUpdateComplaintActivity extends BaseActivity {

    public static void startActivity(Context from, long orderId) {
        Intent intent = new Intent(from, OrderUpdateComplaintActivity.class);
        // The key must match the getLongExtra call in onCreate, which falls back to 0 when the
        // extra is missing.
        intent.putExtra("orderId", orderId);
        from.startActivity(intent);
    }

    private long orderId;
    private TextView detailNumView;
    private EditText detailEdit;
    private RelativeLayout applyContainer;

    private String detail;

    /**
     * The watcher uses this limit both for the counter and for trimming the text.
     */
    public static int MAX_WORDS_COUNT = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicservice_act_update_complaint);
        orderId = getIntent().getLongExtra("orderId", 0);
        detailNumView = findViewById(R.id.detail_num);
        detailEdit = findViewById(R.id.detail);
        applyContainer = findViewById(R.id.apply_container);
        applyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });

        detailEdit.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence wordNum;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the whole current text, whose length drives the counter and the limit
                // check.
                wordNum = s;//记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                int remaining = MAX_WORDS_COUNT - s.length();
                // For example, 120 characters display as "120/500".
                detailNumView.setText(String.valueOf(wordNum.length()) + "/" + String.valueOf(MAX_WORDS_COUNT));
                selectionStart = detailEdit.getSelectionStart();
                selectionEnd = detailEdit.getSelectionEnd();
                // Past the limit, the excess characters before the cursor are removed and the cursor
                // moves back by that many. For example, 501 characters with the cursor at 501 become
                // 500 with the cursor at 500. setText runs this watcher again on the shorter text.
                if (wordNum.length() > MAX_WORDS_COUNT) {
                    int excess = s.length() - MAX_WORDS_COUNT;
                    int tempSelection = Math.max(0, selectionEnd - excess);
                    s.delete(tempSelection, selectionEnd);
                    // If the cursor is near the start, fewer than the excess characters lie before
                    // it; for example, 503 characters with the cursor at 1 give tempSelection 0,
                    // delete one character to leave 502, and this step then cuts the last 2.
                    if (s.length() > MAX_WORDS_COUNT) {
                        s.delete(MAX_WORDS_COUNT, s.length());
                    }
                    detailEdit.setText(s);
                    // tempSelection is never above 500, so the cursor position always lies inside
                    // the trimmed text.
                    detailEdit.setSelection(tempSelection);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderUpdateComplaintActivity.this.finish();
            }
        });
    }

    private void apply() {
        // Trimming first means text made only of spaces counts as empty and only the trimmed text
        // is sent.
        detail = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            showInfoDialog("请输入详情描述");
        } else {
            if (detail.length() > 500) {
                showInfoDialog("最多支持500个字");
            } else {
                ParkServiceHttpClient.requestForUpdateComplaint(orderId, detail, new SuperParkServiceHttpResponseListener<ParkServiceStub.OrderDisposeResp>(ParkServiceStub.OrderDisposeResp.class) {
                    @Override
                    protected void onReturnSuccess(ParkServiceStub.OrderDisposeResp resp) {
                        // Only result 1 counts as success; a null response or any other result
                        // leaves the screen open with no message from this callback.
                        if (resp != null && resp.getCommonResp().getResult() == 1) {
                            showInfoDialog("提交成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }
    }
}
