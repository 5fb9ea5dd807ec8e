/*
 * Wraps protobuf messages in the PBPHPFrame envelope and unwraps replies. The two builders set the
 * command, the user id, a company id, a member id only when positive, and the serialized inner
 * message as extension data; they differ only in where the company id comes from. The parsers turn
 * response bytes back into a frame, or into the message type held in its extension data, and
 * return null on failure.
 */
package com.solvinia.oa.order.ibs.common.util;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.global.GOA;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProtobufUtils {
	
	public static PBPHPFrame getPBPHPFrame(Cmd cmd, long uid, long memberId, Message field) {
		PBPHPFrame.Builder rBuilder = PBPHPFrame.newBuilder();
		rBuilder.setCmd(cmd);
		rBuilder.setUid(uid);
		// The company id comes from GOA.curCorp, so a current company must be set before any frame
		// is built here.
		rBuilder.setCid(GOA.curCorp.getCorp().getId());
		LogUtil.d("ZLOVE", "uid---"+uid);
		LogUtil.d("ZLOVE", "cid---"+GOA.curCorp.getCorp().getId());
		// A member id of 0 or less leaves that field unset, and a null message leaves the
		// extension data unset.
		if (memberId > 0) {
			rBuilder.setMemberId(memberId);
		}
		if (field != null) {
			ByteString byteString = ByteString.copyFrom(field.toByteArray());
			rBuilder.setExtensionData(byteString);
		}

		return rBuilder.build();
	}
	
	public static PBPHPFrame getOrderPBPHPFrame(Cmd cmd, long uid, long memberId,long cid, Message field) {
		PBPHPFrame.Builder rBuilder = PBPHPFrame.newBuilder();
		rBuilder.setCmd(cmd);
		rBuilder.setUid(uid);
		rBuilder.setCid(cid);
		if (memberId > 0) {
			rBuilder.setMemberId(memberId);
		}
		if (field != null) {
			ByteString byteString = ByteString.copyFrom(field.toByteArray());
			rBuilder.setExtensionData(byteString);
		}

		return rBuilder.build();
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Message> T parseResponseToPBPHPFrameSub(byte[] response, Class<T> clazz) {
		try {
			// Both parseFrom methods are looked up by reflection so any generated message class
			// can be passed; a parse error inside invoke arrives as InvocationTargetException, and
			// every caught failure returns null. An unset extension reads as an empty ByteString,
			// which parses into the type's default instance.
			Method frameParseMethod = PBPHPFrame.class.getMethod("parseFrom", byte[].class);
			PBPHPFrame frame = (PBPHPFrame) frameParseMethod.invoke(null, response);
			Method parseMethod = clazz.getMethod("parseFrom", ByteString.class);
			return (T) parseMethod.invoke(null, frame.getExtensionData());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (InvocationTargetException e4) {
			e4.printStackTrace();
		}
		return null;
	}
	
	public static Phpframe.PBPHPFrame parseResponseToPBPHPFrame(byte[] responseBody) {
		Phpframe.PBPHPFrame _pbPHPFrameRequet = null;
		// Null input or bytes that are not a valid frame give null, so callers must check before
		// reading the frame.
		if (responseBody != null) {
			try {
				_pbPHPFrameRequet = Phpframe.PBPHPFrame.parseFrom(responseBody);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		return _pbPHPFrameRequet;
	}
	
}
