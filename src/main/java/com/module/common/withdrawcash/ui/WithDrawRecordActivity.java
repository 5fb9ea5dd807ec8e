/*
 * Shows a pull-to-refresh, pageable list of withdrawal records for the store id and type passed in
 * the launching Intent. onCreate reads both extras, wires the adapter and list, and loads the
 * first page at once. refresh clears the cursor lastIndex before asking for a page, while load
 * sends the cursor stored by the last successful page. One inner listener class serves both calls:
 * its isRefresh flag decides whether rows replace or extend the adapter's data. On success it
 * stores the new cursor and turns on load-more, and on finish it stops both pull indicators and
 * closes the loading dialog.
 */
package com.module.common.withdrawcash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.http.JsonHttpResponseListener;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.common.withdrawcash.adapter.RecordAdapter;
import com.module.common.withdrawcash.bean.RecordResponse;
import com.module.common.withdrawcash.http.WithDrawHttpClient;

import java.util.ArrayList;

public class WithDrawRecordActivity extends BaseActivity implements PullableViewListener {

    private PullListView listView;
    private RecordAdapter adapter;
    private String storeUUID;
    private String type;
    /**
     * Paging cursor sent with every request. Null asks for the first page, refresh resets it to
     * null, and it is overwritten only when a page arrives with a non-null list.
     */
    private String lastIndex;

    /**
     * The extra keys "uuid" and "type" must match the keys onCreate reads, or both fields end up
     * null and null is passed on to the request.
     */
    public static void startActivity(String uuid, String type, Context context) {
        Intent intent = new Intent(context, WithDrawRecordActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeUUID = getIntent().getStringExtra("uuid");
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.mall_act_withdraw_record);

        listView = (PullListView) findViewById(R.id.listview);
        // The adapter starts empty and is filled only by the response listener.
        adapter = new RecordAdapter(new ArrayList<>(), this);
        listView.setAdapter(adapter);

        listView.setPullableViewListener(this);

        // Load-more starts disabled and is turned on once a page has loaded.
        listView.setPullLoadEnable(false);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs the first request straight from onCreate, so the list fills without a pull gesture.
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // Clearing the cursor first makes this request start from the beginning; the listener then
        // replaces the adapter's rows instead of appending.
        lastIndex = null;
        WithDrawHttpClient.requestWithDrawRecord(storeUUID, type, lastIndex, new RequestWithDarwRecordResponseListener(RecordResponse.class, true));
    }

    private void load() {
        // Reuses the cursor from the previous page. Load-more stays disabled until a page
        // succeeds, so in normal use a cursor is already set here.
        WithDrawHttpClient.requestWithDrawRecord(storeUUID, type, lastIndex, new RequestWithDarwRecordResponseListener(RecordResponse.class, false));
    }

    @Override
    public void onLoadMore() {
        load();
    }


    private class RequestWithDarwRecordResponseListener extends JsonHttpResponseListener<RecordResponse> {

        /**
         * Chosen per request: true sends the list to adapter.refresh (replace), false sends it to
         * adapter.load (append).
         */
        private boolean isRefresh = true;

        public RequestWithDarwRecordResponseListener(Class<RecordResponse> resultType, boolean isRefresh) {
            super(resultType);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("正在加载");
        }

        @Override
        protected void onPreProcessSuccess(RecordResponse jsonObject) {
            // A null response, a result of "1" with a null extendObject, and a null list each end
            // in an info dialog with no change to the data or the cursor.
            if (jsonObject == null) {
                showInfoDialog("加载失败");
            } else if ("1".equals(jsonObject.getResult())) {
                if (jsonObject.getExtendObject() == null) {
                    showInfoDialog("加载失败");
                } else if (jsonObject.getExtendObject().getList() == null) {
                    showInfoDialog("请求失败");
                } else {
                    if (isRefresh) {
                        adapter.refresh(jsonObject.getExtendObject().getList());
                    } else {
                        adapter.load(jsonObject.getExtendObject().getList());
                    }
                    // The server's last index becomes the next cursor as text. For example, if it
                    // reports 20, the next onLoadMore sends "20".
                    lastIndex = String.valueOf(jsonObject.getExtendObject().getLastIndex());
                    // Load-more is switched on after the first good page, and the shown code never
                    // turns it off again.
                    listView.setPullLoadEnable(true);
                }
            } else {
                // Any result other than "1" shows the server's message as a toast, or falls back
                // to a generic dialog when the message is empty.
                if (TextUtils.isEmpty(jsonObject.getMessage())) {
                    showInfoDialog("加载失败");
                } else {
                    Toast.makeText(WithDrawRecordActivity.this, jsonObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            showInfoDialog("加载失败");
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped whichever gesture started the request, so neither
            // spinner is left running.
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            dismissLoadingDialog();
        }
    }

}
