/*
 * Wraps request bodies into OServiceFrame messages and parses reply bytes back into frames;
 * decoding returns null instead of throwing on malformed input.
 */
package com.module.service.http;

import com.common.utils.NetworkUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.UserCookie;
import com.module.common.utils.SignUtil;
import com.pb.service.ServiceFrame.OServiceFrame;

public class ServicePBFrameUtils {

    public static OServiceFrame encodeSerivcePBFrame(ByteString bodyBytes, OServiceFrame.Cmd cmd) {

        // Every frame carries the user id, the Android device type, the command and the local IP,
        // even without a body.
        OServiceFrame.Builder frameBuilder = OServiceFrame.newBuilder()
                .setUid(UserCookie.getInstance().getUserId())
                .setDevice(OServiceFrame.PackageDevice.MOBILE_ANDROID)
                .setCmd(cmd)
                .setIp(NetworkUtils.getLocalIpAddress());
        // A null body yields a frame with neither a body nor an access token.
        if (bodyBytes != null) {
            ByteString byteString = ByteString.copyFrom(bodyBytes.toByteArray());
            //生成数字签名，作为 access token
            String accessStr = SignUtil.signature(byteString.toByteArray());
            frameBuilder.setAccessToken(accessStr);
            frameBuilder.setBody(byteString);

        }
        return frameBuilder.build();
    }

    public static OServiceFrame decodeServicePBFrame(byte[] bytes) {
        OServiceFrame frame = null;
        try {
            // A parse failure is logged and leaves frame null, which the listener treats as a
            // failed request.
            frame = OServiceFrame.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return frame;
    }
}
