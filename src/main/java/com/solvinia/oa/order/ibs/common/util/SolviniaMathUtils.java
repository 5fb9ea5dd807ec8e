/*
 * Splits a number into base-200 digits with the same recursion the avatar path uses, plus a main
 * method that prints one example.
 */
package com.solvinia.oa.order.ibs.common.util;

import java.util.ArrayList;

/**
 * 按200进制把数字逐位拆分，低位在前
 * */
public class SolviniaMathUtils {
	
	private static final int JINGZHI = 200;

	/**
	 * Example: 11111128 gives [128, 155, 77, 1], since 11111128 = 55555*200+128, 55555 =
	 * 277*200+155 and 277 = 1*200+77; numbers above 1568239201 add nothing.
	 */
	public static void shang(ArrayList<Long> result, Long chushu) {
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
	
	public static void main(String[] args) {
		ArrayList<Long> target = new ArrayList<Long>();
		SolviniaMathUtils.shang(target, 11111128L);
		for (Long i : target) {
			System.out.println("- " + i);
		}
	}
}
