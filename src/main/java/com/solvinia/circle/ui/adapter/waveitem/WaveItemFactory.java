/*
 * Maps a wave's numeric type to the renderer that draws it. Types 1, 3 and 5 share the link
 * renderer, and any type not listed falls back to the default renderer.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;

import com.solvinia.circle.bean.ui.WaveInfo;

public class WaveItemFactory {

	public static WaveItem createWaveItem(WaveInfo waveInfo, Context context) {

		WaveItem waveItem = null;

		// Every call creates a new item; nothing is cached between calls.
		switch (waveInfo.getWaveType()) {
		case 0:
			waveItem = new ImageWaveItem(waveInfo, context);
			break;
		case 1:
			waveItem = new LinkWaveItem(waveInfo, context);
			break;
		case 2:
			waveItem = new RedEnvelopeWaveItem(waveInfo, context);
			break;
		case 3:
			waveItem = new LinkWaveItem(waveInfo, context);
			break;
		case 4:
			waveItem = new EventWaveItem(waveInfo, context);
			break;
		case 5:
			waveItem = new LinkWaveItem(waveInfo, context);
			break;
		default:
			waveItem = new NonTypeWaveItem(waveInfo, context);
			break;
		}

		return waveItem;
	}
}
