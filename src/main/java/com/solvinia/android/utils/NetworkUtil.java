/*
 * Answers connectivity questions through ConnectivityManager. It checks whether the active network
 * is Wi-Fi, whether the mobile network is connected, and whether any active network is connected.
 * Each call queries the system service again and keeps no state.
 */
package com.solvinia.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // 判断当前连接模式是否为WIFI
    public static boolean isWifiConnection(Context context) {
        // 获取手机所有连接管理对象（包括Wi-Fi，net等连接的管理）
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络连接的信息
        NetworkInfo net = connMgr.getActiveNetworkInfo();

        // Compares only the active network's type name with "wifi", ignoring case, without
        // checking isConnected; no active network gives false.
        return (net != null) && ("wifi".equalsIgnoreCase(net.getTypeName()));
    }

    // 判断GPRS是否连接
    public static boolean isGprsConnection(Context context) {
        // 获取手机所有连接管理对象（包括Wi-Fi，net等连接的管理）
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取GPRS网络连接的信息
        NetworkInfo gprs = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Reads the mobile network's own info rather than the active network's; a null result
        // counts as not connected.
        return gprs != null && gprs.isConnected();

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Unlike the Wi-Fi check, this requires the active network to report isConnected.
        return netInfo != null && netInfo.isConnected();
    }
}
