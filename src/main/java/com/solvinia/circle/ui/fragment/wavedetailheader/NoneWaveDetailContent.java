/*
 * Fallback header content for wave types with no dedicated renderer. It inflates the none-content
 * layout and returns it without binding any wave data.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;

public class NoneWaveDetailContent extends WaveDetailHeaderContent {

	TextView titleView;

	public NoneWaveDetailContent(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}

	@Override
	public View getView() {
		// A new view is inflated on each call, with no parent.
		View view = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_detail_none_content, null);
		titleView = (TextView) view.findViewById(R.id.link_title);
		return view;
	}
}
