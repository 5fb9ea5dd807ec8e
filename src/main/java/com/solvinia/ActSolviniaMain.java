package com.solvinia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.module.business.BusinessMainFragment;
import com.module.mall.ui.MallMainFragment;
import com.module.service.ui.ServiceMainFragment;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.FindsFragment;
import com.solvinia.boji.park.mine.ParkTabMineFragment;
import com.solvinia.boji.park.office.ui.OfficeMainFragment;
import com.solvinia.boji.park.office.ui.WithoutCorpFragment;

/**
 * Main screen reached after login. Tabs: Discover, Office, Mall, Service, Business and Mine. Office
 * shows only while the cookie says so (and is WithoutCorp for a user bound to no company); Mall,
 * Service and Business show only for a user with IBS companies. Tabs are created on first use and
 * then shown or hidden, as in com.module.MainActivity.
 */
public class ActSolviniaMain extends ActSolviniaFragmentBase implements View.OnClickListener {

	/** Extra (from MessageFragment) that opens the Discover tab, labelled "social". */
	public static final String INTENT_KEY_SHOW_SOCIAL = "if_show_SOCIAL";

	public static final int TAB_DISCOVER = 0;
	public static final int TAB_OFFICE = 1;
	public static final int TAB_MALL = 2;
	public static final int TAB_SERVICE = 3;
	public static final int TAB_BUSINESS = 4;
	public static final int TAB_ME = 5;

	private static final int[] TAB_IDS = { R.id.discover, R.id.office, R.id.mall, R.id.service, R.id.business,
			R.id.me };

	private RadioButton[] tabButtons = new RadioButton[TAB_IDS.length];
	private TextView mallCountView;
	private TextView serviceCountView;
	private TextView businessCountView;

	private Fragment lastFragment;
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_act_main);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabButtons[i] = (RadioButton) findViewById(TAB_IDS[i]);
			tabButtons[i].setOnClickListener(this);
		}
		mallCountView = (TextView) findViewById(R.id.mall_count);
		serviceCountView = (TextView) findViewById(R.id.service_count);
		businessCountView = (TextView) findViewById(R.id.business_count);

		boolean showOffice = SolviniaCookie.getInstance().isShouldShowOfficeTab();
		boolean showIbs = !ListUtils.isEmpty(SolviniaCookie.getInstance().getIbsCorpIdList());
		setTabVisible(TAB_OFFICE, showOffice);
		setTabVisible(TAB_MALL, showIbs);
		setTabVisible(TAB_SERVICE, showIbs);
		setTabVisible(TAB_BUSINESS, showIbs);

		if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_SOCIAL, false) || !showOffice) {
			switchFragment(TAB_DISCOVER);
		} else {
			switchFragment(TAB_OFFICE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Started again with CLEAR_TOP (e.g. from a chat): go to the social tab when asked.
		if (intent.getBooleanExtra(INTENT_KEY_SHOW_SOCIAL, false)) {
			switchFragment(TAB_DISCOVER);
		}
	}

	private void setTabVisible(int tab, boolean visible) {
		// Each tab sits in a frame of its own (with its count, if any).
		((View) tabButtons[tab].getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				switchFragment(i);
				return;
			}
		}
	}

	/** Looks the tab's fragment up by tag first, so a tab never gets a second instance. */
	private void switchFragment(int position) {
		if (position == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(String.valueOf(position));
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			fragment = generateFragment(position);
			ft.add(R.id.container, fragment, String.valueOf(position));
		}
		if (lastFragment != null) {
			ft.hide(lastFragment);
		}
		ft.show(fragment).commitAllowingStateLoss();
		lastFragment = fragment;
		currentTab = position;
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setChecked(i == position);
		}
	}

	private Fragment generateFragment(int position) {
		switch (position) {
		case TAB_OFFICE:
			if (SolviniaCookie.getInstance().hasBindedToAnyCorp()) {
				return new OfficeMainFragment();
			}
			return new WithoutCorpFragment();
		case TAB_MALL:
			return new MallMainFragment();
		case TAB_SERVICE:
			return new ServiceMainFragment();
		case TAB_BUSINESS:
			return new BusinessMainFragment();
		case TAB_ME:
			return new ParkTabMineFragment();
		default:
			return new FindsFragment();
		}
	}

	public void showMallCount(int count) {
		showCount(mallCountView, count);
	}

	public void showServiceCount(int count) {
		showCount(serviceCountView, count);
	}

	public void showBusinessCount(int count) {
		showCount(businessCountView, count);
	}

	/** Badge on a tab: above 99 shows "...", zero or less hides it. */
	private void showCount(TextView countView, int count) {
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(count > 99 ? "..." : String.valueOf(count));
		} else {
			countView.setVisibility(View.GONE);
			countView.setText("");
		}
	}
}
