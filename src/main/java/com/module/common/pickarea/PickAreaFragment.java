/*
 * Fragment that lists one level of places (province, city or area) fetched from the server and
 * turns a tap into either the next level or the final result. frag_tabs says which level this
 * instance lists, and type says at which level the pick ends. For example, with PICK_CITY a
 * province tap opens the city level, and a city tap returns both the province and the city. The
 * chosen parent ids and names are held in fields, set by setCitys or setAreas, sent with each list
 * request and shown in the header texts, which also act as links back to earlier levels.
 */
package com.module.common.pickarea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;

public class PickAreaFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int PICK_PROVINCE = 10;
	public static final int PICK_CITY = 11;
	public static final int PICK_AREA = 12;
	private int type = PICK_CITY;

	private ImageView ivProvinceLine;
	private ImageView ivCityLine;
	private TextView tvProvince;
	private TextView tvCity;
	private ListView listView;
	private PickAreaAdapter adapter;
	/**
	 * Stays null on the province level, so the request then carries no province id.
	 */
	private Long provinceId = null;
	private String provinceName;
	private Long cityId = null;
	private String cityName;

	/**
	 * Holds one of the PickAreaActivity TAB_ constants.
	 */
	private int frag_tabs;

	public PickAreaFragment() {
	}

	/**
	 * The level and pick type are held in fields, not arguments. onSaveInstanceState stores
	 * frag_tabs, type and the chosen names and ids so a fragment rebuilt through the empty
	 * constructor can read them back.
	 */
	@SuppressLint("ValidFragment")
	public PickAreaFragment(int TAB_FLAG, int pickType) {
		type = pickType;
		frag_tabs = TAB_FLAG;
	}

	public void setCitys(Long provinceId, String provinceName, boolean refreshUI) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		// refreshUI true needs the view and adapter to exist already, as they do for a fragment
		// the activity reuses; before onCreateView the adapter is still null.
		if (refreshUI) {
			if (tvProvince != null && !TextUtils.isEmpty(provinceName)) {
				tvProvince.setText(provinceName);
			}
			// The old list is cleared before the request so that entries of the previous parent do
			// not show while the new list loads.
			adapter.clearData();
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restoring before the views are built lets the headers below show the saved names after a
		// recreation.
		restoreState(savedInstanceState);
		View view = inflater.inflate(R.layout.bidding_frag_select_address_layout, null);
		tvProvince = (TextView) view.findViewById(R.id.id_province_name);
		ivProvinceLine = (ImageView) view.findViewById(R.id.id_province_line);
		tvCity = (TextView) view.findViewById(R.id.id_city_name);
		ivCityLine = (ImageView) view.findViewById(R.id.id_city_line);
		listView = (ListView) view.findViewById(R.id.id_listview);
		tvProvince.setOnClickListener(this);
		tvCity.setOnClickListener(this);

		// The province level shows no header, the city level shows the province name, and the area
		// level shows both the province and city names.
		if (frag_tabs == PickAreaActivity.TAB_PROVINCE) { // 省或市
			tvProvince.setVisibility(View.GONE);
			ivProvinceLine.setVisibility(View.GONE);
			tvCity.setVisibility(View.GONE);
			ivCityLine.setVisibility(View.GONE);
		} else if (frag_tabs == PickAreaActivity.TAB_CITY) {
			tvProvince.setVisibility(View.VISIBLE);
			ivProvinceLine.setVisibility(View.VISIBLE);
			tvCity.setVisibility(View.GONE);
			ivCityLine.setVisibility(View.GONE);
		} else if (frag_tabs == PickAreaActivity.TAB_AREA) { // 省市区
			tvProvince.setVisibility(View.VISIBLE);
			ivProvinceLine.setVisibility(View.VISIBLE);
			tvCity.setVisibility(View.VISIBLE);
			ivCityLine.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(provinceName)) {
			tvProvince.setText(provinceName);
		}
		if (!TextUtils.isEmpty(cityName)) {
			tvCity.setText(cityName);
		}

		// The adapter starts empty and is filled by the response to loadData.
		adapter = new PickAreaAdapter(new ArrayList<StoreBody.Area>(), getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	public void setAreas(final Long provinceId, String provinceName, final Long cityId, String cityName, boolean refreshUI) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.cityId = cityId;
		if (refreshUI) {
			if (tvProvince != null && !TextUtils.isEmpty(provinceName)) {
				tvProvince.setText(provinceName);
			}
			if (tvCity != null && !TextUtils.isEmpty(cityName)) {
				tvCity.setText(cityName);
			}
			adapter.clearData();
			loadData();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is requested on every resume, so both the first display of a new fragment and a
		// return to the screen reload it.
		loadData();
	}

	public void loadData() {
		// Sends the current parent ids, which are both null on the province level.
		PickAreaHttpClient.requestForAreaList(provinceId, cityId,
				new FetchCitysReqHandler(StoreBody.CMDFetchAreaDataResponse.class));
	}

	private class FetchCitysReqHandler extends SuperMallHttpResponseListener {

		public <T> FetchCitysReqHandler(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The loading dialog opened here is closed in onFinish.
			showLoadingDialog("正在加载");
		}

		@Override
		protected void onReturnSuccess(Object body) {
			// Replaces the adapter content with the area list from the response.
			adapter.refresh(((StoreBody.CMDFetchAreaDataResponse) body).getAreaListList());
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		if (adapter == null || !isAdded()) {
			return;
		}
		StoreBody.Area area = adapter.getItem(pos);
		// Example with type PICK_AREA: a province tap moves to the city level with that province,
		// a city tap moves to the area level with both ids and names, and an area tap returns all
		// three pairs.
		if (frag_tabs == PickAreaActivity.TAB_PROVINCE) {
			// With PICK_PROVINCE the pick ends at this level, and only the province pair is
			// returned.
			if (type == PICK_PROVINCE) {
				if (isAdded() && getActivity() != null) {
					Intent intent = new Intent();
					intent.putExtra("province_id", area.getAreaId());
					intent.putExtra("province_name", area.getAreaName());
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			} else {
				((PickAreaActivity) getActivity()).showFragment(PickAreaActivity.TAB_CITY, area.getAreaId(),
						area.getAreaName(), null, null, null, null);
			}
		} else if (frag_tabs == PickAreaActivity.TAB_CITY) {
			// Only PICK_CITY ends the pick here; any other type goes on to the area level.
			if (type == PICK_CITY) {
				if (isAdded() && getActivity() != null) {
					Intent intent = new Intent();
					intent.putExtra("province_id", provinceId);
					intent.putExtra("province_name", provinceName);
					intent.putExtra("city_id", area.getAreaId());
					intent.putExtra("city_name", area.getAreaName());
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			} else {
				((PickAreaActivity) getActivity()).showFragment(PickAreaActivity.TAB_AREA, provinceId, provinceName,
						area.getAreaId(), area.getAreaName(), null, null);
			}
		} else if (frag_tabs == PickAreaActivity.TAB_AREA) {
			// The area level always ends the pick, whatever the type.
			if (isAdded() && getActivity() != null) {
				Intent intent = new Intent();
				intent.putExtra("province_id", provinceId);
				intent.putExtra("province_name", provinceName);
				intent.putExtra("city_id", cityId);
				intent.putExtra("city_name", cityName);
				intent.putExtra("area_id", area.getAreaId());
				intent.putExtra("area_name", area.getAreaName());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The headers link back: the province name reopens the province list, and the city name
		// reopens the city list of the current province. showFragment ignores a request for the
		// tab already shown.
		if (view == tvProvince) {
			((PickAreaActivity) getActivity()).showFragment(PickAreaActivity.TAB_PROVINCE, null, null, null, null, null,
					null);
		} else if (view == tvCity) {
			((PickAreaActivity) getActivity()).showFragment(PickAreaActivity.TAB_CITY, provinceId, provinceName, null,
					null, null, null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("frag_tabs", frag_tabs);
		outState.putInt("type", type);
		// ids are only stored when set, so that a missing id restores as null
		if (provinceId != null) {
			outState.putLong("provinceId", provinceId);
		}
		outState.putString("provinceName", provinceName);
		if (cityId != null) {
			outState.putLong("cityId", cityId);
		}
		outState.putString("cityName", cityName);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// onCreateView has already restored from this same bundle, so this reads the same values
		// again.
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// getInt gives 0 for a missing "frag_tabs", which matches no level; type keeps its
			// current value when the key is absent.
			frag_tabs = savedInstanceState.getInt("frag_tabs");
			type = savedInstanceState.getInt("type", type);
			// containsKey keeps a missing id as null instead of 0, matching the conditional writes
			// in onSaveInstanceState.
			provinceId = savedInstanceState.containsKey("provinceId") ? savedInstanceState.getLong("provinceId") : null;
			provinceName = savedInstanceState.getString("provinceName");
			cityId = savedInstanceState.containsKey("cityId") ? savedInstanceState.getLong("cityId") : null;
			cityName = savedInstanceState.getString("cityName");
		}
	}
}
