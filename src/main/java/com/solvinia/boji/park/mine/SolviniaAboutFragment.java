/*
 * An about screen: it shows the app version prefixed with "V ", and three rows open the
 * new-feature, user-protocol and contact-us activities. Each row click is matched in onClick by
 * comparing the clicked view against the stored fields.
 */
package com.solvinia.boji.park.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;

public class SolviniaAboutFragment extends BaseFragment implements View.OnClickListener{

	public  final static String INTENT_KEY_FROM_ABOUT = "_intent_key_from_about";
	private TextView tvAppVersion = null;
	private View contantView = null;//联系我们
	private View newFuctionView = null;
	private View userProtocolView = null;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_about;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("关于IBS园区管理");
		tvAppVersion = (TextView) view.findViewById(R.id.tv_app_version);
		
		contantView = view.findViewById(R.id.rl_contant_us);//联系我们
		newFuctionView = view.findViewById(R.id.rl_jump_welcome);
		userProtocolView = view.findViewById(R.id.rl_user_protocol);
		
		// A blank version name leaves the version text at whatever the layout sets.
		String appVersion = ApplicationUtil.getVerName(ApplicationUtil.getApplicationContext());
		if (!TextUtils.isEmpty(appVersion)) {
			tvAppVersion.setText("V " + appVersion);
		}
		
		newFuctionView.setOnClickListener(this);
		userProtocolView.setOnClickListener(this);
		contantView.setOnClickListener(this);


	}
	
	@Override
	public void onClick(View v) {
		// Matching is by object identity against the views found in setUpView, so a click from any
		// other view does nothing.
		if(v==newFuctionView){
			Intent intent=new Intent(getActivity(),ActNewFuction.class);
			startActivity(intent);
		}else if(v==userProtocolView){
			Intent intent=new Intent(getActivity(),ActParkUserProtocol.class);
			startActivity(intent);
		}else if(v==contantView){
			Intent intent=new Intent(getActivity(),ActSolviniaContactUs.class);
			startActivity(intent);
		}
	}


}
