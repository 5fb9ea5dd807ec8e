package com.solvinia.oa.costcontrol;

/**
 * External storage state; the check itself is AndroidUtils.isExistSDCard.
 */
public class AndroidSDCard {

	/** True when external storage is mounted. */
	public static boolean isExistSDCard() {
		return AndroidUtils.isExistSDCard();
	}
}
