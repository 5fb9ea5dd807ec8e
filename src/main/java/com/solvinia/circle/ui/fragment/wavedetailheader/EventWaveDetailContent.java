/*
 * Renders the header content of an event wave by inflating the link layout and filling its title
 * and picture from the wave's link item. It also parses an event id out of the query part of a
 * URL. getView reads its data from the waveInfo and context fields held by
 * WaveDetailHeaderContent.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;
import java.util.Map;

public class EventWaveDetailContent extends WaveDetailHeaderContent {

	TextView titleView;
	ImageView linkImage;

	public EventWaveDetailContent(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}

	@Override
	public View getView() {
		// Inflated with a null parent, so the returned view has no layout params until the caller
		// adds it to a container.
		View view = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_detail_link_content, null);
		titleView = (TextView) view.findViewById(R.id.link_title);
		linkImage = (ImageView) view.findViewById(R.id.link_image);

		// Every step of the wave-to-body chain is checked, because any of them may be null; if one
		// is, the view comes back with nothing bound and no click listener set.
		if (this.waveInfo != null && this.waveInfo.getDBWave() != null && this.waveInfo.getDBWave().getPBWave() != null && this.waveInfo.getDBWave().getPBWave().getBody() != null) {
			final Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(this.waveInfo.getDBWave().getPBWave().getBody().getItemsList());
			if (link != null) {
				if (link.getTitle() != null) {
					titleView.setText(link.getTitle());
				}
				if (link.getPictureUrl() != null) {
					GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), linkImage, GImageLoader.getInstance().getCirlceLinkImageOptions(),
							new ImgLoaderNormalDisplayListener());
				}
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		return view;
	}

	/**
	 * Takes whatever follows the last "?" and splits it into name=value pairs on "&", then reads
	 * "event_id". For "page?a=1&event_id=42" this yields 42. If there is no "?", lastIndexOf gives
	 * -1, so the whole URL is parsed as parameters. Returns 0 for an empty URL or a missing or
	 * empty event_id.
	 */
	protected long parseUrlToEventId(String url) {

		long eventId = 0;
		if (!TextUtils.isEmpty(url)) {
			String params = url.substring(url.lastIndexOf("?") + 1);
			if (!TextUtils.isEmpty(params)) {
				Map<String, String> nameValuePair = new HashMap<String, String>();
				String[] strArray = params.split("&");
				if (strArray != null) {
					for (String str : strArray) {
						String[] ss = str.split("=");
						// Only pieces with exactly one "=" are kept, so "flag" and "a=b=c" are
						// skipped; a repeated name keeps its last value.
						if (ss != null && ss.length == 2) {
							nameValuePair.put(ss[0], ss[1]);
						}
					}
				}

				String event_id = nameValuePair.get("event_id");
				if (!TextUtils.isEmpty(event_id)) {
					// Long.parseLong throws NumberFormatException if the value is not a plain
					// integer, for example "42x".
					eventId = Long.parseLong(event_id);
				}
			}
		}
		return eventId;
	}
}
