/*
 * Shows the signed-in user's profile (avatar, name, signature, gender and birthday) and sends each
 * change request to a ProfileChangeControl, which onCreate registers as this fragment's control.
 * setUpView first fills the avatar and name from SolviniaCookie. When refreshUserInfo is called,
 * it replaces those values from a UserInfo and keeps that object. onSaveInstanceState stores the
 * kept object under "user" and onCreate restores it. Leaving through the back control finishes the
 * activity, and if a UserInfo is kept it goes back in the intent as "user_info".
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.ProfileChangeControl;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileChangeFragment extends BaseFragment implements
		View.OnClickListener {

	private ProfileChangeControl profileChangeControl;

	private LoadableUserAvatar lAvatar;
	
	private UserInfo userInfo;

	private TextView tvName, tvSignature,tvGender,tvBirthday;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Restores the UserInfo saved by onSaveInstanceState, so a recreated fragment can
			// still return it on back before any new refresh arrives.
			userInfo = (UserInfo)savedInstanceState.getSerializable("user");
		}
		
		profileChangeControl = new ProfileChangeControl();
		// Registers the control with the base fragment, and onClick calls into this same instance.
		this.setControl(profileChangeControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_profile_change;
	}

	@Override
	protected void setUpView(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.user_info_change);
		lAvatar = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
		tvSignature = (TextView) view.findViewById(R.id.id_signature);
		tvName = (TextView) view.findViewById(R.id.id_name);
		tvGender = (TextView) view.findViewById(R.id.id_gender);
		tvBirthday = (TextView) view.findViewById(R.id.id_birthday);
		view.findViewById(R.id.id_avatar_change).setOnClickListener(this);
		view.findViewById(R.id.id_signature_change).setOnClickListener(this);
		view.findViewById(R.id.id_name_change).setOnClickListener(this);
		view.findViewById(R.id.id_gender_change).setOnClickListener(this);
		view.findViewById(R.id.id_birthday_change).setOnClickListener(this);
		// Only the avatar and name are filled at set-up, from the cookie. Signature, gender and
		// birthday stay blank until refreshUserInfo supplies a UserInfo.
		lAvatar.setUrl(SolviniaCookie.getInstance().getUserAvatar());
		tvName.setText(SolviniaCookie.getInstance().getUserName());

		view.findViewById(R.id.id_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each change row maps to one control call. Clicks from any other view do nothing.
		if (v.getId() == R.id.id_avatar_change) {
			profileChangeControl.onAvatar();

		} else if (v.getId() == R.id.id_signature_change) {
			profileChangeControl.onChangeSignature();

		} else if (v.getId() == R.id.id_name_change) {
			profileChangeControl.onChangeName();

		} else if(v.getId()==R.id.id_gender_change){
			profileChangeControl.onChangeGender();
		}else if(v.getId()==R.id.id_birthday_change){
			profileChangeControl.onChangeBirthay();
		}else if (v.getId() == R.id.id_back) {
			onBackPressed();
		}

	}

	/**
	 * A null userInfo still clears the kept value, so a later back press finishes without an
	 * intent, but the views keep what they last showed.
	 */
	public void refreshUserInfo(UserInfo userInfo, String dName) {
		this.userInfo = userInfo;
		
		if(userInfo != null){
			// Shows the real name when it is non-empty, otherwise falls back to the user name.
			tvName.setText(TextUtils.isEmpty(userInfo.getRealName()) ? userInfo
					.getUserName() : userInfo.getRealName());
			lAvatar.setUrl(userInfo.getAvatar());
			tvSignature.setText(userInfo.getSignature());
			// Gender 0 shows as male, and any other value shows as female.
			if(userInfo.getGender() == 0){
				tvGender.setText(R.string.gender_male);
			}else{
				tvGender.setText(R.string.gender_female);
			}
			Log.v("TW", "gender:" + userInfo.getGender());
			setBirthDay((userInfo.getBirthday()));
		}
		
	}
	
	/**
	 * Accepts either a full timestamp or a bare date and always displays yyyy-MM-dd. For example,
	 * "1990-05-03 08:00:00" parses with the first pattern and shows as "1990-05-03", and an empty
	 * value clears the field.
	 */
	private void setBirthDay(String birthDay){
		if(TextUtils.isEmpty(birthDay)) {
			tvBirthday.setText("");
		} else {
			try {  
	            SimpleDateFormat displaySdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);  
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);  
		        Date d = sdf.parse(birthDay);
		        if(d != null) {
		        	tvBirthday.setText(displaySdf.format(d));
		        }
	        } catch (ParseException e) {
	        	// Fallback for values with no time part, such as "1990-05-03". If this pattern
	        	// also fails, the field is cleared.
	        	try {
	            	SimpleDateFormat displaySdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	            	Date d = displaySdf.parse(birthDay);
			        if(d != null) {
			        	tvBirthday.setText(displaySdf.format(d));
			        }
	        	} catch (ParseException e1) {
	        		tvBirthday.setText("");
	        	}
	        }
		}
	}

	public void onBackPressed() {
		// Hands back the latest UserInfo so the caller can update its copy. Without one,
		// finishActivity is called with no intent.
		if(this.userInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("user_info", this.userInfo);
			this.finishActivity(intent);
		} else {
			this.finishActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("user",this.userInfo);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

}
