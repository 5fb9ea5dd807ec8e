/*
 * Renders the header content of a link wave: the title and picture of its link item and, for
 * shared links, the sharer's description. Clicking the view opens the link in the in-app web view
 * activity. The wave type decides both what the view shows and which extras are sent with the web
 * view Intent.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

public class LinkWaveDetailContent extends WaveDetailHeaderContent {

	TextView titleView;
	ImageView linkImage;
	TextView shareContentView;

	public LinkWaveDetailContent(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_detail_link_content, null);
		titleView = (TextView) view.findViewById(R.id.link_title);
		linkImage = (ImageView) view.findViewById(R.id.link_image);
		// share_content is shown only for wave type 5 with a non-empty description. In every other
		// case it is hidden.
		shareContentView = (TextView) view.findViewById(R.id.share_content);

		// If any step of the wave-to-body chain is null, the view is returned without data or a
		// click listener, and share_content keeps the visibility it has in the layout.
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

			// Read before the listener is created so that the click handler can reuse it as the
			// TITLE extra.
			final String content = ContentBodyUtils.getLinkCustommerDescribe(this.waveInfo.getDBWave().getPBWave().getBody().getItemsList());
			// wave type 5 is a shared link carrying a user description
			if (waveInfo.getWaveType() == 5 && !TextUtils.isEmpty(content)) {
				shareContentView.setText(content);
				shareContentView.setVisibility(View.VISIBLE);
			} else {
				shareContentView.setVisibility(View.GONE);
			}

			// The handler holds on to link and content, so a click sends the values as they were
			// when getView ran.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A wave without a link item still gets a listener, but clicks on it do
					// nothing.
					if (link == null) {
						return;
					}
					Intent intent = new Intent(context, ActSolviniaCircleWebView.class);
					if (waveInfo.getWaveType() == 5) {
						intent.putExtra("URL", link.getUrl());
						intent.putExtra("PIC", link.getPictureUrl());
						intent.putExtra("TITLE", content);
					} else {
						// Non-shared links get "&type=1" appended, so "page?id=7" becomes
						// "page?id=7&type=1". They get no TITLE extra.
						intent.putExtra("URL", link.getUrl() + "&type=1");
						intent.putExtra("PIC", link.getPictureUrl());
					}

					context.startActivity(intent);
				}
			});
		}
		return view;
	}

}
