/*
 * Shows market goods grouped by category, one MallProductMarketListFragment per category tab.
 * onCreate first installs an adapter over an empty list, so no pages are shown, and then fetches
 * the categories. When the reply arrives, showCategory swaps in a new adapter over the returned
 * categories and binds the tab strip. getItem creates each page's fragment and records it in
 * mFragmentMap by position. refreshFragment uses that map to reload only the current tab when
 * onResume finds the static needsRefresh flag set.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnetro.ui.PagerSlidingTabStrip;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城
 */
public class MallProductMarketActivity extends BaseActivity {

    private InnerPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Keyed by page position; an entry is written only when getItem creates a fragment for that
     * position.
     */
    private Map<Integer, MallProductMarketListFragment> mFragmentMap = new HashMap<Integer, MallProductMarketListFragment>();

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedsRefresh()) {
            setNeedsRefresh(false);
            refreshFragment();
        }
    }

    public void refreshFragment() {
        // Null if no fragment has been created for the current position yet, e.g. before the
        // categories have loaded.
        MallProductMarketListFragment fragment = mFragmentMap.get(viewPager.getCurrentItem());
        // Detached fragments are skipped.
        if (fragment != null && !fragment.isDetached()) {
            fragment.refresh();
        }
    }

    /**
     * Static, so it is shared by all instances and can be set while this screen is not in front.
     */
    private static boolean needsRefresh = false;

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public static void setNeedsRefresh(boolean needsRefresh) {
        MallProductMarketActivity.needsRefresh = needsRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_product_market);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // An empty list gives a count of 0, so the pager shows no pages until the categories
        // arrive.
        adapter = new InnerPagerAdapter(getSupportFragmentManager(), new ArrayList<StoreBody.Category>());
        viewPager.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MallProductMarketSearchActivity.class);
            }
        });
        //获取分类
        requestForCategory();
    }

    private void requestForCategory() {
        MallHttpClient.requestForMarketCategory(new RequestForCategoryListener(StoreBody.CmdFetchStoreCategoryResponse.class));
    }

    private void showCategory(StoreBody.CmdFetchStoreCategoryResponse resp) {
        List<StoreBody.Category> categoryList = resp.getCategoryListList();
        // A new adapter replaces the empty one, and the tab strip is bound only here, once the
        // categories exist.
        viewPager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager(), categoryList));
        tabs.setViewPager(viewPager);
    }

    public class InnerPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        private List<StoreBody.Category> categoryList;

        public InnerPagerAdapter(FragmentManager fm, List<StoreBody.Category> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public int getPageIconResId(int position) {
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below the list size; each page's fragment is bound to that
            // category's id.
            MallProductMarketListFragment fragment = MallProductMarketListFragment.newInstance(categoryList.get(position).getCtgyId());
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0.
            return ListUtils.isEmpty(categoryList) ? 0 : categoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty list gives an empty title.
            return ListUtils.isEmpty(categoryList) ? "" : categoryList.get(position).getCtgyName();
        }

        public void refresh(List<StoreBody.Category> categoryList) {
            // This changes the list handed to the constructor in place and then tells the pager
            // that the data has changed.
            this.categoryList.clear();
            this.categoryList.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    private class RequestForCategoryListener extends SuperMallHttpResponseListener {

        public <T> RequestForCategoryListener(Class<T> clazz) {
            super(clazz);
        }

        @Override
        protected void onReturnSuccess(Object body) {
            StoreBody.CmdFetchStoreCategoryResponse resp = (StoreBody.CmdFetchStoreCategoryResponse) body;
            // Every successful category fetch rebuilds the pager from the returned list.
            showCategory(resp);
        }
    }
}
