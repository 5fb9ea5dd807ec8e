/*
 * Holds the push-info provider permission string for this package.
 */
package com.dornelio.ibs;

public final class Manifest {

	public static final class permission {

		public static final String ibs = "baidu.push.permission.WRITE_PUSHINFOPROVIDER"
				+ ".com.dornelio.ibs";

	}

}
