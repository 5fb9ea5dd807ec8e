package com.galnetro.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/** dp to px for the context's screen density */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	/** {width, height} of the screen in pixels */
	public static int[] getScreenWidthAndHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
