/*
 * Builds and reads the protobuf Payload envelope used for user requests. getPayload fills a
 * PayloadHead with the command number, app id, Android terminal type, the user id when one is set,
 * a millisecond timestamp, a random nonce and a getSHA1 signature, then packs an optional message
 * as extension bytes. parseResponseToPayload turns a response body back into a Payload, and
 * parseResponseToSubObj decodes extension bytes into a concrete message class. Failures return
 * null after printing the stack trace.
 */
package com.module.me.utils;

import com.common.utils.LogUtil;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.UserCookie;
import pb.im.global.Global;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public class UserProtocoUtil {
	static public long APPID = 1;
	
	public static String TOKEN = "YOUR_SIGN_TOKEN";

	private static final SecureRandom NONCE_RANDOM = new SecureRandom();
	static public Global.Payload getPayload(Global.PBCmd pbCmd, Message field)
	{
		//设置payload
		Global.Payload.Builder rBuilder = Global.Payload.newBuilder();
		
		//设置payloadHead
		Global.PayloadHead.Builder headBuilder = Global.PayloadHead.newBuilder();
		headBuilder.setCmd(pbCmd.getNumber());//cmd
        headBuilder.setAppId(APPID);//appId
        //设置终端类型
        headBuilder.setTerminalType(Global.PBTerminalType.TypeMobileAndroid);
        //passportId
        if (UserCookie.getInstance().getUserId()>0) {
        	headBuilder.setPassportId(UserCookie.getInstance().getUserId());
		}
        //设置系统时间戳，单位毫秒
              long timestamp = System.currentTimeMillis();
        headBuilder.setTimestamp(timestamp);
        //设置随机串
              int nonce = NONCE_RANDOM.nextInt(1000)+1;
        headBuilder.setNonce(nonce);
        //设置信息摘要
        String sign = "";
        try {
              // Signs the exact timestamp and nonce values placed in the head, together with
              // TOKEN.
              sign = getSHA1(TOKEN, String.valueOf(timestamp), String.valueOf(nonce));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			
			LogUtil.v("TW", "sign:error");
			return null;
		}
        
        headBuilder.setSignature(sign);//signature
        rBuilder.setHead(headBuilder.build());
        if (field!=null) {
        	ByteString byteString = ByteString.copyFrom(field.toByteArray());
        	rBuilder.setExtentionData(byteString);
		}
        //set ok
        return rBuilder.build();
	}
	static public Global.Payload parseResponseToPayload(byte[] responseBody)
	{
		Global.Payload payload = null;
		if (responseBody!=null) {
			try {
				payload= Global.Payload.parseFrom(responseBody);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		return payload;
	}
	
	
	static public <T extends Message> T parseResponseToSubObj(ByteString bs, Class<T> clazz) {
        Method mtd = null;
        T subObj = null;
        try {
            mtd = clazz.getMethod("parseFrom", ByteString.class);
            try {
                // parseFrom is static, so it is invoked with a null receiver; a malformed
                // ByteString surfaces as InvocationTargetException and leaves subObj null.
                subObj = (T) mtd.invoke(null, bs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return subObj;
    }
	
	
	/**
	 * Sorts the three strings, joins them and returns the SHA-1 digest as 40 lowercase hex
	 * characters; for timestamp "1700000000000" and nonce "42", the timestamp sorts first because
	 * '1' precedes '4'.
	 */
	public static String getSHA1(String strA, String strB, String strC)
			throws NoSuchAlgorithmException {
		// 把三个字符串放入一个数组中
		String[] array = new String[] { strA, strB, strC };
		StringBuffer sb = new StringBuffer();
		// 字符串排序
		Arrays.sort(array);
		for (int i = 0; i < 3; i++) {
			sb.append(array[i]);
		}
		String str = sb.toString();
		// SHA1签名算法
		// 获取一个SHA1的报文摘要。
		MessageDigest md = MessageDigest.getInstance("SHA-1");// 引用jdk中的java.security.MessageDigest;
		md.update(str.getBytes());
		byte[] digest = md.digest();
		StringBuffer hexstr = new StringBuffer();
		String shaHex = "";
		for (int i = 0; i < digest.length; i++) {
			shaHex = Integer.toHexString(digest[i] & 0xFF);
			// toHexString drops a leading zero, so byte 0x0A gives "a", which is padded to "0a".
			if (shaHex.length() < 2) {
				hexstr.append(0);
			}
			hexstr.append(shaHex);
		}
		return hexstr.toString();
	}
}
