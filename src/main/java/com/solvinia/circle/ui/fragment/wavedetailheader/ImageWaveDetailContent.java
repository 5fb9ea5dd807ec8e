/*
 * Shows the pictures of an image wave inside the wave detail header by handing the wave's image
 * URLs to a WaveImagesDisplayer.
 */
package com.solvinia.circle.ui.fragment.wavedetailheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.adapter.waveitem.WaveImagesDisplayer;

/**
 * 波头中图片波的显示
 * 
 */
public class ImageWaveDetailContent extends WaveDetailHeaderContent {

	private WaveImagesDisplayer imageDisplayer;

	public ImageWaveDetailContent(WaveInfo wave, Context context) {
		super(wave, context);
	}
	
	@Override
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_detail_image_content, null);
		// The cast requires the layout's image_displayer view to be a WaveImagesDisplayer.
		imageDisplayer = (WaveImagesDisplayer) view.findViewById(R.id.image_displayer);
		// The same URL list is passed as both arguments of showImages.
		imageDisplayer.showImages(waveInfo.getImageUrls(), waveInfo.getImageUrls());
		return view;
	}
}
