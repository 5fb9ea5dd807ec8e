/*
 * Decodes a protobuf service frame from the HTTP body and hands its inner body bytes to subclass
 * hooks. Parse errors become a failure call with null. The success hook runs inside the try, so
 * any InvalidProtocolBufferException it throws is also routed to failure.
 */
package com.common.http;

import com.galnetro.http.BaseHttpResponseListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pb.service.ServiceFrame.OServiceFrame;

public abstract class ProtobufHttpResponseListener implements BaseHttpResponseListener {
	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			OServiceFrame serviceFrame = OServiceFrame.parseFrom(response);
			ByteString body = serviceFrame.getBody();
			if (body == null) {
				onPreProcessFailure(null);
			} else {
				onPreProcessSuccess(body);
			}
		} catch (InvalidProtocolBufferException e) {
			onPreProcessFailure(null);
			e.printStackTrace();
		}
	}

	/**
	 * May throw while parsing the body; onSuccess catches that and calls
	 * onPreProcessFailure(null).
	 */
	public abstract void onPreProcessSuccess(ByteString body) throws InvalidProtocolBufferException;

	public abstract void onPreProcessFailure(ByteString body);
}
