/*
 * Shows a customer's housing requirement loaded from the server and, when the launching intent
 * asks for it, offers an edit button. setUpView reads the customer id and the edit flag and binds
 * the views. onResume calls refresh, whose GetCustomerRentalIntentHandler fills the labels and
 * rebuilds the shared RentIntentBean from the response. onClick passes that bean and the customer
 * id to the edit activity, and onActivityResult refreshes again when that activity reports
 * RESULT_OK for the edit request code.
 */
package com.fenvator.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsRentalIntentionEdit;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.DateUtil;
import com.fenvator.bean.RentIntentBean;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsRentalIntentionFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvArea;
	private TextView tvgetHouseTime;
	private TextView tvIntentPay;
	private TextView tvFloorReq;
	private TextView tvIntentTime;
	private TextView tvDecorationStandard;
	private TextView tvRemark;
	private View rentalFeeContainer;
	private View rentalDurationContainer;
	private TextView typeView;

	private Button btnEdit = null;

	/**
	 * Defaults to false, so the edit button stays hidden unless the intent sets show_edit.
	 */
	private boolean showEdit = false;
	
	private long customerId = 0;
	/**
	 * Null until the first successful load; tapping edit before then sends no bean, so the edit
	 * screen opens with its defaults.
	 */
	private RentIntentBean bean;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_rental_intention;
	}

	@Override
	protected void setUpView(View root) {
		Intent intent = getActivity().getIntent();
		// show_edit is read only when _customer_id is present; otherwise the id stays 0 and
		// editing stays off.
		if (intent != null && intent.hasExtra("_customer_id")) {
			customerId = intent.getLongExtra("_customer_id", 0l);
			showEdit = intent.getBooleanExtra("show_edit", false);
		}
		setBackButton(root.findViewById(R.id.id_back));
		TextView titleView = (TextView) root.findViewById(R.id.id_title);
		titleView.setText("房源需求");
		tvFloorReq = (TextView) root.findViewById(R.id.floor_request);
		tvgetHouseTime = (TextView) root.findViewById(R.id.get_house_time);
		tvArea = (TextView) root.findViewById(R.id.intention_area);
		tvIntentPay = (TextView) root.findViewById(R.id.intention_pay);
		tvIntentTime = (TextView) root.findViewById(R.id.rent_time);
		tvDecorationStandard = (TextView) root.findViewById(R.id.decoration_standard);
		tvRemark = (TextView) root.findViewById(R.id.remark);
		rentalFeeContainer = root.findViewById(R.id.rental_fee_container);
		rentalDurationContainer = root.findViewById(R.id.rental_duration_container);
		typeView = (TextView) root.findViewById(R.id.type);
		
		btnEdit = (Button) root.findViewById(R.id.id_confirm);
		btnEdit.setText("修改");
		btnEdit.setOnClickListener(this);
		if (showEdit) {
			btnEdit.setVisibility(View.VISIBLE);
		} else {
			btnEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume keeps the labels current whenever the screen comes back to the
		// foreground.
		refresh();
	}

	private void refresh() {
		// Corp, user, park and park type come from the SolviniaMerchantsCookie singleton; only
		// customerId belongs to this screen.
		MerchantsHttpRequest.getCustomerRentIntentRequest(SolviniaMerchantsCookie.getInstance().getCurrentCorpId(), 
				SolviniaMerchantsCookie.getInstance().getUserId(),
				SolviniaMerchantsCookie.getInstance().getParkId(),
				SolviniaMerchantsCookie.getInstance().getCurrentParkType(), customerId,
				new GetCustomerRentalIntentHandler(MerchantsRentalIntentionFragment.this));
	}
	
	class GetCustomerRentalIntentHandler extends HttpResponseHandlerFragment<MerchantsRentalIntentionFragment> {

		public GetCustomerRentalIntentHandler(MerchantsRentalIntentionFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpZs.PBZsFetchCustomerRentRequiresResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpZs.PBZsFetchCustomerRentRequiresResp.class);
				if (resp != null) {
					
					// Type 1 is renting; any other value, including 0, is treated as buying, with
					// the fee and duration rows hidden.
					if (resp.getRequireType() == 1) {
						rentalFeeContainer.setVisibility(View.VISIBLE);
						rentalDurationContainer.setVisibility(View.VISIBLE);
					} else {
						rentalFeeContainer.setVisibility(View.GONE);
						rentalDurationContainer.setVisibility(View.GONE);
					}
					
					tvArea.setText(resp.getAcreage());
					tvIntentTime.setText(resp.getRentTerm());
					// Price and unit are joined with no separator between them, so the unit text
					// follows the number directly.
					tvIntentPay.setText(resp.getRentPrice() + resp.getRentPriceUnit());
					tvDecorationStandard.setText(resp.getDecoration());
					tvFloorReq.setText(resp.getRentFloor());
					
					// launchTime is in seconds; zero or less shows a blank date.
					if (resp.getLaunchTime() > 0) {
						tvgetHouseTime.setText(DateUtil.getFormateDate(resp.getLaunchTime() * 1000, "yyyy-MM-dd"));
					} else {
						tvgetHouseTime.setText("");
					}
					
					if (resp.getRequireType() == 1) {
						typeView.setText("租房");
					} else {
						typeView.setText("买房");
					}
					
					tvRemark.setText(resp.getOtherDesc());
					
					// A new bean replaces the old one on each successful load, so the edit screen
					// gets the most recently loaded values; the edit fragment reads these same
					// fields back into its form.
					bean = new RentIntentBean();
					bean.setArea(resp.getAcreage());
					bean.setPay(resp.getRentPrice());
					bean.setTerm(resp.getRentTerm());
					bean.setDecoration(resp.getDecoration());
					bean.setDecoratyionType(resp.getDecorationType());
					bean.setRemark(resp.getOtherDesc());
					bean.setPayUnit(resp.getRentPriceUnit());
					bean.setPayUnitType(resp.getRentPriceUnitType());
					bean.setFloorReq(resp.getRentFloor());
					bean.setHouseTime(resp.getLaunchTime());
					bean.setType(resp.getRequireType());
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
	
	@Override
	public void onClick(View v) {
		if (v == btnEdit) {
			Intent intent = new Intent(getActivity(), ActMerchantsRentalIntentionEdit.class);
			intent.putExtra("_rent_intent_bean", bean);
			intent.putExtra("_customer_id", customerId);
			startActivityForResult(intent, IntentKey.REQUEST_CODE_RENT_INTENT_EDIT);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match before reloading, so a cancelled
		// edit starts no request here.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IntentKey.REQUEST_CODE_RENT_INTENT_EDIT) {
				refresh();
			}
		}
	}

}
