/*
 * Static HTTP helpers for chat, built on the shared client. They post a protobuf sign-in request,
 * send multipart uploads of chat files and avatars, and run GET queries for common contacts and
 * friend search. The login and file URLs are read from string resources when the class loads, so
 * the application context must exist before first use.
 */
package com.solvinia.chat.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.http.SolviniaHttpClient;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.entity.ByteArrayEntity;

import pb.im.global.Global;

public class ChatHtpClient extends HttpClient {

	/**
	 * Both base URLs are resolved once, when the class is initialised.
	 */
	private static final String IM_LOGIN_URL = ApplicationUtil
			.getApplicationContext().getResources().getString(R.string.im_login_address);
	public static final String IM_FILE_URL = ApplicationUtil
			.getApplicationContext().getResources()
			.getString(R.string.im_file_address);
	
	 /**
	  * Chooses which path segment UploadFile appends to IM_FILE_URL.
	  */
	 public enum FILE_TYPE{IMAGE,VOICE,FILE};


	/**
	 * Wraps account and pwd in a Cmd_SignIn payload and posts the raw protobuf bytes as
	 * octet-stream; this method never reads base64_pwd.
	 */
	public static void startSignIn(String account, String base64_pwd, String pwd, AsyncHttpResponseHandler responseHandler) {

		Global.PBReqSignIn.Builder signBuilder = Global.PBReqSignIn.newBuilder();
		signBuilder.setAccount(account);
		signBuilder.setPwd(pwd);
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_SignIn, signBuilder.build());
		ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());	
		client.post(ApplicationUtil.getApplicationContext(), IM_LOGIN_URL,entity, "application/octet-stream",responseHandler);
	}

	/**
	 * 上传文件
	 * 
	 * @param upload_file
	 * @param fileType
	 * @param context
	 * @param responseHandler
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException 
	 */
	public static void UploadFile(File upload_file, FILE_TYPE fileType,Context context,
			AsyncHttpResponseHandler responseHandler) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, FileNotFoundException {
		// The upload is multipart, carrying the app id, the saved access token and the file.
		RequestParams params = new RequestParams();
		params.put("appid", ChatProtocoUtil.APPID);
		params.put("token", SolviniaCookie.getInstance().getLoginAccessToken());
		params.put("uploadfiles", upload_file);
		// For example, IMAGE gives IM_FILE_URL + "images/" and FILE gives IM_FILE_URL + "files/";
		// a null type leaves url null.
		String url = null;
		if (fileType == FILE_TYPE.IMAGE) {
			url = IM_FILE_URL + "images/";
		} else if (fileType == FILE_TYPE.VOICE) {
			url = IM_FILE_URL + "voices/";
		}else if (fileType == FILE_TYPE.FILE) {
			url = IM_FILE_URL + "files/";
		}

		ChatHtpClient.post(context,url, params, responseHandler);
	}
	
	/**
	 * Names the avatar after the file's SHA-1 with ".jpg" and posts it with the user id and a
	 * derived token.
	 */
	public static void UploadUserAvatar(File upload_file,
			AsyncHttpResponseHandler responseHandler) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, FileNotFoundException {
		LogUtil.v("TW","UploadUserAvatar"+"  UploadUserAvatar");		
			try {
				String extName = "jpg";
				String filename = FileUtils.getFileSha1(upload_file) + "."
						+ extName;
				RequestParams params = new RequestParams();
				params.put("filename", filename);
				params.put("uid", SolviniaCookie.getInstance().getUserId());
				// The token is the MD5 of the user id text followed by a fixed suffix, the same
				// scheme FileUploadHandler uses.
				params.put("token", EncryptUtil.getStringMd5(String
						.valueOf(SolviniaCookie.getInstance().getUserId())+"TOKEN_SALT_PLACEHOLDER"));

				String url = SolviniaHttpClient
						.getHttpRequestUrl("/upload/avatar/");
				// The file part goes under an empty parameter name as octet-stream.
				params.put("", upload_file, "application/octet-stream");

				post(url, params, "application/octet-stream", responseHandler);				
			} catch (IOException e) {
				e.printStackTrace();
				responseHandler.sendFailureMessage(0, null, null, e);
			}	
	}	

	/**
	 * 获取可能熟人
	 * 
	 * @param wid
	 * @param responseHandler
	 * @param context
	 */
	public static void getCommonContact(String wid,
			AsyncHttpResponseHandler responseHandler,Context context) {
		// Sends wid as a query parameter to the common-contact URL taken from resources.
		RequestParams params = new RequestParams();
		params.add("wid", wid);
		ChatHtpClient.get(
				context,
				context.getResources().getString(
						R.string.get_common_contact_url), params,
				responseHandler);

	}

	public static void searchFriend(String phoneNumber,
			AsyncHttpResponseHandler responseHandler,Context context) {
		
		// The phone number is sent under the parameter name "username".
		RequestParams params = new RequestParams();
		params.add("username", phoneNumber);
		ChatHtpClient.get(
				context,
				context.getResources().getString(
						R.string.search_friends_url), params, responseHandler);
		
	}
}
