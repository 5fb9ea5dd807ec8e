/*
 * Base type for the wave detail header renderers. It holds the wave and the context, and
 * subclasses build the header's view from them in getView.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;
import android.view.View;

import com.solvinia.circle.bean.ui.WaveInfo;

/**
 * 波详情页头部中，波的内容显示
 * 
 */
public abstract class WaveDetailHeaderContent {

	protected Context context;
	protected WaveInfo waveInfo;

	public WaveDetailHeaderContent(WaveInfo waveInfo, Context context) {
		this.waveInfo = waveInfo;
		this.context = context;
	}

	/**
	 * The shown subclasses inflate a fresh view on every call and do not cache it.
	 */
	public abstract View getView();

}
