/*
 * encodeMallPBFrame wraps a request body and command in a StoreFrame tagged with the local IP and
 * the Android device type. decodeMallPBFrame parses response bytes back into a frame. Invalid
 * bytes make decode print the stack trace and return null, so callers must check for null before
 * reading the frame.
 */
package com.module.mall.http;

import com.common.utils.NetworkUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pb.oshop.OStoreFrame;

public class MallPBFrameUtils {
    public static OStoreFrame.StoreFrame encodeMallPBFrame(ByteString bodyBytes, OStoreFrame.StoreFrame.Cmd cmd) {
        OStoreFrame.StoreFrame frame = OStoreFrame.StoreFrame.newBuilder()
                .setBody(bodyBytes)
                .setCmd(cmd)
                .setIp(NetworkUtils.getLocalIpAddress())
                .setDevice(OStoreFrame.StoreFrame.PackageDevice.MOBILE_ANDROID)
                .build();

        return frame;
    }

    public static OStoreFrame.StoreFrame decodeMallPBFrame(byte[] bytes) {
        OStoreFrame.StoreFrame frame = null;
        try {
            frame = OStoreFrame.StoreFrame.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return frame;
    }
}
