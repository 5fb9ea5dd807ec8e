/*
 * Wraps a serialized protobuf message inside a PBPHPFrame envelope for requests, and reads
 * PBPHPFrame envelopes, and optionally the message packed in their extension data, from response
 * bytes.
 */
package com.solvinia.boji.park.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import solvinia.protobuf.Phpframe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProtobufUtils {
	
	
	/**
	 * 封装 protobuf 的PBPHPFrame
	 * 
	 * @param cmd 操作命令
	 * @param uid 用户id
	 * @param memberId 大于0时写入
	 * @param rBuilder 具体需要protobuf
	 * @return 封装后的PBPHPFrame
	 */
	public static Phpframe.PBPHPFrame getPBPHPFrame(Phpframe.PBPHPFrame.Cmd cmd, long uid, long memberId, AbstractMessage rBuilder) {
		Phpframe.PBPHPFrame.Builder request = Phpframe.PBPHPFrame.newBuilder();
		request.setCmd(cmd);
		request.setUid(uid);
		// A memberId of 0 or less leaves the field unset, so callers such as send_kq that pass 0
		// send no member id.
		if (memberId > 0) {
			request.setMemberId(memberId);
		}
		if (rBuilder != null) {
			// The inner message is serialized and copied into the envelope's extension data, and a
			// null message leaves extension data unset.
			ByteString str = ByteString.copyFrom(rBuilder.toByteArray());
			request.setExtensionData(str);
		}
		return request.build();
	}
	
	/**
	 * 将服务器返回的内容 解析为PBPHPFrame，再将其ExtensionData解析为class1类型
	 * 
	 * @param responseBody
	 * @param class1 
	 * @return 解析失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractMessage> T parseResponseToPBPHPFrameSub(byte[] responseBody, Class<T> class1) {
		T frameProtobuf = null;
		try {
			// Parsing goes through reflection on parseFrom, so a parse error or a null body
			// arrives wrapped in InvocationTargetException and the method returns null.
			Method m = Phpframe.PBPHPFrame.class.getMethod("parseFrom", byte[].class);
			Phpframe.PBPHPFrame res = (Phpframe.PBPHPFrame) m.invoke(null, responseBody);
			// The extension data bytes are parsed again as class1 through its static
			// parseFrom(ByteString).
			m = class1.getMethod("parseFrom", ByteString.class);
			frameProtobuf = (T) m.invoke(null, res.getExtensionData());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return frameProtobuf;
	}
	
	/**
	 * 将服务器返回的内容 解析为PBPHPFrame 
	 * 
	 * @param responseBody
	 * @return 解析失败或内容为null时返回null
	 */
	public static Phpframe.PBPHPFrame parseResponseToPBPHPFrame(byte[] responseBody) {
		Phpframe.PBPHPFrame response = null;
		try {
			if (responseBody != null) {
				response = Phpframe.PBPHPFrame.parseFrom(responseBody);
			} 
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return response;
	}
}
