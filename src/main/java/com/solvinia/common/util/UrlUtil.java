/*
 * Percent-encodes only the last path segment of a URL, keeps the prefix up to the final '/'
 * unchanged, and returns null, empty or slash-free input as given.
 */
package com.solvinia.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {
    public static String encodeUrlTail(String info) {
        String responseInfo = info;
        if (!TextUtils.isEmpty(responseInfo)) {
            if (responseInfo.contains("/")) {
                String prexString = responseInfo.substring(0, responseInfo.lastIndexOf("/") + 1);
                String tailString = responseInfo.substring(responseInfo.lastIndexOf("/") + 1);
                try {
                    tailString = URLEncoder.encode(tailString, "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                responseInfo = prexString + tailString;
            }
        }
        return responseInfo;
    }
}
