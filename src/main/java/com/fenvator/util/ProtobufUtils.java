package com.fenvator.util;

import com.google.protobuf.Message;

/**
 * Reads the body of a PBPHPFrame reply; the same work as the order module's ProtobufUtils.
 */
public class ProtobufUtils {

	/**
	 * Parses the frame, then its extensionData as clazz. Null when either does not parse.
	 */
	public static <T extends Message> T parseResponseToPBPHPFrameSub(byte[] responseBody, Class<T> clazz) {
		if (responseBody == null) {
			return null;
		}
		return com.solvinia.oa.order.ibs.common.util.ProtobufUtils.parseResponseToPBPHPFrameSub(responseBody, clazz);
	}
}
