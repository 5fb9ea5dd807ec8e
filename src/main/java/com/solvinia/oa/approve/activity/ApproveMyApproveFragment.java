/*
 * Shows my approvals as a two-page ViewPager, to-do and done, with a sliding tab strip. It reuses
 * the same layout as the applications screen. The strip is bound after the adapter so that it can
 * read tab titles and count. The adapter creates one ApproveSubFragment per requested page.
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
 * OA审批：我的审批Fragment
 */
public class ApproveMyApproveFragment extends BaseFragment {
    
    private PagerSlidingTabStrip tabMyApprove;
    private ViewPager vpMyApprove;
    
    private ApproveSubFragment subFragment;
    
    /**
     * This array sets the page count, the order of the pages and the labels on the strip.
     */
    private String[] titles = {"待办", "已办"};

    @Override
    protected int getInflateLayout() {
        return R.layout.oa_frag_approve_my_approve;
    }

    @Override
    protected void setUpView(View view) {
        tabMyApprove = (PagerSlidingTabStrip) view.findViewById(R.id.tab_my_approve);
        vpMyApprove = (ViewPager) view.findViewById(R.id.id_viewpager);
        // Nested pages need the child fragment manager, not the activity's manager.
        vpMyApprove.setAdapter(new MyApproveAdapter(getChildFragmentManager(), titles));
        tabMyApprove.setViewPager(vpMyApprove);
    }

    /**
     * "我的审批" FragmentPagerAdapter
     */
    class MyApproveAdapter extends FragmentPagerAdapter {

        private String[] _titles;
        
        /**
         * 构造方法
         */
        public MyApproveAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this._titles = titles;
        }

        @Override
        public int getCount() {
            // The count comes from the titles. Positions past 1 would fall through to default and
            // return null.
            return _titles.length;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only once per position until the fragment is destroyed.
            // subFragment keeps whichever page was built last. Both pages are identical,
            // unconfigured ApproveSubFragment instances.
            Fragment fragment = null;
            switch (position) {
            case 0:
                // "待办" fragment
                subFragment = new ApproveSubFragment();
                fragment = subFragment;
                break;
                
            case 1:
                // "已办" fragment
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
