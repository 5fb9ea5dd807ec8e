/*
 * Uploads the local file named in an UploadFile. It picks the endpoint and extension from the file
 * type, names the file by its content SHA-1 and posts it with filename, uid and token parameters.
 * When the server returns code 0, the full server URL is written back into the same UploadFile,
 * which is then returned; any other result throws. SolviniaChatFactotryImpl registers this handler
 * with the upload manager.
 */
package com.solvinia.chat.http.upload.handler;

import android.accounts.NetworkErrorException;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.http.upload.handler.UploadHandler;
import com.solvinia.android.processor.AbstractProcessor;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.FileEntity;

public class FileUploadHandler extends UploadHandler<UploadFile> {

	@Override
	public Class<? extends Object> getType() {
		return UploadFile.class;
	}

	@Override
	public Object upload(UploadFile obj) throws Exception {
		File file = new File(obj.getFilePath());
		FileEntity entity = new FileEntity(file, "application/octet-stream");
		String extName = "jpg";
		entity.setContentEncoding("application/octet-stream");
		String filename = FileUtils.getFileSha1(file);
		UrlConstant uc;
		// Voice goes to the voice endpoint as ".amr", and image to the image endpoint as ".jpg".
		// Every other type, MIT_File included, goes to the avatar endpoint as ".jpg"; for example,
		// a voice file hashing to ab12 becomes "ab12.amr".
		switch (obj.getFileType()) {
		case UploadFile.MIT_Voice:
			uc = UrlConstant.FILE_UPLOAD_VOICE;
			extName = "amr";
			filename += "." + extName;
			break;
		case UploadFile.MIT_Image:
			uc = UrlConstant.FILE_UPLOAD_IMG;
			extName = "jpg";
			filename += "." + extName;
			break;
		default:
			uc = UrlConstant.FILE_UPLOAD_AVATAR;
			extName = "jpg";
			filename += "." + extName;
			break;
		}
		List<ParamSendEntity> paramters = new ArrayList<ParamSendEntity>();
		ParamSendEntity param = new ParamSendEntity();
		param.setParaName("filename");
		param.setContenBody(filename);
		paramters.add(param);

		param = new ParamSendEntity();
		param.setParaName("uid");
		param.setContenBody(String.valueOf(SolviniaCookie.getInstance()
				.getUserId()));
		paramters.add(param);

		param = new ParamSendEntity();
		param.setParaName("token");
		// The token is the MD5 of the user id text followed by the same fixed suffix that
		// ChatHtpClient.UploadUserAvatar uses.
		param.setContenBody(EncryptUtil.getStringMd5(String
				.valueOf(SolviniaCookie.getInstance().getUserId())
				+ "TOKEN_SALT_PLACEHOLDER"));
		paramters.add(param);

		// The server's JSON reply is mapped back onto UploadFile through its "c" and "p" fields.
		UploadFile up = AbstractProcessor.postToServer(uc, null, entity,
				paramters, UploadFile.class);
		// The stored URL is the returned base, a slash and the local filename; for example, base B
		// and name ab12.amr give "B/ab12.amr".
		if (up != null && up.getCode() == 0) {
			obj.setFileServerUrl(up.getFileServerUrl() + "/" + filename);
		} else {
			// A null response is reported as code -1, so the message always carries a number.
			throw new NetworkErrorException("upload file error:"
					+ (up != null ? up.getCode() : -1));
		}
		return obj;
	}

}
