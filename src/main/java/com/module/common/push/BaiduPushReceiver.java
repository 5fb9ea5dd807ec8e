package com.module.common.push;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the push tags set for this device, so that logging out can delete them.
 */
public class BaiduPushReceiver {

	public static List<String> tags = new ArrayList<String>();
}
