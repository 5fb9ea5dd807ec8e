/*
 * Builds and parses the SaasFrame envelope used by the protobuf commands. encodeSaasPBFrame stamps
 * the frame with the current user id, the Android device type, the command and the local IP. When
 * a body is given, it also signs the body bytes with SignUtil into the access token.
 * decodeSaasPBFrame parses a reply and returns null for invalid bytes.
 */
package com.module.common.withdrawcash.http;

import com.common.utils.NetworkUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.UserCookie;
import com.module.common.utils.SignUtil;
import com.pb.saas.SaasStub;

public class WithdrawPBFrameUtils {

    public static SaasStub.SaasFrame encodeSaasPBFrame(ByteString bodyBytes, SaasStub.SaasFrame.Cmd cmd) {
        SaasStub.SaasFrame.Builder frameBuilder = SaasStub.SaasFrame.newBuilder()
                .setUuid(String.valueOf(UserCookie.getInstance().getUserId()))
                .setDevice(SaasStub.SaasFrame.PackageDevice.MOBILE_ANDROID)
                .setCmd(cmd)
                .setIp(NetworkUtils.getLocalIpAddress());

        // A null body produces a frame with neither a body nor an access token.
        if (bodyBytes != null) {
            ByteString byteString = ByteString.copyFrom(bodyBytes.toByteArray());
            // The signature is computed over exactly the bytes placed in the body, so the token
            // and body always match.
            String accessStr = SignUtil.signature(byteString.toByteArray());
            frameBuilder.setAccessToken(accessStr);
            frameBuilder.setBody(byteString);
        }

        return frameBuilder.build();
    }

    public static  SaasStub.SaasFrame decodeSaasPBFrame(byte[] bytes) {
        SaasStub.SaasFrame frame = null;
        try {
            frame = SaasStub.SaasFrame.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return frame;
    }
}
