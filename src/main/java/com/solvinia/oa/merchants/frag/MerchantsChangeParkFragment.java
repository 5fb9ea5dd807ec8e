/*
 * Screen fragment for switching the user's current park. A header showing the current park's name
 * sits above a list that groups parks under company section rows. On resume, while the list is
 * empty, it requests the companies and parks for the user's corporations, and
 * GetCompanyParkListHandler flattens the reply into parkList and the adapter. Tapping a different
 * park saves it to the session cookie and UserCookie, then finishes with INTENT_KEY_IS_PARK_CHANGE
 * set to true.
 */
package com.solvinia.oa.merchants.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.module.UserCookie;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.adapter.ParkChangeAdapter;
import com.fenvator.bean.ParkChangeBean;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsChangeParkFragment extends BaseFragment implements OnItemClickListener{
	
	private PinnedSectionListView listView ;
	private View headView ;
	/**
	 * A flat list of section rows and park rows in display order, which is also the lookup table
	 * for clicks.
	 */
	private List<ParkChangeBean> parkList = new ArrayList<ParkChangeBean>() ;
	private ParkChangeAdapter adapter;
	private TextView tvCurrentPark ;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_change_park;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		TextView title = (TextView)view.findViewById(R.id.id_title);
		title.setText("选择");
		
		listView = (PinnedSectionListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		initHeadView();
		adapter = new ParkChangeAdapter(getActivity());
		adapter.setParkId(SolviniaCookie.getInstance().getUserCurrentParkId());
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs only while parkList is empty, so coming back after a successful load
		// sends no second request. A reply that yields no rows leaves the list empty, and the next
		// resume asks again.
		if(ListUtils.isEmpty(parkList)){
			MerchantsHttpRequest.getCompanyParkList(SolviniaCookie.getInstance().getUserId(), ListUtils.join(SolviniaCookie.getInstance().getIbsCorpIdList()), new GetCompanyParkListHandler(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the header view
		if(!ListUtils.isEmpty(parkList) && position != 0){
			// The header occupies position 0, so list position n maps to parkList.get(n - 1); for
			// example, tapping position 3 reads index 2.
			ParkChangeBean item = parkList.get(position - 1);
			// Section rows have type 1 and cannot be selected, and tapping the park that is
			// already current does nothing.
			if(item != null && item.getSectionType() != 1){
				if(item.getParkId() != SolviniaCookie.getInstance().getUserCurrentParkId()){
					adapter.setParkId(item.getParkId());
					adapter.notifyDataSetChanged();
					tvCurrentPark.setText(item.getSectionText());
					SolviniaCookie.getInstance().saveUserCurrentPark(item.getParkId(), item.getSectionText(), item.getParkType());
					// The chosen park is stored in two places: the session cookie and UserCookie's
					// business park, which is built from the row's cid, id, type and name.
					UserCookie.getInstance().setBusinessCurrentPark(PhpZs.Park.newBuilder().setCid(item.getCid())
							.setProjId(item.getParkId()).setProjType(item.getParkType()).setProjName(item.getSectionText()).build());
					Intent result = new Intent();
					result.putExtra(IntentKey.INTENT_KEY_IS_PARK_CHANGE, true);
					finishActivity(result);
				}
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void initHeadView(){
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_view_park_change, null);
		tvCurrentPark = (TextView) headView.findViewById(R.id.current_park_name);
		tvCurrentPark.setText(SolviniaCookie.getInstance().getUserCurrentParkName());
		listView.addHeaderView(headView);
	}
	
	class GetCompanyParkListHandler extends HttpResponseHandlerFragment<MerchantsChangeParkFragment>{
		
		public GetCompanyParkListHandler(MerchantsChangeParkFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			PhpZs.PBZsFetchWorkerCompanyProjListsResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchWorkerCompanyProjListsResp.class);
			LogUtil.v("ZLOVE", "parkList---"+resp);
			if(resp != null){
				List<PhpZs.Company> companies = resp.getCompanysList();
				if(!ListUtils.isEmpty(companies)){
					// The list is cleared only when the reply has at least one company, so an
					// empty or failed reply keeps the rows already shown.
					parkList.clear();
					for(PhpZs.Company company: companies){
						// A company with no parks gets no section row. A company with two parks
						// adds three rows: a section row with park id and type -1, then the two
						// parks, each carrying the company's cid.
						if(!ListUtils.isEmpty(company.getParksList())){
							// section row for the company
							ParkChangeBean companyBean = new ParkChangeBean();
							companyBean.setSectionType(1);
							companyBean.setSectionText(company.getCompanyName());
							companyBean.setCid(company.getCid());
							companyBean.setParkId(-1);
							companyBean.setParkType(-1);
							parkList.add(companyBean);
							List<PhpZs.Park> parks = company.getParksList();
							for(PhpZs.Park park: parks){
								ParkChangeBean parkBean = new ParkChangeBean();
								parkBean.setSectionType(0);
								parkBean.setSectionText(park.getProjName());
								parkBean.setCid(company.getCid());
								parkBean.setParkId(park.getProjId());
								parkBean.setParkType(park.getProjType());
								parkList.add(parkBean);
							}
						}
					}
					LogUtil.v("TW", "parkList---"+parkList.size());
					//请求成功---显示园区
					adapter.clear();
					adapter.addAll(parkList);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			LogUtil.v("TW", "parkList---ERROR");
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
