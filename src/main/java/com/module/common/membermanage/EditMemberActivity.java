/*
 * Shows one store member's details and, depending on that member's role and invitation state, lets
 * the user change the member's role, enable or disable the account, or re-send an invitation with
 * a corrected phone number. The member, store id and member id arrive as intent extras set by
 * startActivity. onCreate binds the views, then showDefaultData fills them and seeds the two
 * fields that save reads, currentSelectedRole and status. Clicks on the role rows and the state
 * checkbox update those fields, and save sends them to the server with the edited name and phone.
 * On success it sets MemberManageActivity.needsRefresh so the list reloads when it resumes, then
 * closes.
 */
package com.module.common.membermanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.BaseActivity;
import com.module.common.http.CommonHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

public class EditMemberActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Role codes. save sends them as text, so SUPER becomes "2" and ROLE_NORAML becomes "3", the
     * same strings showDefaultData compares getMemRole against.
     */
    public static final int SUPER = 2;
    public static final int ROLE_NORAML = 3;
    private ImageView normalImage;
    private ImageView superImage;

    private TextView adminView;
    private StoreBody.StoreMem storeMem;
    private TextView memNameView;
    private EditText editMemNameView;

    private RelativeLayout editNameContainer;

    private TextView phoneView;
    private RelativeLayout editPhoneContainer;

    private RelativeLayout nameContainer;


    private RelativeLayout phoneContainer;

    private TextView titleView;

    private EditText editPhoneView;
    private RelativeLayout textStateContainer;
    private RelativeLayout StateContainer;

    private CheckBox accountStateView;
    private TextView stateView;
    private TextView saveView;
    private TextView textStateView;
    private RelativeLayout normalContainer;
    private RelativeLayout superContainer;
    private LinearLayout otherContainer;

    /**
     * 0 means no role has been chosen yet. It stays 0 for a member whose role is not "1", "2" or
     * "3", and save then refuses to submit until a role row is tapped.
     */
    private int currentSelectedRole = 0;
    /**
     * Starts as ENABLE and becomes DISABLE only when a joined member's status number is not 1 or
     * when the user unchecks the state box. save sends whatever value is here.
     */
    private StoreBody.MemStatus status = StoreBody.MemStatus.ENABLE;
    private String storeUuid;
    private String MemUUId;

    /**
     * The extra keys must match the ones onCreate reads. storeMem travels as a Serializable extra
     * and must not be null, because showDefaultData dereferences it without a check.
     */
    public static void startActivity(StoreBody.StoreMem storeMem,String uuid,String MemUUId,Context context){
        Intent intent = new Intent(context, EditMemberActivity.class);
        intent.putExtra("store_mem",storeMem);
        intent.putExtra("MemUUId",MemUUId);
        intent.putExtra("uuid",uuid);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_edit_member);


        storeMem = (StoreBody.StoreMem) getIntent().getSerializableExtra("store_mem");
        storeUuid = getIntent().getStringExtra("uuid");
        MemUUId = getIntent().getStringExtra("MemUUId");
        titleView = findViewById(R.id.title);

        memNameView = findViewById(R.id.member_name);
        editMemNameView = findViewById(R.id.member_edit_name);

        phoneView = findViewById(R.id.member_phone);
        editPhoneView = findViewById(R.id.member_edit_phone);

        saveView = findViewById(R.id.save);

        adminView = findViewById(R.id.super_admin);

        normalImage = findViewById(R.id.normal_role_image);
        superImage = findViewById(R.id.super_role_image);
        normalContainer = findViewById(R.id.normal_role_container);
        superContainer = findViewById(R.id.super_role_container);
        otherContainer = findViewById(R.id.other_role);

        phoneContainer = findViewById(R.id.text_phone_container);
        editPhoneContainer = findViewById(R.id.edit_phone_container);

        nameContainer = findViewById(R.id.text_name_container);
        editNameContainer = findViewById(R.id.edit_name_container);

        textStateContainer = findViewById(R.id.text_state_container);
        StateContainer = findViewById(R.id.state_container);

        accountStateView = findViewById(R.id.account_state);
        stateView = findViewById(R.id.state);

        textStateView = findViewById(R.id.text_state);

        // The role rows, the state box and the save button share the one onClick below, which
        // dispatches by view id.
        saveView.setOnClickListener(this);
        normalContainer.setOnClickListener(this);
        superContainer.setOnClickListener(this);
        accountStateView.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs last so that every view field above is already bound.
        showDefaultData();
    }

    private void showDefaultData() {

        //显示默认数据
        memNameView.setText(storeMem.getMemName()==null?"":storeMem.getMemName());
        editMemNameView.setText(storeMem.getMemName()==null?"":storeMem.getMemName());// 编辑框
        phoneView.setText(storeMem.getMemLogin()==null?"":storeMem.getMemLogin());
        editPhoneView.setText(storeMem.getMemLogin()==null?"":storeMem.getMemLogin());// 编辑框
        // Role "1" is view-only: both fields show as plain text, role choice and the state toggle
        // are hidden, and the save button is hidden, so save can never run for this member.
        if ("1".equals(storeMem.getMemRole())){//系统管理员
            //成员名称 文本显示 隐藏编辑框
            nameContainer.setVisibility(View.VISIBLE);
            editNameContainer.setVisibility(View.GONE);

            //手机号 文本显示 隐藏编辑框
            phoneContainer.setVisibility(View.VISIBLE);
            editPhoneContainer.setVisibility(View.GONE);
            otherContainer.setVisibility(View.GONE);//选择权限
            textStateContainer.setVisibility(View.VISIBLE);//文本显示状态
            StateContainer.setVisibility(View.GONE);
            adminView.setVisibility(View.VISIBLE);//系统管理员
            saveView.setVisibility(View.GONE);//保存按钮

            titleView.setText("查看成员");

        }else if ("2".equals(storeMem.getMemRole())) {//超级管理员

            superImage.setVisibility(View.VISIBLE);
            // Preselects the member's current role so save works without a tap. For role "2",
            // currentSelectedRole 2 is sent back as "2".
            currentSelectedRole = SUPER;

            // getCheckStatus and getMemStatus are not null-checked. Check status numbers other
            // than 0 and 1 fall to default and leave the layout's own visibility in place.
            switch (storeMem.getCheckStatus().getNumber()){

                case 0://已加入
                    phoneContainer.setVisibility(View.VISIBLE);
                    editPhoneContainer.setVisibility(View.GONE);
                    // Only a status number of exactly 1 counts as enabled. Any other number
                    // unchecks the box and sets status to DISABLE, so saving without changes keeps
                    // the account disabled.
                    if (storeMem.getMemStatus().getNumber() == 1){
                        stateView.setText("已启用");
                    }else {
                        accountStateView.setChecked(false);
                        status = StoreBody.MemStatus.DISABLE;
                        stateView.setText("已停用");

                    }
                    break;
                // For a pending invitation, the phone edit container is left as the layout has it
                // and the save button becomes a re-invite action. The state toggle is swapped for
                // read-only text, so status keeps its initial ENABLE.
                case 1://邀请中
                    textStateView.setText("等待确认");
                    saveView.setVisibility(View.VISIBLE);
                    saveView.setText("重新邀请");
                    textStateContainer.setVisibility(View.VISIBLE);
                    StateContainer.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }else if ("3".equals(storeMem.getMemRole())) {//普通管理员

            normalImage.setVisibility(View.VISIBLE);
            currentSelectedRole = ROLE_NORAML;

            switch (storeMem.getCheckStatus().getNumber()){

                case 0://已加入
                    phoneContainer.setVisibility(View.VISIBLE);
                    editPhoneContainer.setVisibility(View.GONE);
                    if (storeMem.getMemStatus().getNumber() == 1){
                        stateView.setText("已启用");
                    }else {
                        accountStateView.setChecked(false);
                        status = StoreBody.MemStatus.DISABLE;
                        stateView.setText("已停用");

                    }
                    break;
                case 1://邀请中
                    textStateView.setText("等待确认");
                    saveView.setVisibility(View.VISIBLE);
                    saveView.setText("重新邀请");
                    textStateContainer.setVisibility(View.VISIBLE);
                    StateContainer.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        }else {
            // Same handling as the role branches above, but no role image is shown and
            // currentSelectedRole stays 0.
            switch (storeMem.getCheckStatus().getNumber()){

                case 0://已加入
                    phoneContainer.setVisibility(View.VISIBLE);
                    editPhoneContainer.setVisibility(View.GONE);
                    if (storeMem.getMemStatus().getNumber() == 1){
                        stateView.setText("已启用");
                    }else {
                        accountStateView.setChecked(false);
                        status = StoreBody.MemStatus.DISABLE;
                        stateView.setText("已停用");

                    }
                    break;
                case 1://邀请中
                    textStateView.setText("等待确认");
                    saveView.setVisibility(View.VISIBLE);
                    saveView.setText("重新邀请");
                    textStateContainer.setVisibility(View.VISIBLE);
                    StateContainer.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.super_role_container:
                superImage.setVisibility(View.VISIBLE);
                normalImage.setVisibility(View.GONE);
                currentSelectedRole = SUPER;
                break;
            case R.id.normal_role_container:
                normalImage.setVisibility(View.VISIBLE);
                superImage.setVisibility(View.GONE);
                currentSelectedRole = ROLE_NORAML;
                break;
            // A CheckBox has already toggled itself before its click listener runs, so isChecked
            // here reports the new state.
            case R.id.account_state:
                if (accountStateView.isChecked()){
                    status = StoreBody.MemStatus.ENABLE;
                    stateView.setText("已启用");
                }else {
                    status = StoreBody.MemStatus.DISABLE;
                    stateView.setText("已停用");
                }
                break;
            case R.id.save:
                save();
                break;
        }
    }

    private void save(){
        String memName = editMemNameView.getText().toString().trim();
        // Stays null unless the member is still invited, so joined members are submitted without a
        // phone number.
        String memLoginTel = null;
        String memRole = String.valueOf(currentSelectedRole);

        // Also reached for a member with an unrecognised role who has not tapped a role row.
        if (currentSelectedRole == 0){
            showInfoDialog("请选择权限");
        }else {
            if (storeMem.getCheckStatus().getNumber() == 1){
                memLoginTel = editPhoneView.getText().toString().trim();
                if(TextUtils.isEmpty(memLoginTel)){
                    showInfoDialog("请填写手机号码");
                    return;
                }

                // Only the length is checked. For example, a 10-digit entry is rejected, while any
                // 11-character text passes.
                if(memLoginTel.length() != 11){
                    showInfoDialog("请输入正确的手机号码");
                    return;
                }
            }

            // Only the phone is validated, so an emptied name is sent as an empty string.
            CommonHttpClient.editStoreMembers(storeUuid, memName,MemUUId,memLoginTel,memRole,status, new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class){

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opened here is closed in onFinish below.
                    showLoadingDialog("正在提交修改");
                }

                @Override
                protected void onReturnSuccess(Object body) {
                    // Uses the application context so the toast can still show after this activity
                    // finishes on the next lines.
                    Toast.makeText(MyApplication.getApp(), "修改成功", Toast.LENGTH_SHORT).show();
                    // Flags the list screen to reload in its onResume, which runs after this
                    // activity finishes.
                    MemberManageActivity.needsRefresh  = true;
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        }
    }
}
