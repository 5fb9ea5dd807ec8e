/*
 * Hosts a two-tab pager of the store's goods lists, on sale and off sale, each a
 * MallProductManageListFragment built with a goods status and its tab position. After each load,
 * the fragment reports its total count back through resetTab, so the tab titles show counts. A
 * static needsRefresh flag, which other code can set through setNeedsRefresh, makes onResume
 * reload both lists once and then clear the flag. The add button opens a dialog that either starts
 * the market picker or shows a notice, and the search button starts the search screen.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnetro.ui.PagerSlidingTabStrip;
import com.galnetro.ui.adapter.TitleViewPagerAdapter;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.mall.ui.dialog.AddProductDialog;
import com.pb.oshop.StoreBody;

//商品管理主界面
public class MallProductManageActivity extends BaseActivity {

    private ViewPager viewPager;
    private InnerPagerAdapter adapter;
    //title 数组
    private static String[] TAB_TITLES = new String[] { "出售中","已下架" };
    /**
     * Static, so it can be set while this screen is not in front; it is shared by every instance
     * of this activity.
     */
    private static boolean needsRefresh = false;
    private PagerSlidingTabStrip tabs;

    /**
     * Created in onCreate, but instantiateItem may replace them with the instances the pager
     * actually shows.
     */
    private MallProductManageListFragment onSaleFragment, offSaleFragment;

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedsRefresh()) {
            // Cleared before refreshing, so one set of the flag triggers only one reload.
            setNeedsRefresh(false);
            refreshFragment();
        }
    }

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public static void setNeedsRefresh(boolean needsRefresh) {
        MallProductManageActivity.needsRefresh = needsRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_products_manage);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        adapter = new InnerPagerAdapter(getSupportFragmentManager(), TAB_TITLES);
        viewPager.setAdapter(adapter);

        // Positions 0 and 1 must match the tab indices used by getFragment and resetTab.
        onSaleFragment = MallProductManageListFragment.newInstance(StoreBody.GoodsStatus.UP, 0);
        offSaleFragment = MallProductManageListFragment.newInstance(StoreBody.GoodsStatus.DOWN, 1);

        // Done after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        tabs.setViewPager(viewPager);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加商品
                new AddProductDialog(MallProductManageActivity.this, new AddProductDialog.AddProductDialogListener(){
                    public void pickFromMarket(){
                        //从商城选
                        startActivityForResult(MallProductMarketActivity.class, 102);
                    }
                    public void createNewProduct(){
                        //创建商品
                        showInfoDialog("目前自营商品只在Web端开放,APP版敬请期待.");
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
        //搜索
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(MallProductManageSearchActivity.class, 101);
            }
        });
    }

    //刷新列表
    public void refreshFragment() {
        // The isAdded check skips fragments not yet attached; their refresh would need a list and
        // adapter that are only built in onCreateView.
        if (onSaleFragment != null && onSaleFragment.isAdded()) {
            onSaleFragment.refresh();
        }
        if (offSaleFragment != null && offSaleFragment.isAdded()) {
            offSaleFragment.refresh();
        }
    }

    private class InnerPagerAdapter extends TitleViewPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        public InnerPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public int getPageIconResId(int position) {
            return 0;
        }

        @Override
        public Fragment getFragment(int position) {
            Fragment fragment;
            // Positions outside 0 and 1 get a new fragment with no arguments, so that fragment has
            // no status.
            switch (position) {
                case 0:
                    fragment = onSaleFragment;
                    break;
                case 1:
                    fragment = offSaleFragment;
                    break;
                default:
                    fragment = new MallProductManageListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The item returned by super may be a different instance from the one getFragment
            // gave, so the fields are pointed at whatever is actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                onSaleFragment = (MallProductManageListFragment) item;
            } else if (position == 1) {
                offSaleFragment = (MallProductManageListFragment) item;
            }
            return item;
        }
    }

    /**
     * A count of zero or less shows the bare title, and otherwise the count is appended, e.g.
     * position 0 with count 5 gives "出售中(5)"; any position other than 0 is treated as the off-sale
     * tab.
     */
    public void resetTab(int position, int count) {
        if (count <= 0) {
            if (position == 0) {
                tabs.resetTabTitle(position, "出售中");
            }
            else {
                tabs.resetTabTitle(position, "已下架");
            }
        }
        else {
            if (position == 0) {
                tabs.resetTabTitle(position, "出售中(" + count + ")");
            }
            else {
                tabs.resetTabTitle(position, "已下架(" + count + ")");
            }
        }
    }
}
