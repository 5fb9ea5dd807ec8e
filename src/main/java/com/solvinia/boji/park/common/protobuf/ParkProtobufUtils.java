/*
 * Builds PBFrame requests for the Park app with an optional typed extension, and parses PBPHPFrame
 * responses so that a given extension can be read as a typed field.
 */
package com.solvinia.boji.park.common.protobuf;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.configure.SolviniaCookie;

import solvinia.protobuf.Frame;
import solvinia.protobuf.Phpframe;

public class ParkProtobufUtils {
	/**
	 * The sender is always the current user from SolviniaCookie, and the app is always Park.
	 */
	public static <T> Frame.PBFrame getRequestFrame(Frame.PBFrame.Cmd cmd, GeneratedMessage.GeneratedExtension<Frame.PBFrame, T> keyExtension, T extentions) {
		return getRequestFrame(cmd, SolviniaCookie.getInstance().getUserId(), keyExtension, extentions);
	}

	private static <T> Frame.PBFrame getRequestFrame(Frame.PBFrame.Cmd cmd, long senderPassportId, GeneratedMessage.GeneratedExtension<Frame.PBFrame, T> keyExtension, T extentions) {
		Frame.PBFrame.Builder builder = Frame.PBFrame.newBuilder();
		builder.setCmd(cmd);
		builder.setPassportId(senderPassportId);
		builder.setApp(Frame.PBFrame.App.Park);
		// The extension is set only when both the key and the value are non-null; otherwise the
		// frame has only cmd, passport id and app.
		if (null != keyExtension && null != extentions) {
			builder.setExtension(keyExtension, extentions);
		}
		return builder.build();
	}

	public static Phpframe.PBPHPFrame parseResponseFrame(byte[] responseBody, GeneratedMessage.GeneratedExtension<?, ?> keyExtension) {
		Phpframe.PBPHPFrame response = null;
		try {
			if (null != keyExtension) {
				// Registering the extension lets the parser decode that field as a typed extension
				// instead of keeping it as unknown bytes.
				ExtensionRegistry registry = ExtensionRegistry.newInstance();
				registry.add(keyExtension);
				response = Phpframe.PBPHPFrame.parseFrom(responseBody, registry);
			} else {
				response = Phpframe.PBPHPFrame.parseFrom(responseBody);
			}

		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return response;
	}
}
