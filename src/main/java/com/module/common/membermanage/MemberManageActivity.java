/*
 * Lists a store's members and reloads them from the server on pull-to-refresh, or when the screen
 * resumes with the static needsRefresh flag set. onCreate sets the flag so the first onResume
 * loads the list. EditMemberActivity sets it after a successful edit, so returning here refreshes
 * the list. The add button opens AddMemberActivity with the same store id, and paging is disabled.
 */
package com.module.common.membermanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.common.http.CommonHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;

public class MemberManageActivity extends BaseActivity implements PullableViewListener {

    /**
     * Static, so it is shared by all instances. Any screen can set it to request a reload at the
     * next onResume here.
     */
    public static boolean needsRefresh = false;
    private MemberAdapter adapter;
    private PullListView listView;
    private String storeUuid;
    private TextView addView;

    public static void startActivity(String uuid, Context context){
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("uuid",uuid);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_members);

        // Forces the initial load in onResume, which follows onCreate.
        needsRefresh = true;

        storeUuid = getIntent().getStringExtra("uuid");
        listView = (PullListView) findViewById(R.id.listview);

        addView = findViewById(R.id.add);

        // Loading more is switched off, so the whole server list is fetched in one request.
        listView.setPullLoadEnable(false);
        adapter = new MemberAdapter(new ArrayList<StoreBody.StoreMem>(), storeUuid, this);
        listView.setAdapter(adapter);
        listView.setPullableViewListener(this);

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMemberActivity.startActivity(storeUuid,MemberManageActivity.this);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh){
            refresh();
            // Cleared as soon as the request is sent, not when it succeeds, so a failed load is
            // not retried on the next resume.
            needsRefresh = false;
        }
    }

    private void refresh() {
        CommonHttpClient.requestStoreMembers(storeUuid, new SuperMallHttpResponseListener(StoreBody.CMDFetchStoreMemResponse.class){
            @Override
            protected void onReturnSuccess(Object body) {
                StoreBody.CMDFetchStoreMemResponse response = (StoreBody.CMDFetchStoreMemResponse) body;
                // Hands the server's member list from the response to the adapter.
                adapter.refresh(response.getMemListList());
            }

            @Override
            public void onFinish() {
                // The indicators are stopped in onFinish rather than in onReturnSuccess, so
                // stopping them does not depend on a successful response.
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {

    }
}
