package com.common.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class IPAddressUtils {

	/**
	 * The first non-loopback address of this device: IPv4 when useIPv4, else IPv6 (without zone
	 * suffix); "" when none is found.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					String s = addr.getHostAddress();
					boolean isIPv4 = s.indexOf(':') < 0;
					if (useIPv4 && isIPv4) {
						return s;
					}
					if (!useIPv4 && !isIPv4) {
						int zone = s.indexOf('%');
						return (zone < 0 ? s : s.substring(0, zone)).toUpperCase();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
