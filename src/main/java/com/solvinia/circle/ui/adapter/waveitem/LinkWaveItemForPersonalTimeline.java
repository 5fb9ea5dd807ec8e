/*
 * Builds the compact link row for the personal timeline. getView inflates a row or reuses one,
 * keeping a three-view holder in the row's plain tag. It shows the link title and picture taken
 * from the wave body, and a tap opens the link in the circle web view activity. Unlike the feed
 * row, it shows no author, counts or comments.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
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

/**
 * 我的发布界面链接类型item
 */
public class LinkWaveItemForPersonalTimeline extends WaveItem {

	
	public LinkWaveItemForPersonalTimeline(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}
	/**
	 * A recycled convertView must carry this class's holder in its plain tag, because the tag is
	 * cast without a check.
	 */
	@Override
	public View getView(View convertView) {
		ViewsHolder viewsHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cirlce_view_link_wave_item_persinaltimeline, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.container = convertView.findViewById(R.id.link_container);
			viewsHolder.iconView = (ImageView) convertView.findViewById(R.id.link_image);
			viewsHolder.textContentView = (TextView) convertView.findViewById(R.id.link_title);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}
		
		if(waveInfo != null && waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null && waveInfo.getDBWave().getPBWave().getBody() != null){	//做了空指针校验
			final Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
			// The title and picture are reset before binding, and the pending image load on this
			// view is cancelled. This stops a recycled row from briefly showing the old picture,
			// and stops a late load from overwriting the new one.
			viewsHolder.textContentView.setText("");
			GImageLoader.getInstance().getImageLoader().cancelDisplayTask(viewsHolder.iconView);
			viewsHolder.iconView.setImageDrawable(null);
			if (link != null) {
				if (link.getTitle() != null) {
					viewsHolder.textContentView.setText(link.getTitle());
				}
				if (link.getPictureUrl() != null) {
					GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), viewsHolder.iconView, GImageLoader.getInstance().getCirlceLinkImageOptions() ,new ImgLoaderNormalDisplayListener());
				}
			}
			
			viewsHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (link == null) {
						return;
					}
					Intent intent = new Intent(context, ActSolviniaCircleWebView.class);
					// Type 5 opens the URL unchanged. Other types append "&type=1". Neither branch
					// passes a title, unlike the feed row.
					if (waveInfo.getWaveType() == 5) {
						intent.putExtra("URL", link.getUrl());
						intent.putExtra("PIC", link.getPictureUrl());
					} else {
						intent.putExtra("URL", link.getUrl() + "&type=1");
						intent.putExtra("PIC", link.getPictureUrl());
					}
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewsHolder {
		View container;
		ImageView iconView;
		TextView textContentView;
	}
}
