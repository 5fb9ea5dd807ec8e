package com.solvinia.android.utils;

/**
 * Builds hashCode values field by field.
 */
public class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	public static int hash(int seed, Object object) {
		return ODD_PRIME_NUMBER * seed + (object == null ? 0 : object.hashCode());
	}
}
