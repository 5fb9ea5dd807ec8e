/*
 * Builds and parses the protobuf envelopes exchanged with the chat server. Outgoing requests go
 * through getPayload, which fills a header with the command number, app id, Android terminal type
 * and the logged-in user's id. It then authenticates either with the stored access token or with a
 * timestamp, nonce and SHA-1 signature from getSHA1, and finally embeds the serialized body
 * message. Incoming bytes become a Payload in parseResponseToPayload, and its extension bytes
 * become a typed message in parseResponseToSubObj.
 */
package com.solvinia.chat.proto;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import pb.im.global.Global;

public class ChatProtocoUtil {

	/** 授权appid */
	public static long APPID = 1;
	/**
	 * Shared secret hashed with the timestamp and nonce in getSHA1; it is public and mutable, so
	 * whatever value it holds when getPayload runs is the one signed.
	 */
	public static String TOKEN = "YOUR_TOKEN";

	/**
	 * 根据指令获取所有的Payload
	 */
	public static Global.Payload getPayload(Global.PBCmd cmd, GeneratedMessageV3 field) {
		Global.Payload.Builder rBuilder = Global.Payload.newBuilder();
		Global.PayloadHead.Builder headBuilder = Global.PayloadHead.newBuilder();
		headBuilder.setCmd(cmd.getNumber());
		headBuilder.setAppId(APPID);
		headBuilder.setTerminalType(Global.PBTerminalType.TypeMobileAndroid);
		// The passport id is set only for a positive user id, so a logged-out state leaves the
		// field at its protobuf default.
		if (SolviniaCookie.getInstance().getUserId() > 0) {
			headBuilder.setPassportId(SolviniaCookie.getInstance().getUserId());
		}
		
		// With a non-empty access token the request is authenticated by the token alone, and
		// timestamp, nonce and signature stay unset.
		if(!TextUtils.isEmpty(SolviniaCookie.getInstance().getLoginAccessToken())){
			String accessToken = SolviniaCookie.getInstance().getLoginAccessToken();
			headBuilder.setAccessToken(accessToken);
		}else{
			/** 获取Sign **/
			long timestamp = System.currentTimeMillis();
			headBuilder.setTimestamp(timestamp);
			Random random = new Random();
			// nextInt(1000) yields 0..999, so the nonce ranges from 1 to 1000.
			int nonce = random.nextInt(1000) + 1;
			headBuilder.setNonce(nonce);
		
			String sign = "";
			try {
				// The signed strings are the decimal forms of the header values just set, so the
				// signature can be recomputed from the header plus the token.
				sign = getSHA1(TOKEN, String.valueOf(timestamp), String.valueOf(nonce));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				LogUtil.v("TW", "sign:error");
				// Returns null instead of an unsigned payload when SHA-1 is unavailable, so
				// callers must handle null.
				return null;
			}
			headBuilder.setSignature(sign);
		}
		

		rBuilder.setHead(headBuilder.build());
		if (field != null) {
			// The body message is serialized into the extension bytes; a null field sends a
			// header-only payload.
			ByteString byteString = ByteString.copyFrom(field.toByteArray());
			rBuilder.setExtentionData(byteString);
		}

		return rBuilder.build();
	}

	/**
	 * 根据指令获取所有的Payload，并带上session_id
	 */
	public static Global.Payload getPayload(Global.PBCmd cmd, GeneratedMessageV3 field, int session_id) {
		Global.Payload.Builder rBuilder = Global.Payload.newBuilder();
		Global.PayloadHead.Builder headBuilder = Global.PayloadHead.newBuilder();
		headBuilder.setCmd(cmd.getNumber());
		headBuilder.setAppId(APPID);
		headBuilder.setTerminalType(Global.PBTerminalType.TypeMobileAndroid);
		if (SolviniaCookie.getInstance().getUserId() > 0) {
			headBuilder.setPassportId(SolviniaCookie.getInstance().getUserId());
		}
		
		if(!TextUtils.isEmpty(SolviniaCookie.getInstance().getLoginAccessToken())){
			String accessToken = SolviniaCookie.getInstance().getLoginAccessToken();
			headBuilder.setAccessToken(accessToken);
		}else{
			/** 获取Sign **/
			long timestamp = System.currentTimeMillis();
			headBuilder.setTimestamp(timestamp);
			Random random = new Random();
			int nonce = random.nextInt(1000) + 1;
			headBuilder.setNonce(nonce);
		
			String sign = "";
			try {
				sign = getSHA1(TOKEN, String.valueOf(timestamp), String.valueOf(nonce));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				LogUtil.v("TW", "sign:error");
				return null;
			}
			headBuilder.setSignature(sign);
		}
		
		// The session id is the only header field this overload adds, and it is set after either
		// auth branch, so both carry it.
		headBuilder.setSessionId(session_id);

		rBuilder.setHead(headBuilder.build());
		if (field != null) {
			ByteString byteString = ByteString.copyFrom(field.toByteArray());
			rBuilder.setExtentionData(byteString);
		}

		return rBuilder.build();
	}

	/**
	 * 将byte[]转化成 Payload 结构
	 * 
	 * @param body
	 * @return 解析失败或body为null时返回null
	 */
	public static Global.Payload parseResponseToPayload(byte[] body) {
		Global.Payload payload = null;
		if (body != null) {
			try {
				// Malformed bytes are logged and yield null, the same result as a null body.
				payload = Global.Payload.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		return payload;
	}

	/**
	 * 将Payload中的Extensiondata转化成对应的实体类，通过反射调用结构类的parseFrom(ByteString)
	 * 
	 * @param byteString
	 * @param cls
	 * @return 失败时返回null
	 */
	public static <T extends GeneratedMessageV3> T parseResponseToSubObj(ByteString byteString, Class<T> cls) {
		T subobj = null;
		Method method;
		try {
			// Generated protobuf classes expose a static parseFrom(ByteString), looked up by
			// reflection so one method serves any message type.
			method = cls.getMethod("parseFrom", ByteString.class);
			try {
				// The receiver is null because parseFrom is static; a parse failure arrives
				// wrapped in InvocationTargetException and leaves the result null.
				subobj = (T) method.invoke(null, byteString);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		}

		return subobj;
	}

	/**
	 * 获得签名
	 */
	public static String getSHA1(String token, String timestamp, String nonce) throws NoSuchAlgorithmException {
		String[] array = new String[]{token, timestamp, nonce};
		StringBuffer sb = new StringBuffer();
		// Sorting makes the hash independent of argument order: inputs "b", "c", "a" are joined as
		// "abc" before hashing.
		Arrays.sort(array);
		for (int i = 0; i < 3; i++) {
			sb.append(array[i]);
		}
		String str = sb.toString();
		MessageDigest md = null;
		md = MessageDigest.getInstance("SHA-1");
		// getBytes() uses the platform default charset, which matters only if an input holds
		// non-ASCII characters.
		md.update(str.getBytes());
		byte[] digest = md.digest();
		StringBuffer hexstr = new StringBuffer();
		String shaHex = "";
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending; a one-digit result gets
			// a leading zero (byte 0x0A becomes "0a"), so the 20-byte digest always gives 40 hex
			// characters.
			shaHex = Integer.toHexString(digest[i] & 0xFF);
			if (shaHex.length() < 2) {
				hexstr.append(0);
			}
			hexstr.append(shaHex);
		}
		return hexstr.toString();
	}

}
