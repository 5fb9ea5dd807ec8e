package com.solvinia.oa.approve.activity;

import android.support.v4.app.Fragment;

/**
 * A page of the older approval tabs (ApproveMyApplyFragment, ApproveMyApproveFragment), which no
 * screen opens; the live tabs use Approve_MyApproval_Fragment and Approve_MyApply_Fragment.
 */
public class ApproveSubFragment extends Fragment {
}
