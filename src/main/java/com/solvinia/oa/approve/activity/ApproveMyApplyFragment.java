/*
 * Shows my applications as a two-page ViewPager, in progress and finished, with a sliding tab
 * strip over it. The strip takes its tabs from the pager's adapter. The adapter builds a new
 * ApproveSubFragment for each page the pager asks for.
 */
package com.solvinia.oa.approve.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.common.wediget.PagerSlidingTabStrip;

/**
 * OA审批：我的申请Fragment
 */
public class ApproveMyApplyFragment extends BaseFragment {
    
    private PagerSlidingTabStrip tabMyApprove;
    private ViewPager vpMyApprove;
    
    private ApproveSubFragment subFragment;
    
    /**
     * The order of this array sets the page count, the page order and the tab labels.
     */
    private String[] titles = {"审批中", "已结束"};

    @Override
    protected int getInflateLayout() {
        return R.layout.oa_frag_approve_my_approve;
    }

    @Override
    protected void setUpView(View view) {
        tabMyApprove = (PagerSlidingTabStrip) view.findViewById(R.id.tab_my_approve);
        vpMyApprove = (ViewPager) view.findViewById(R.id.id_viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vpMyApprove.setAdapter(new MyApplyAdapter(getChildFragmentManager(), titles));
        // The adapter must already be set, since the strip reads titles and count from it.
        tabMyApprove.setViewPager(vpMyApprove);
    }

    /**
     * "我的申请" FragmentPagerAdapter
     */
    class MyApplyAdapter extends FragmentPagerAdapter {

        private String[] _titles;
        
        /**
         * 构造方法
         */
        public MyApplyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this._titles = titles;
        }

        @Override
        public int getCount() {
            // The count follows the titles, but getItem handles only 0 and 1, so a third title
            // would produce a null page.
            return _titles.length;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions it has no fragment for yet. subFragment
            // keeps the last one built, which is not necessarily the visible page. Both cases
            // build the same class with no arguments.
            Fragment fragment = null;
            switch (position) {
            case 0:
                // "审批中" fragment
                subFragment = new ApproveSubFragment();
                fragment = subFragment;
                break;
                
            case 1:
                // "已结束" fragment
                subFragment = new ApproveSubFragment();
                fragment = subFragment;
                break;

            default:
                break;
            }
            return fragment;
        }
    }
}
