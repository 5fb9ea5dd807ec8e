/*
 * Hosts a two-tab pager for pending orders and interested customers, with settings and search
 * buttons above it. The two child fragments are cached in fields from both getItem and
 * instantiateItem. This lets activity results and refresh requests reach the live instances. Each
 * activity result is forwarded to both children, and both are refreshed after an accepted-order
 * result or a confirmed park change from settings. The class also serves as the order fragment's
 * listener: it shows the order count in the first tab title, refreshes the customer list and
 * toggles the add-customer button.
 */
package com.fenvator.frag;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsCustomerSearch;
import com.fenvator.act.ActMerchantsSetting;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.LogUtil;
import com.fenvator.base.widget.PagerSlidingTabStrip;
import com.fenvator.constant.IntentKey;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, MerchantsOrderFragment.ShowTotalCountListener {
    /**
     * TITLES is indexed by pager position, and its order must match the cases in getItem.
     * TAB_COUNT must not exceed its length.
     */
    private static final String[] TITLES = new String[]{"待接订单", "意向客户"};
    private static final int TAB_COUNT = 2;

    private ImageView searchView;

    private View settingView = null;

    private PagerSlidingTabStrip tabMerchantsHead;
    private ViewPager viewPager;

    private MerchantsOrderFragment orderFragment;

    private MerchantsCustomerFragment customerFragment;

    private MerchantsMainPagerAdapter pagerAdapter;

    /**
     * Holds the flag from the latest settings result. It is only read inside onActivityResult.
     */
    private boolean isParkChange = false;

    @Override
    protected int getInflateLayout() {
        return R.layout.fenvator_frag_merchants_main;
    }

    @Override
    protected void setUpView(View view) {
        searchView = (ImageView) view.findViewById(R.id.iv_search);
        searchView.setOnClickListener(this);
        settingView = view.findViewById(R.id.iv_setting);
        settingView.setOnClickListener(this);
        tabMerchantsHead = (PagerSlidingTabStrip) view.findViewById(R.id.tab_ibs_head);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        pagerAdapter = new MerchantsMainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabMerchantsHead.setViewPager(viewPager);

        tabMerchantsHead.setOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, against the two views stored in setUpView.
        if (v == settingView) {
            Intent intent = new Intent(getActivity(), ActMerchantsSetting.class);
            // Started for a result so that onActivityResult can check whether the park changed.
            startActivityForResult(intent, IntentKey.REQUEST_CODE_CHANGE_PARK);
        } else if (v == searchView) {
            Intent intent = new Intent(getActivity(), ActMerchantsCustomerSearch.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("ZLOVE", "MerchantsMainFragment");
        // Each result goes to whichever children exist, whatever the request code or result. A
        // child is null until the pager has created it.
        if (orderFragment != null) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customerFragment != null) {
            customerFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Both branches need RESULT_OK. A park change also needs the "_is_park_change" extra to be
        // true, while an accepted order refreshes without reading data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentKey.REQUEST_CODE_CHANGE_PARK && data != null) {
                isParkChange = data.getBooleanExtra("_is_park_change", false);
                if (isParkChange) {

                    if (orderFragment != null) {
                        orderFragment.onRefresh();
                    }

                    if (customerFragment != null) {
                        customerFragment.onRefresh();
                    }
                }
            } else if (requestCode == IntentKey.REQUEST_CODE_ACCEPT_ORDER) {

                if (orderFragment != null) {
                    orderFragment.onRefresh();
                }

                if (customerFragment != null) {
                    customerFragment.onRefresh();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The search icon is hidden on the orders tab and shown on any other.
        if (arg0 == 0) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void showCount(long count) {
        // Examples: 5 gives "待接订单(5)", 150 gives "待接订单(99+)", and 0 or a negative count gives the
        // bare title.
        if (count > 0 && count <= 99) {
            tabMerchantsHead.reSetTabTitle(0, "待接订单(" + count + ")");
        } else if (count > 99) {
            tabMerchantsHead.reSetTabTitle(0, "待接订单(99+)");
        } else {
            tabMerchantsHead.reSetTabTitle(0, "待接订单");
        }
    }

    class MerchantsMainPagerAdapter extends FragmentPagerAdapter {

        public MerchantsMainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position. Cached
         * instances are reused, and the listener is set again each time. The default case returns
         * null, but getCount limits positions to 0 and 1.
         */
        @Override
        public Fragment getItem(int postion) {
            BaseFragment fragment = null;
            switch (postion) {
                case 0:
                    if (orderFragment == null) {
                        orderFragment = new MerchantsOrderFragment();
                    }
                    orderFragment.setListener(MerchantsMainFragment.this);
                    fragment = orderFragment;
                    break;
                case 1:
                    if (customerFragment == null) {
                        customerFragment = new MerchantsCustomerFragment();
                    }
                    fragment = customerFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds without
            // calling getItem. Re-capturing it here keeps both fields and the order listener
            // pointing at the instances actually displayed.
            Object item = super.instantiateItem(container, position);
            if (item instanceof MerchantsOrderFragment) {
                orderFragment = (MerchantsOrderFragment) item;
                orderFragment.setListener(MerchantsMainFragment.this);
            } else if (item instanceof MerchantsCustomerFragment) {
                customerFragment = (MerchantsCustomerFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexing TITLES directly relies on positions staying below getCount.
            return TITLES[position];
        }
    }

    @Override
    public void refreshCustomerList() {
        // Does nothing until the customer tab has been created.
        if (customerFragment != null) {
            customerFragment.onRefresh();
        }
    }

    @Override
    public void needShowAddCustomer(long isAuthValid) {
        if (customerFragment != null) {
            // The value from the order fragment is passed through unchanged; the customer fragment
            // decides visibility from it.
            customerFragment.showOrHideAddBtn(isAuthValid);
        }
    }

    /**
     * Handles the reply to binding a device for push messages. It only logs when the parsed result
     * equals 1.
     */
    class BindBaiduPushHandler extends HttpResponseHandlerFragment<MerchantsMainFragment> {

        public BindBaiduPushHandler(MerchantsMainFragment context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // Skips parsing once this fragment is no longer added to its activity.
            if (MerchantsMainFragment.this.isAdded()) {
                if (content != null) {
                    PhpZs.PBZsFetchAddBaiduDeviceUserResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchAddBaiduDeviceUserResp.class);
                    if (resp != null && resp.getResult() == 1) {
                        LogUtil.d("ZLOVE", "绑定成功!");
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
