/*
 * Profile screen that shows the avatar and lets the user edit the signature, real name, gender and
 * birthday. Each edit follows the same sequence: copy the cached profile from UserCookie into a
 * new builder, change one field, store the built profile back in UserCookie, send the builder to
 * HttpMeRequest.changeUserInfoRequest, then call refresh. Refresh redraws every field from the
 * cache. Because the cache is written before the request is sent, the screen shows the new value
 * immediately, before any reply arrives. An edit is skipped when no profile is cached.
 */
package com.module.me.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.DateFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.UserCookie;
import com.module.me.http.EmptyHttpResponseListener;
import com.module.me.http.HttpMeRequest;
import pb.userinfo.Userinfo;

import java.util.Calendar;

/**
 * 修改用户信息
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {
	private View changeAvatarView;
	private View changeSignatureView;
	private View changeUserNameView;
	private View changeUserGenderView;
	private View changeBirthdayView;

	private EditDialog editSigDialog;
	private EditDialog editNameDialog;
	private DatePickerDialog datePickerDialog;

	private ImageView ivAvatar;
	private TextView tvSignature;
	private TextView tvUserName;
	private TextView tvUserGender;
	private TextView tvUserBirthday;
	private AlertDialog genderDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_act_edit_user_info);
		ivAvatar = (ImageView) findViewById(R.id.id_avatar);
		tvSignature = (TextView) findViewById(R.id.id_signature);
		tvUserName = (TextView) findViewById(R.id.id_name);
		tvUserGender = (TextView) findViewById(R.id.id_gender);
		tvUserBirthday = (TextView) findViewById(R.id.id_birthday);

		changeAvatarView = findViewById(R.id.id_avatar_change);
		changeSignatureView = findViewById(R.id.id_signature_change);
		changeUserNameView = findViewById(R.id.id_name_change);
		changeUserGenderView = findViewById(R.id.id_gender_change);
		changeBirthdayView = findViewById(R.id.id_birthday_change);

		changeAvatarView.setOnClickListener(this);
		changeSignatureView.setOnClickListener(this);
		changeUserNameView.setOnClickListener(this);
		changeUserGenderView.setOnClickListener(this);
		changeBirthdayView.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refresh();

	}

	/**
	 * Does nothing when no profile is cached, which leaves the layout's default texts in place.
	 */
	private void refresh() {
		if (UserCookie.getInstance().getUserInfo() != null) {
			UniImageLoader.displayImageAsCircle(
					UserCookie.getInstance().getUserInfo().getAvatarFile(),
					R.mipmap.ic_avatar, ivAvatar);
			tvUserName.setText(UserCookie.getInstance().getUserInfo().getRealname());
			tvSignature.setText(UserCookie.getInstance().getUserInfo()
					.getSignature());
			// Gender number 1 shows 女 (female); any other number, including the male value, shows
			// 男 (male).
			tvUserGender.setText(UserCookie.getInstance().getUserInfo()
					.getGender().getNumber() == 1 ? "女" : "男");
			tvUserBirthday.setText(UserCookie.getInstance().getUserInfo()
					.getBirthday());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_signature_change:
			// A new dialog is created on every click and kept in the field so the listener can
			// dismiss it. The listener reads the field, so it always targets the latest dialog.
			editSigDialog = new EditDialog(this, new EditDialog.OnEditListener() {
				@Override
				public void onEdit(String s) {
					// Empty text keeps the dialog open and shows a toast, while a missing cached
					// profile closes the dialog without sending anything.
					if (!TextUtils.isEmpty(s)) {
						if (UserCookie.getInstance().getUserInfo() == null) {
							editSigDialog.dismiss();
							return;
						}
						// mergeFrom copies every field of the cached profile, so the update
						// carries the whole profile with only the signature changed.
						Userinfo.PBUserinfo.Builder newBuild = Userinfo.PBUserinfo.newBuilder()
								.mergeFrom(UserCookie.getInstance().getUserInfo());
						newBuild.setSignature(s);
						// build() gives an immutable snapshot, so the cached copy is fixed at this
						// point even though newBuild itself is passed on.
						UserCookie.getInstance().setUserInfo(newBuild.build());
						HttpMeRequest.changeUserInfoRequest(newBuild,
								new EmptyHttpResponseListener());
						EditUserActivity.this.refresh();
						editSigDialog.dismiss();
					} else {
						showShortToast("不能为空");
					}
				}
			});
			editSigDialog.show();
			break;
		case R.id.id_name_change:
			// Same flow as the signature case, changing only the real name.
			editNameDialog = new EditDialog(this, new EditDialog.OnEditListener() {
				@Override
				public void onEdit(String s) {
					if (!TextUtils.isEmpty(s)) {
						if (UserCookie.getInstance().getUserInfo() == null) {
							editNameDialog.dismiss();
							return;
						}
						Userinfo.PBUserinfo.Builder newBuild = Userinfo.PBUserinfo.newBuilder()
								.mergeFrom(UserCookie.getInstance().getUserInfo());
						newBuild.setRealname(s);
						UserCookie.getInstance().setUserInfo(newBuild.build());
						HttpMeRequest.changeUserInfoRequest(newBuild,
								new EmptyHttpResponseListener());
						EditUserActivity.this.refresh();
						editNameDialog.dismiss();
					} else {
						showShortToast("不能为空");
					}
				}
			});
			editNameDialog.show();
			break;
		case R.id.id_gender_change:
			getGenderResourceDialog().show();
			break;
		case R.id.id_birthday_change:
			getDatePickerDialog().show();
			break;
		default:
			break;
		}

	}

	/**
	 * The gender dialog is built once, on first use, and reused on later clicks.
	 */
	private Dialog getGenderResourceDialog() {
		if (genderDialog == null) {
			genderDialog = new AlertDialog.Builder(this)
					.setTitle("选择性别")
					.setItems(new String[] { "男", "女" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Index 0 is male and index 1 is female, matching the order of the
							// items array.
							if (which == 0
									&& UserCookie.getInstance().getUserInfo() != null) {
								Userinfo.PBUserinfo.Builder newBuild = Userinfo.PBUserinfo
										.newBuilder().mergeFrom(
												UserCookie.getInstance().getUserInfo());
								newBuild.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
								UserCookie.getInstance().setUserInfo(
										newBuild.build());
								HttpMeRequest.changeUserInfoRequest(newBuild,
										new EmptyHttpResponseListener());
							} else if (which == 1
									&& UserCookie.getInstance().getUserInfo() != null) {
								Userinfo.PBUserinfo.Builder newBuild = Userinfo.PBUserinfo
										.newBuilder().mergeFrom(
												UserCookie.getInstance().getUserInfo());
								newBuild.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);
								UserCookie.getInstance().setUserInfo(
										newBuild.build());
								HttpMeRequest.changeUserInfoRequest(newBuild,
										new EmptyHttpResponseListener());

							}
							// Refresh and dismiss run even when no profile is cached; in that case
							// nothing was changed.
							EditUserActivity.this.refresh();
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).create();
		}
		return genderDialog;
	}

	/**
	 * A new date dialog is built on every call and preset to today's date rather than the stored
	 * birthday.
	 */
	private DatePickerDialog getDatePickerDialog() {
		final Calendar calendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						datePickerDialog.dismiss();
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						// DatePicker months are zero-based, like Calendar.MONTH, so the value
						// passes through unchanged. Choosing 5 March 2000 gives monthOfYear 2 and
						// the text "2000-03-05".
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String birtday = DateFormatUtils.getFormatedDate(
								calendar.getTimeInMillis(), "yyyy-MM-dd");
						// The date is formatted before this check, but nothing is stored or sent
						// unless a profile is cached.
						if (UserCookie.getInstance().getUserInfo() == null) {
							return;
						}
						Userinfo.PBUserinfo.Builder newBuild = Userinfo.PBUserinfo.newBuilder()
								.mergeFrom(UserCookie.getInstance().getUserInfo());
						newBuild.setBirthday(birtday);
						UserCookie.getInstance().setUserInfo(newBuild.build());
						HttpMeRequest.changeUserInfoRequest(newBuild,
								new EmptyHttpResponseListener());
						EditUserActivity.this.refresh();
					}

				}, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setTitle("选择生日");
		return datePickerDialog;
	}
}
