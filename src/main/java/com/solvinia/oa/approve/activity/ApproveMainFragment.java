/*
 * Hosts two child lists, my approvals and my applications, in one container and switches between
 * them with two radio buttons. The list objects are built on first use and then reused. The
 * approval list reports its inner tab through hide(), which shows or hides the sort icon. The sort
 * dialog calls back into approveByNew or approveByOld to re-query that list. The search button and
 * the result from the create-approval screen (request code 0) are routed by the selected tab and
 * by the returned action.
 */
package com.solvinia.oa.approve.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.frame.FragmentIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ApproveMainFragment extends BaseFragment implements View.OnClickListener,
        DialogManager.OnApproveOrderListener, Approve_MyApproval_Fragment.HideOrderBtnAction {
    /**
     * Both stay null until showFragment first builds them. setUpView builds the approval one, so
     * later callbacks can use it directly.
     */
    private Approve_MyApproval_Fragment myApproveFragment;
    private Approve_MyApply_Fragment myApplyFragment;

    /**
     * titleTab is 0 for my approvals and 1 for my applications, and it picks the search screen.
     * orderTag is 0 after sorting by newest and 1 after sorting by oldest.
     */
    private int titleTab = 0;
    private int orderTag = 1;

    private Button btnAddNewApprove = null;
    private Button btnApproveSearch = null;
    private RadioButton btnMyApprove = null;
    private RadioButton btnMyApply = null;

    private ImageView ivApproveOrder = null;

    /**
     * Intent extra key that carries the current inner tab position to either search screen.
     */
    public static final String TAB_TAG = "_approve_tab_tag";

    @Override
    protected int getInflateLayout() {
        return R.layout.oa_frag_approve_main;
    }

    @Override
    protected void setUpView(View view) {
        // Set the back button.
        setBackButton(view.findViewById(R.id.id_back));

        btnAddNewApprove = (Button) view.findViewById(R.id.btn_create_approve);
        btnMyApprove = (RadioButton) view.findViewById(R.id.rb_my_approve);
        btnMyApply = (RadioButton) view.findViewById(R.id.rb_my_apply);
        btnApproveSearch = (Button) view.findViewById(R.id.btn_approve_search);
        ivApproveOrder = (ImageView) view.findViewById(R.id.iv_approve_order);

        // The approval tab starts selected, matching the showFragment(0) call at the end of setup.
        btnMyApprove.setChecked(true);
        btnMyApply.setChecked(false);

        // Init all listener.
        btnAddNewApprove.setOnClickListener(this);
        btnMyApprove.setOnClickListener(this);
        btnMyApply.setOnClickListener(this);
        btnApproveSearch.setOnClickListener(this);
        ivApproveOrder.setOnClickListener(this);

        // This creates myApproveFragment, which the sort, remove and result handlers rely on being
        // non-null.
        showFragment(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the support Fragment's private child manager after detach, so the detached manager
        // is dropped. If the library lacks that field, the RuntimeException crashes the detach.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only positions 0 and 1 do anything. The radio buttons are set here too, so switches made
     * from code, such as from onActivityResult, keep the buttons in step.
     */
    private void showFragment(int position) {
        if (position == 0) {
            btnMyApprove.setChecked(true);
            btnMyApply.setChecked(false);
            if (myApproveFragment == null) {
                myApproveFragment = Approve_MyApproval_Fragment.newInstance();
                // Registers this fragment so the approval list can call hide() when its inner tab
                // changes.
                myApproveFragment.setHideListener(this);
            }
            // The commit allows state loss so the swap still runs if it happens after the host has
            // saved its state, for example while handling an activity result.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.approve_frag_container, myApproveFragment)
                    .commitAllowingStateLoss();
        } else if (position == 1) {
            btnMyApprove.setChecked(false);
            btnMyApply.setChecked(true);
            if (myApplyFragment == null) {
                myApplyFragment = Approve_MyApply_Fragment.newInstance();
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.approve_frag_container, myApplyFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_create_approve:
            Intent intent0 = new Intent(getActivity(), FormListActivity.class);
            startActivityForResult(intent0, 0);
            break;

        case R.id.rb_my_approve:
            titleTab = 0;
            showFragment(0);
            // The sort icon is shown only when the approval list's shared curPos is 0. Any other
            // tab hides it.
            if (Approve_MyApproval_Fragment.curPos == 0) {
                ivApproveOrder.setVisibility(View.VISIBLE);
            } else {
                ivApproveOrder.setVisibility(View.GONE);
            }
            break;

        case R.id.rb_my_apply:
            titleTab = 1;
            showFragment(1);
            // The applications list never offers sorting.
            ivApproveOrder.setVisibility(View.GONE);
            break;

        case R.id.btn_approve_search:
            if (titleTab == 0) {
                jumpToApproveSearchAct();
            } else if (titleTab == 1) {
                jumpToApplySearchAct();
            }
            break;

        case R.id.iv_approve_order:
            showOrderDialog();
            break;

        default:
            break;
        }
    }

    private void showOrderDialog() {
        // The current orderTag is passed in, and the dialog answers through approveByNew or
        // approveByOld.
        Dialog dialog = DialogManager.getApproveOrderDialog(getActivity(), this, orderTag);
        dialog.show();
    }

    private void jumpToApproveSearchAct() {
        Intent intent = new Intent(getActivity(), ActSolviniaApproveSearch.class);
        intent.putExtra(TAB_TAG, Approve_MyApproval_Fragment.curPos);
        startActivity(intent);
    }

    private void jumpToApplySearchAct() {
        Intent intent = new Intent(getActivity(), ActSolviniaApplySearch.class);
        intent.putExtra(TAB_TAG, myApplyFragment.curPos);
        startActivity(intent);
    }

    // 按最新排序
    @Override
    public void approveByNew() {
        // Newest first maps to "desc". For example, choosing newest sets orderTag 0, and the next
        // dialog gets 0.
        orderTag = 0;
        myApproveFragment.getApproveListByOrder("desc");
    }

    // 按最久排序
    @Override
    public void approveByOld() {
        orderTag = 1;
        myApproveFragment.getApproveListByOrder("asc");
    }

    @Override
    public void hide(int pos) {
        // Positions other than 0 and 1 leave the icon as it is.
        if (pos == 0) {
            ivApproveOrder.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            ivApproveOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("ZLOVE", "ApproveMain OnActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 当点击 "OA审批" 按钮成功发起办事流程，显示本办事页面 [ 我的申请 ] Fragment 并刷新
        if(resultCode == Activity.RESULT_OK  && requestCode == 0){
            if (data.hasExtra("action")) {
                ActResultAction action = (ActResultAction) data.getSerializableExtra("action");
                if (action == ActResultAction.show_myapply_and_refresh) {
                    // showFragment(1) runs first so that myApplyFragment exists before it is
                    // refreshed.
                    showFragment(1);
                    myApplyFragment.refreshInProcessApplyListByOrder("desc");
                } else if (action == ActResultAction.show_draft_and_refresh) {
                    startActivity(new FragmentIntent(getActivity(), Approve_Draft.class).getIntent());
                } else if (action != null && action == ActResultAction.remove && data.hasExtra("item")) {
                    ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");
                    myApproveFragment.refreshApproveListByOrder(item);
                }
            }
        }
    }

    /**
     * Passes each bean to the approval list one at a time. An empty list changes nothing.
     */
    public void removeItems(ArrayList<ApproveListItemUIBean> itemUIBeans) {
        for (ApproveListItemUIBean bean : itemUIBeans) {
            myApproveFragment.refreshApproveListByOrder(bean);
        }
    }
}
