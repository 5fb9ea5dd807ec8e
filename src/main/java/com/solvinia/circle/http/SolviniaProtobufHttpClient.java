/*
 * Sends circle traffic over HTTP. Protobuf frames are posted as raw bytes to the circle base URL,
 * and files go as a signed multipart form to the file service. All URLs are read from string
 * resources when the class loads.
 */
package com.solvinia.circle.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import solvinia.protobuf.Frame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.entity.ByteArrayEntity;

public class SolviniaProtobufHttpClient extends HttpClient {
	
	/**
	 * This value is mixed into the upload signature in getSignature and is never sent as a
	 * parameter itself.
	 */
	public static String TOAKEN = "YOUR_SIGNATURE_TOKEN";
	
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();
	
	/**
	 * Read at class initialisation, so the application context must already be available the first
	 * time this class is touched.
	 */
	public static String CIRCLE_URL = ApplicationUtil.getApplicationContext().getString(R.string.circle_base_url);
	public static String CHECK_URL = CIRCLE_URL + "check/";
	
	public static String CIRCLE_FILE_SERVICE_URL = ApplicationUtil.getApplicationContext().getString(R.string.circle_file_service_url);
	public static String CIRCLE_FILE_UPLOAD_URL = CIRCLE_FILE_SERVICE_URL + "upload/";
	public static String CIRCLE_FILE_DOWNLOAD_URL = CIRCLE_FILE_SERVICE_URL + "download/";

	public static void check(AsyncHttpResponseHandler responseHandler) {
		// A plain GET to the check endpoint; the handler receives whatever the server returns.
		client.get(CHECK_URL, responseHandler);
	}
	
	public static void send (Frame.PBFrame req, Context context, AsyncHttpResponseHandler responseHandler) {
		// Logs the whole frame as text before sending it.
		LogUtil.i("protobuf", req.toString());
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		// The body is the serialized PBFrame exactly as built; the server picks the handler from
		// the frame's command.
		client.post(context, CIRCLE_URL, entity, "application/octet-stream", responseHandler);
		
	}
	
	public static void UploadFileCircle (File file, long authorId, 
			Context context, AsyncHttpResponseHandler responseHandler
			) throws NoSuchAlgorithmException, UnsupportedEncodingException, FileNotFoundException {
		
		RequestParams params = new RequestParams();
		String fileName = file.getName();
		
		// getSignature must run first, because it also puts the nonce and timestamp into params,
		// and the signature depends on them. The hex digest is lowercased.
		params.put("signature", getSignature(params).toLowerCase());
		
		params.put("sender_passport_id", authorId); //auth passport id
		params.put("type", 1);
		params.put("belong_app", 1);
		params.put("original_name", fileName);
		// The MD5 is computed before "uploadfile" is added; the file is read through EncryptUtil
		// for the MD5 and again for the upload.
		params.put("md5", EncryptUtil.getFileMd5(file));
		params.put("uploadfile", file);
		
		post(context, CIRCLE_FILE_UPLOAD_URL, params, responseHandler);
		
	}
	
	/**
	 * 把nonce和timestamp放入参数，并返回nonce、timestamp、token排序拼接后的SHA1签名
	 */
	private static String getSignature (RequestParams params) 
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		long timestamp = System.currentTimeMillis();
		
		// The nonce lies in the range 0 to Integer.MAX_VALUE - 1.
		int nonce = NONCE_RANDOM.nextInt(Integer.MAX_VALUE);
		
		params.put("nonce", nonce);
		params.put("timestamp", timestamp);
		
		ArrayList<String> list = new ArrayList<String>();
		
		list.add(String.valueOf(nonce));
		list.add(String.valueOf(timestamp));
		list.add(TOAKEN);
		
		// The sort is by string, not by number. For example, nonce "905" and timestamp "1234" sort
		// as "1234" then "905", because '1' comes before '9'.
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s);
		}
		
		// The SHA-1 is taken over the three values joined with no separator.
		return EncryptUtil.getSHA1String(sb.toString());
		
	}

}
