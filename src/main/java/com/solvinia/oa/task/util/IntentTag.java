/*
 * Integer request codes for the photo capture, zoom and result steps, and a MIME wildcard that
 * matches any image type.
 */
package com.solvinia.oa.task.util;

public class IntentTag {
	
	public static final int INTENT_PHOTOHRAPH = 1;
	public static final int INTENT_PHOTOZOOM = 2;
	public static final int INTENT_PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
}
