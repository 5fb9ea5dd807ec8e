package com.solvinia.android.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning wheel of the loading dialog; the galnetro ProgressWheel under this package's name.
 */
public class ProgressWheel extends com.galnetro.ui.ProgressWheel {

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
