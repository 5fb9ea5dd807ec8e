/*
 * Shows a customer's rent-or-buy requirement read-only. setUpView reads the customer id and a
 * show_edit flag from the intent, resolves the company id in the same way as the edit screen, and
 * shows the edit button only when show_edit is true. Each onResume, and each RESULT_OK return from
 * the edit activity, calls refresh. Its handler fills the text views and rebuilds the
 * RentIntentBean that the edit button passes on together with the customer id. Until the first
 * successful response, bean is null, so the edit screen then opens empty with the default pay
 * unit.
 */
package com.solvinia.oa.merchants.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.fenvator.base.util.DateUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.merchants.act.ActMerchantsRentalIntentionEdit;
import com.fenvator.bean.RentIntentBean;
import com.solvinia.oa.merchants.constant.IntentKey;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

/**
 * 客户房源需求
 */

public class MerchantsRentalIntentionFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvArea, tvIntentTime, tvIntentPay, tvDecorationStandard,
			tvgetHouseTime, tvFloorReq, tvRemark;
	private Button btnEdit = null;
	private long customerId = 0;
	private View rentalFeeContainer, rentalDurationContainer;
	/**
	 * Built from the latest successful response only; it stays null until one arrives.
	 */
	private RentIntentBean bean;
	private long cid = 0;
	private boolean showEdit = false;
	private TextView typeView;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_rental_intention;
	}

	@Override
	protected void setUpView(View parent) {
		Intent itn = getActivity().getIntent();
		if (itn != null) {
			if (itn.hasExtra("_customer_id")) {
				customerId = itn.getLongExtra("_customer_id", 0);
			}
			// Defaults to false when the extra is absent, which hides the edit button.
			showEdit = itn.getBooleanExtra("show_edit",
					false);
		}

		setBackButton(parent.findViewById(R.id.id_back));
		((TextView) parent.findViewById(R.id.id_title)).setText("房源需求");
		tvFloorReq = (TextView) parent.findViewById(R.id.floor_request);
		tvgetHouseTime = (TextView) parent.findViewById(R.id.get_house_time);
		tvArea = (TextView) parent.findViewById(R.id.intention_area);
		tvIntentPay = (TextView) parent.findViewById(R.id.intention_pay);
		tvIntentTime = (TextView) parent.findViewById(R.id.rent_time);

		tvDecorationStandard = (TextView) parent
				.findViewById(R.id.decoration_standard);

		tvRemark = (TextView) parent.findViewById(R.id.remark);
		rentalFeeContainer = parent.findViewById(R.id.rental_fee_container);
		rentalDurationContainer = parent
				.findViewById(R.id.rental_duration_container);

		btnEdit = (Button) parent.findViewById(R.id.id_confirm);

		typeView = (TextView) parent.findViewById(R.id.type);
		
		btnEdit.setText("修改");
		btnEdit.setOnClickListener(this);

		// Same lookup as the edit screen: the stored merchants cid, or the current corp's id when
		// that is 0.
		cid = SharePrefrenceUtil.getInstance(
				ApplicationUtil.getApplicationContext()).getTimeFromSD(
				"ibs_merchants_cid");
		if (cid == 0) {
			cid = GOA.curCorp.getCorp().getId();
		}

		if (showEdit) {
			btnEdit.setVisibility(View.VISIBLE);
		} else {
			btnEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloading on every resume keeps the view current after returning from any other screen.
		refresh();
	}

	private void refresh() {
		// Besides cid and customer id, the request carries the user id, current park id and park
		// type from SolviniaCookie.
		MerchantsHttpRequest
				.getCustomerRentIntentRequest(cid,
						SolviniaCookie.getInstance().getUserId(),
						SolviniaCookie.getInstance().getUserCurrentParkId(),
						SolviniaCookie.getInstance().getCurrentParkType(),
						customerId, new GetCustomerRentalIntentHandler(this));
	}

	@Override
	public void onClick(View v) {

		if (v == btnEdit) {
			Intent itn = new Intent(getActivity(),
					ActMerchantsRentalIntentionEdit.class);
			// The bean may still be null here, in which case the edit screen falls back to its
			// defaults.
			itn.putExtra("_rent_intent_bean", bean);
			itn.putExtra("_customer_id", customerId);
			startActivityForResult(itn,
					IntentKey.REQUEST_CODE_RENT_INTENT_EDIT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match; other results leave the shown data as it
		// is.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == IntentKey.REQUEST_CODE_RENT_INTENT_EDIT) {

			refresh();
		}
	}

	class GetCustomerRentalIntentHandler extends
			HttpResponseHandlerFragment<MerchantsRentalIntentionFragment> {

		public GetCustomerRentalIntentHandler(
				MerchantsRentalIntentionFragment context) {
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

				PhpZs.PBZsFetchCustomerRentRequiresResp res = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpZs.PBZsFetchCustomerRentRequiresResp.class);

				if (res != null) {

					// Only requireType 1 counts as rent; any other value, including 0, hides the
					// fee and duration rows and is labelled as buying below.
					if (res.getRequireType() == 1) {
						rentalFeeContainer.setVisibility(View.VISIBLE);
						rentalDurationContainer.setVisibility(View.VISIBLE);
					} else {
						rentalFeeContainer.setVisibility(View.GONE);
						rentalDurationContainer.setVisibility(View.GONE);
					}

					tvArea.setText(res.getAcreage() + "㎡");

					tvIntentTime.setText(res.getRentTerm());

					// Price and unit are joined without a space, so 30 with unit "元/月" shows as
					// "30元/月".
					tvIntentPay.setText(res.getRentPrice()
							+ res.getRentPriceUnit());

					tvDecorationStandard.setText(res.getDecoration());
					tvFloorReq.setText(res.getRentFloor());
					// The launch time is in seconds, so it is multiplied by 1000 before
					// formatting; 0 or less shows blank.
					if (res.getLaunchTime() > 0) {
						tvgetHouseTime.setText(DateUtil.getFormateDate(
								res.getLaunchTime() * 1000, "yyyy-MM-dd"));
					} else {
						tvgetHouseTime.setText("");
					}
					
					if (res.getRequireType() == 1) {
						typeView.setText("租房");
					} else {
						typeView.setText("买房");
					}

					tvRemark.setText(res.getOtherDesc());

					// Mirrors the response so the edit screen can prefill every field, including
					// the numeric unit and decoration codes the view does not display.
					bean = new RentIntentBean();
					bean.setArea(res.getAcreage());
					bean.setPay(res.getRentPrice());
					bean.setTerm(res.getRentTerm());
					bean.setDecoration(res.getDecoration());
					bean.setDecoratyionType(res.getDecorationType());
					bean.setRemark(res.getOtherDesc());
					bean.setPayUnit(res.getRentPriceUnit());
					bean.setPayUnitType(res.getRentPriceUnitType());

					bean.setFloorReq(res.getRentFloor());
					// Kept in seconds, which matches the edit screen's multiply-by-1000 prefill.
					bean.setHouseTime(res.getLaunchTime());
					bean.setType(res.getRequireType());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			// A failure shows nothing and leaves the views and bean from the previous response.
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
