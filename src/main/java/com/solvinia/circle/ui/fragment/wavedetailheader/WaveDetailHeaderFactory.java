/*
 * Maps a wave's numeric type to the renderer that builds its detail header content.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;

import com.solvinia.circle.bean.ui.WaveInfo;

public class WaveDetailHeaderFactory {

	/**
	 * Creates the header content matching the wave's type; type 2 yields null.
	 */
	public static WaveDetailHeaderContent createWaveDetailHeaderContent(WaveInfo waveInfo, Context context) {
		// waveInfo is dereferenced here, so a null argument throws NullPointerException.
		int waveType = waveInfo.getWaveType();
		WaveDetailHeaderContent waveDetailHeaderContent = null;
		switch (waveType) {
		case 0:
			waveDetailHeaderContent = new ImageWaveDetailContent(waveInfo, context);
			break;
		// Types 1, 3 and 5 share the link renderer, which shows the share description only for
		// type 5.
		case 1:
			waveDetailHeaderContent = new LinkWaveDetailContent(waveInfo, context);
			break;
		case 2:
			break;
		case 3:
			waveDetailHeaderContent = new LinkWaveDetailContent(waveInfo, context);
			break;
		case 4:
			waveDetailHeaderContent = new EventWaveDetailContent(waveInfo, context);
			break;
		case 5:
			waveDetailHeaderContent = new LinkWaveDetailContent(waveInfo, context);
			break;
		default:
			// Any other value, including negative ones, falls back to the empty renderer rather
			// than null.
			waveDetailHeaderContent = new NoneWaveDetailContent(waveInfo, context);
			break;
		}
		return waveDetailHeaderContent;
	}
}
