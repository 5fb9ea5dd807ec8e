/*
 * Builds the URL of a user's large avatar image from a passport id: shang splits the id into
 * base-200 digits, lowest first, and getAvatorPath writes them highest first as four directory
 * levels under a base URL read from resources.
 */
package com.solvinia.oa.order.ibs.common.util;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 得到userAvatar路径
 * */
public class GetUserAvatorUrlUtil {
	
	private static final int JINGZHI = 200;
	
	private static final String[] ARR_AVATOR = {"face_small.jpg","face_middle.jpg","face_big.jpg"};
	/**
	 * Read once when the class loads, so the application context must already be available by
	 * then.
	 */
	public final static String AVATOR_BASE_URL = ApplicationUtil.getApplicationContext().getString(R.string.boji_park_base_ulr);
	
	public static String getAvatorPath(Long passportId) {
	
		ArrayList<Long> paths = new ArrayList<Long>();
		shang(paths, passportId);
		StringBuffer sb = new StringBuffer();
		// Reads indices 3 down to 0, padding missing high digits with 0; for example id 12345
		// splits into [145, 61] and gives 0/0/61/145/ before face_big.jpg.
		for (int i = 3; i >= 0; i--) {
			if (paths.size() <= i){
				sb.append("0").append(File.separator);
			}else{
				sb.append(paths.get(i)).append(File.separator);
			}
			
		}
		String avaUrl = AVATOR_BASE_URL + sb.toString() + ARR_AVATOR[2];
		LogUtil.v("TW","avaUrl:" + avaUrl);
		return avaUrl;

	}

	public static void shang(ArrayList<Long> result, Long chushu) {
		// Ids above 1568239201 add no digits, which leaves the path as four zero levels.
		if (chushu > 1568239201L)
			return;
		Long yushu = chushu % JINGZHI;
		if (chushu < JINGZHI){
			result.add(chushu);
		}else {
			result.add(yushu);
			Long tempShang = (chushu - yushu) / JINGZHI;
			shang(result, tempShang);
		}
		
	};
	
}
