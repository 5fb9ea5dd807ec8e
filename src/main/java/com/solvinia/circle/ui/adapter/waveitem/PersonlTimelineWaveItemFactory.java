/*
 * Picks the row class used for a wave in the personal timeline according to its wave type, with
 * NonTypeWaveItem as the fallback for unrecognised types.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;

import com.solvinia.circle.bean.ui.WaveInfo;

/**
 * 在我的时间线组装Cell
 */
public class PersonlTimelineWaveItemFactory {

	public static WaveItem createWaveItem(WaveInfo waveInfo, Context context) {
		WaveItem waveItem;
		// Types 1, 3 and 5 share the link row; any other number, for example 6, falls to
		// NonTypeWaveItem.
		switch (waveInfo.getWaveType()) {
		case 0:
			waveItem = new ImageWaveItemForPersonalTimeline(waveInfo, context);
			break;
		case 1:
			waveItem = new LinkWaveItemForPersonalTimeline(waveInfo, context);
			break;
		case 2:
			waveItem = new RedEnvelopeWaveItemForPersonalTimeline(waveInfo,
					context);
			break;
		case 3:
			waveItem = new LinkWaveItemForPersonalTimeline(waveInfo, context);
			break;
		case 4:
			waveItem = new EventWaveItemForPersonalTimeline(waveInfo, context);
			break;
		case 5:
			waveItem = new LinkWaveItemForPersonalTimeline(waveInfo, context);
			break;
		default:
			waveItem = new NonTypeWaveItem(waveInfo, context);
		}
		return waveItem;
	}
}
