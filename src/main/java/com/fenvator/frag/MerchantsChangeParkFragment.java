/*
 * Lets the user choose the current park from a list grouped by company. onResume requests the
 * company list while parkList is empty. The handler flattens each company that has parks into one
 * header row followed by one row per park, in reply order. Tapping a park different from the
 * stored one saves its corp id, park id, type and name to SolviniaMerchantsCookie, sets the same
 * park on UserCookie, and finishes with INTENT_KEY_IS_PARK_CHANGE set to true.
 */
package com.fenvator.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.adapter.ParkChangeAdapter;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.ListUtils;
import com.fenvator.base.widget.PinnedSectionListView;
import com.fenvator.bean.ParkChangeBean;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;
import com.module.UserCookie;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsChangeParkFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private PinnedSectionListView listView;
	
	/**
	 * Flattened rows: header rows have section type 1 and park rows have type 0. Because of the
	 * list header view, a row's index is its list position minus 1.
	 */
	private List<ParkChangeBean> parkList = new ArrayList<ParkChangeBean>();
	
	private View headView;
	private ParkChangeAdapter adapter;
	
	private TextView tvCurrentPark;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_change_park;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("选择");

		listView = (PinnedSectionListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		// The header view is added before setAdapter, which older ListView versions require.
		initHeadView();
		
		adapter = new ParkChangeAdapter(getActivity());
		// The adapter starts with the stored park id and is given the new id in onItemClick when
		// the park changes.
		adapter.setParkId(SolviniaMerchantsCookie.getInstance().getParkId());
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while empty, so coming back after a successful load does not request again.
		if (ListUtils.isEmpty(parkList)) {
			MerchantsHttpRequest.getCompanyParkList(new GetCompanyParkListHandler(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header view
		if (ListUtils.isEmpty(parkList) || position == 0) {
			return;
		}
		
		// With the header offset, tapping position 3 reads parkList.get(2).
		ParkChangeBean bean = parkList.get(position - 1);
		// section type 1 is a company header row
		if (bean == null || bean.getSectionType() == 1) {
			return;
		}
		
		// Because the row is compared with the stored id, tapping the park that is already current
		// leaves the screen open and saves nothing.
		if (bean.getParkId() != SolviniaMerchantsCookie.getInstance().getParkId()) {
			adapter.setParkId(bean.getParkId());
			adapter.notifyDataSetChanged();
			tvCurrentPark.setText(bean.getSectionText());
			SolviniaMerchantsCookie.getInstance().saveCurrentCorpId(bean.getCid());
			SolviniaMerchantsCookie.getInstance().saveCurrentParkId(bean.getParkId());
			SolviniaMerchantsCookie.getInstance().saveCurrentParkType(bean.getParkType());
			SolviniaMerchantsCookie.getInstance().saveCurrentParkName(bean.getSectionText());
			// the merchants requests (com.fenvator.http) read the park from UserCookie
			UserCookie.getInstance().setBusinessCurrentPark(PhpZs.Park.newBuilder().setCid(bean.getCid())
					.setProjId(bean.getParkId()).setProjType(bean.getParkType()).setProjName(bean.getSectionText()).build());
			
			Intent intent = new Intent();
			intent.putExtra(IntentKey.INTENT_KEY_IS_PARK_CHANGE, true);
			finishActivity(intent);
		}
		
	}

	@SuppressLint("InflateParams")
	private void initHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fenvator_list_head_view_park_change, null);
		tvCurrentPark = (TextView) headView.findViewById(R.id.current_park_name);
		tvCurrentPark.setText(SolviniaMerchantsCookie.getInstance().getCurrentParkName());
		listView.addHeaderView(headView);
	}

	
	
	class GetCompanyParkListHandler extends
			HttpResponseHandlerFragment<MerchantsChangeParkFragment> {
		public GetCompanyParkListHandler(MerchantsChangeParkFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			PhpZs.PBZsFetchWorkerCompanyProjListsResp resp = ProtobufUtils
					.parseResponseToPBPHPFrameSub(content,
							PhpZs.PBZsFetchWorkerCompanyProjListsResp.class);
			if (resp != null) {
				List<PhpZs.Company> companys = resp.getCompanysList();
				if (!ListUtils.isEmpty(companys)) {
					// The old rows are cleared only once a non-empty company list arrives, so a
					// null or empty reply keeps the rows already shown.
					parkList.clear();
					for (PhpZs.Company company: companys) {
						// A company with no parks is left out entirely, including its header row.
						if (!ListUtils.isEmpty(company.getParksList())) {
							ParkChangeBean companyBean = new ParkChangeBean();
							companyBean.setSectionType(1);
							companyBean.setSectionText(company.getCompanyName());
							companyBean.setCid(company.getCid());
							// Header rows carry -1 for park id and type; onItemClick returns on
							// section type 1 before it reads them.
							companyBean.setParkId(-1L);
							companyBean.setParkType(-1L);
							parkList.add(companyBean);
							
							List<PhpZs.Park> parks = company.getParksList();
							for (PhpZs.Park park: parks) {
								ParkChangeBean parkBean = new ParkChangeBean();
								parkBean.setSectionType(0);
								parkBean.setSectionText(park.getProjName());
								// Each park row copies its company's cid, so saving a park also
								// saves the company it belongs to.
								parkBean.setCid(company.getCid());
								parkBean.setParkId(park.getProjId());
								parkBean.setParkType(park.getProjType());
								parkList.add(parkBean);
							}
						}
					}
					
					// For example, two companies with 2 and 1 parks give five rows: header, park,
					// park, header, park.
					setListToArrayAdapter(parkList, adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
