/*
 * Extracts hid and uid from an app.php link built on HttpStatic's base address.
 */
package com.welravio.util;

import java.util.HashMap;
import java.util.Map;

public class GetUrlParams {

	public static Map<String, String> getUrlParams(String url) {
		// Values are taken by position, not by key: "hid=5&uid=9" gives {hid=5, uid=9}. Fewer than
		// two pairs, or a pair without "=", throws an index error.
		String query = url.replace(HttpStatic.PREFIX_ALL_ADDR + "/app.php?", "");
		String[] str = query.split("&");
		Map<String, String> map = new HashMap<String, String>();
		map.put("hid", str[0].split("=")[1]);
		map.put("uid", str[1].split("=")[1]);
		return map;
	}
}
