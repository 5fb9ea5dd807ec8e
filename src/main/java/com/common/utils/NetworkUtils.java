/*
 * Returns the local IP address from IPAddressUtils.getIPAddress with the flag true.
 */
package com.common.utils;

public class NetworkUtils {
	public static String getLocalIpAddress() {
		return IPAddressUtils.getIPAddress(true);
	}
}
