package com.solvinia.oa.order.ibs.order.util;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.solvinia.api.protobuf.jpkg.SolviniaPBPackageStub;

import java.lang.reflect.Method;

/**
 * Reads replies of the payment server: a SolviniaPBPackageStub.Package whose ext data is the body.
 */
public class OrderPButil {

	/** Null when the bytes are not a Package. */
	public static SolviniaPBPackageStub.Package getResponsePackage(byte[] response) {
		try {
			return SolviniaPBPackageStub.Package.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parses data as clazz through its static parseFrom(ByteString); null on failure. */
	@SuppressWarnings("unchecked")
	public static <T extends Message> T parseResponseToSubObj(ByteString data, Class<T> clazz) {
		try {
			Method parse = clazz.getMethod("parseFrom", ByteString.class);
			return (T) parse.invoke(null, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
