/*
 * Base for feed wave row renderers: each keeps the wave and context it was built with and builds
 * or refills its row in getView.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.view.View;

import com.solvinia.circle.bean.ui.WaveInfo;

public abstract class WaveItem {

	protected WaveInfo waveInfo;
	protected Context context;
	
	
	public WaveItem(WaveInfo waveInfo,Context context ) {
		super();
		this.waveInfo = waveInfo;
		this.context = context;
	}
	
	/**
	 * Receives a possibly recycled view and returns the one to display.
	 */
	public abstract View getView(View contentView);

}
