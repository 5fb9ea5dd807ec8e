package com.solvinia.oa.common;

import com.solvinia.common.global.GOA;

public class OAExitManager {
	
	/**
	 * Exiting OA consists only of clearing GOA's data.
	 */
	public static void oaExit(){
		GOA.clearData();
	}

}
