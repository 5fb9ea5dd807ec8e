/*
 * Finishes an avatar change once its upload is done. It copies the uploaded URL into the profile,
 * sends the full profile to UserInfoProcessor as a set-user-info request, then asks for the
 * current user's info to refresh it. It returns 0 when the update is sent and -1 when there is
 * nothing to apply.
 */
package com.solvinia.chat.http.upload.handler;

import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.upload.handler.MsgHandler;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.processor.UserInfoProcessor;

import java.util.List;

import pb.userinfo.Userinfo;

public class ProfileHandler extends MsgHandler<UserInfo> {

	@Override
	public int uploadMsg(UserInfo msg,List<Object> content) throws Exception {
		// Returns -1 when content is null or empty. The first element is expected to be an
		// UploadFile whose server URL has already been filled in.
		if (content == null || content.isEmpty())
			return -1;
		// A first element that is not an UploadFile throws ClassCastException here.
		UploadFile up = (UploadFile) content.get(0);
		if (!TextUtils.isEmpty(up.getFileServerUrl())) {
			msg.setAvatar(up.getFileServerUrl());
			LogUtil.v("TW","uploadFile:"+up.getFileServerUrl());
			Userinfo.PBReqSetUserInfo.Builder reqBuilder = Userinfo.PBReqSetUserInfo.newBuilder();
			Userinfo.PBUserinfo.Builder iBuilder = Userinfo.PBUserinfo.newBuilder();
			iBuilder.setUid(SolviniaCookie.getInstance().getUserId());
			if (!TextUtils.isEmpty(msg.getAvatar())) {
				iBuilder.setAvatarFile(msg.getAvatar());
			}
			if (!TextUtils.isEmpty(msg.getBirthday())) {
				iBuilder.setBirthday(msg.getBirthday());
			}
			// Real name and nickname both take the real name, or the user name when the real name
			// is empty.
			if (!TextUtils.isEmpty(msg.getRealName())) {
				iBuilder.setRealname(msg.getRealName());
				iBuilder.setNickname(msg.getRealName());
			}else{
				iBuilder.setRealname(msg.getUserName());
				iBuilder.setNickname(msg.getUserName());
			}
			if (!TextUtils.isEmpty(msg.getSignature())) {
				iBuilder.setSignature(msg.getSignature());
			}
			// Gender 0 maps to male, and any other value maps to female.
			if (msg.getGender() == 0)
				iBuilder.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
			else
				iBuilder.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);
			reqBuilder.setUserInfo(iBuilder.build());
			// The update is sent before the fetch, so the refresh follows the change.
			SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).setUserInfo(reqBuilder.build());
			SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(SolviniaCookie.getInstance().getUserId(), null);
			return 0;
		}
		return -1;
	}

	@Override
	public Class<? extends Object> getType() {
		return UserInfo.class;
	}

}
