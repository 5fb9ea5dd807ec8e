/*
 * Activity that steps the user through up to three list levels (province, city, area), each shown
 * by its own PickAreaFragment in the same container and found again by tag after recreation. The
 * "pick_type" extra decides at which level a tap ends the pick, and the fragments return the
 * result with setResult and finish. Only one fragment is visible at a time: showFragment hides all
 * three and shows or adds the one for the requested tab. currentTabIndex records which tab that
 * is, so back navigation and saved state can step between the levels.
 */
package com.module.common.pickarea;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

public class PickAreaActivity extends BaseActivity implements View.OnClickListener {
	public static final int TAB_PROVINCE = 1;
	public static final int TAB_CITY = 2;
	public static final int TAB_AREA = 3;
	private String PROVINCE_TAG = "province";
	private String CITY_TAG = "city";
	private String AREA_TAG = "area";
	/**
	 * This default is replaced in onCreate; when the intent lacks "pick_type" the value becomes
	 * PICK_CITY.
	 */
	private int type = PickAreaFragment.PICK_AREA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pick_area);
		type = getIntent().getIntExtra("pick_type", PickAreaFragment.PICK_CITY);
		findViewById(R.id.back).setOnClickListener(this);
		// After a recreation the fragment manager already holds the fragments added under these
		// tags, so these lookups reconnect the fields to them and showFragment reuses them instead
		// of adding duplicates.
		provinceFragment = (PickAreaFragment) getSupportFragmentManager().findFragmentByTag(PROVINCE_TAG);
		citysFragment = (PickAreaFragment) getSupportFragmentManager().findFragmentByTag(CITY_TAG);
		areasFragment = (PickAreaFragment) getSupportFragmentManager().findFragmentByTag(AREA_TAG);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragments(ft);
		// currentTabIndex is still -1 here, so this call always runs and starts on the province
		// list.
		showFragment(TAB_PROVINCE, null, null, null, null, null, null);
	}

	public void hideFragments(FragmentTransaction ft) {
		if (provinceFragment != null)
			ft.hide(provinceFragment);
		if (citysFragment != null)
			ft.hide(citysFragment);
		if (areasFragment != null)
			ft.hide(areasFragment);
	}

	private PickAreaFragment provinceFragment;
	private PickAreaFragment citysFragment;
	private PickAreaFragment areasFragment;

	/**
	 * -1 means no tab has been shown yet; otherwise it holds one of the TAB_ constants.
	 */
	private int currentTabIndex = -1;

	public void showFragment(int tabIndex, Long provinceId, String provinceName, Long cityId, String cityName, Long areaId,
			String areaName) {
		// A request for the tab already shown does nothing, and the ids passed with it are
		// dropped.
		if (currentTabIndex != tabIndex) {
			currentTabIndex = tabIndex;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			hideFragments(ft);
			switch (currentTabIndex) {
			case TAB_PROVINCE:// 省
				if (provinceFragment != null && !provinceFragment.isDetached()) {
					ft.show(provinceFragment);
				} else {
					provinceFragment = new PickAreaFragment(TAB_PROVINCE, type);
					// A new fragment gets its ids with refreshUI false because its views and
					// adapter do not exist yet, and its onResume loads the list; a reused fragment
					// is refreshed at once.
					provinceFragment.setCitys(provinceId, provinceName, false);
					ft.add(R.id.id_framework, provinceFragment, PROVINCE_TAG);
				}
				break;
			case TAB_CITY: // 省市
				if (citysFragment != null && !citysFragment.isDetached()) {
					// Example: after picking one province, going back and picking another, this
					// fragment is reused and reloads the city list for the new province id.
					citysFragment.setCitys(provinceId, provinceName, true);
					ft.show(citysFragment);
				} else {
					citysFragment = new PickAreaFragment(TAB_CITY, type);
					citysFragment.setCitys(provinceId, provinceName, false);
					ft.add(R.id.id_framework, citysFragment, CITY_TAG);
				}
				break;
			case TAB_AREA:
				if (areasFragment != null && !areasFragment.isDetached()) {
					areasFragment.setAreas(provinceId, provinceName, cityId, cityName, true);
					ft.show(areasFragment);
				} else {
					areasFragment = new PickAreaFragment(TAB_AREA, type);
					areasFragment.setAreas(provinceId, provinceName, cityId, cityName, false);
					ft.add(R.id.id_framework, areasFragment, AREA_TAG);
				}
				break;
			default:
				break;
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back one level: area to city, city to province, and from province the activity
		// finishes.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragments(ft);
		if (currentTabIndex == TAB_PROVINCE) {
			finish();
		} else if (currentTabIndex == TAB_CITY) {
			currentTabIndex = TAB_PROVINCE;
			ft.show(provinceFragment);
		} else if (currentTabIndex == TAB_AREA) {
			currentTabIndex = TAB_CITY;
			ft.show(citysFragment);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back in onRestoreInstanceState, which runs after onCreate has
		// already shown the province tab.
		outState.putInt("currentTabIndex", currentTabIndex);
		outState.putInt("pick_type", type);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int savedTabIndex = savedInstanceState.getInt("currentTabIndex");
			type = savedInstanceState.getInt("pick_type");
			// Picks the fragment for the saved tab; if that fragment was never created it is null,
			// and the province view set up in onCreate stays in place.
			PickAreaFragment current = savedTabIndex == TAB_AREA ? areasFragment
					: savedTabIndex == TAB_CITY ? citysFragment : provinceFragment;
			if (current != null) {
				currentTabIndex = savedTabIndex;
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				hideFragments(ft);
				ft.show(current);
				ft.commitAllowingStateLoss();
			}
		}
	}
}
