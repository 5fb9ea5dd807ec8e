/*
 * A profile-details screen: it sets the title, finds the six profile rows by id, and routes each
 * row's click to onClick, which has an empty body.
 */
package com.solvinia.boji.park.mine;

import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;

public class ParkMineDetailFragment extends BaseFragment implements View.OnClickListener {
	
	private View userAvatarView = null;
	private View userSignatureView = null;
	private View userGenderView = null;
	private View userBirthdayView = null;
	private View userAddressView = null;
	private View userHobbyView = null;

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_person_detail_info;
	}

	/**
	 * The rows are kept as fields so that a click can be matched to its row by comparing v against
	 * them.
	 */
	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("个人资料");
		
		userAvatarView = view.findViewById(R.id.rl_user_avatar);
		userSignatureView = view.findViewById(R.id.rl_user_signature);
		userGenderView = view.findViewById(R.id.rl_user_gender);
		userBirthdayView = view.findViewById(R.id.rl_user_birthday);
		userAddressView = view.findViewById(R.id.rl_user_address);
		userHobbyView = view.findViewById(R.id.rl_user_hobby);
		
		userAvatarView.setOnClickListener(this);
		userSignatureView.setOnClickListener(this);
		userGenderView.setOnClickListener(this);
		userBirthdayView.setOnClickListener(this);
		userAddressView.setOnClickListener(this);
		userHobbyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
