/*
 * Builds a compact personal-timeline row for a red packet wave that shows only the packet's title.
 * getView inflates the row once, keeps its child views in a holder under the view's default tag,
 * and on each call sets the title after null-checking every step from the wave down to the red
 * packet.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;

import solvinia.protobuf.circle.Circle;

public class RedEnvelopeWaveItemForPersonalTimeline extends WaveItem {

	public RedEnvelopeWaveItemForPersonalTimeline(WaveInfo waveInfo,
			Context context) {
		super(waveInfo, context);
	}

	@Override
	public View getView(View convertView) {
		ViewsHolder viewsHolder = null;
		// Any non-null convertView is treated as a row from this class, because its default tag is
		// cast to this holder without a type check.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.circle_view_redenvelope_for_personaltimeline,
							null);
			viewsHolder = new ViewsHolder();
			viewsHolder.container = convertView
					.findViewById(R.id.link_container);
			viewsHolder.iconView = (ImageView) convertView
					.findViewById(R.id.link_image);
			viewsHolder.textContentView = (TextView) convertView
					.findViewById(R.id.link_title);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}
		if (waveInfo != null && waveInfo.getDBWave() != null
				&& waveInfo.getDBWave().getPBWave() != null
				&& waveInfo.getDBWave().getPBWave().getRedPacket() != null) {
			Circle.PBRedPacket redPacket = waveInfo.getDBWave().getPBWave()
					.getRedPacket();
			// A null title leaves the text unchanged, so a recycled row keeps its previous title.
			if (redPacket.getTitle() != null) {
				viewsHolder.textContentView.setText(redPacket.getTitle());
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	/**
	 * Child views looked up at inflation, so recycled rows skip findViewById.
	 */
	private class ViewsHolder {
		View container;
		ImageView iconView;
		TextView textContentView;
	}

}
