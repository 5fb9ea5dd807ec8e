/*
 * Renders the content part of an image wave on a personal timeline: the parsed text plus either
 * one large thumbnail or up to three small ones. getView inflates the layout once, keeps a
 * ViewsHolder as the row's default tag and the wave type under R.id.id_type, and on reuse hides
 * the three grid images before rebinding. Thumbnail URLs are built from the download base, the
 * item's picture URL and a "_thumbnail" suffix, and tapping an image opens the gallery with all
 * full-size URLs and that image's position.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.http.SolviniaProtobufHttpClient;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

public class ImageWaveItemForPersonalTimeline extends WaveItem {

	public ImageWaveItemForPersonalTimeline(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}

	@Override
	public View getView(View convertView) {
		ViewsHolder viewsHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_personal_timeline_content_image, null);

			viewsHolder = new ViewsHolder();
			viewsHolder.imageViews = new ArrayList<ImageView>();

			viewsHolder.imageViews.add((ImageView) convertView.findViewById(R.id.image_1));
			viewsHolder.imageViews.add((ImageView) convertView.findViewById(R.id.image_2));
			viewsHolder.imageViews.add((ImageView) convertView.findViewById(R.id.image_3));
			viewsHolder.singleImageView = (ImageView) convertView.findViewById(R.id.single_image);
			viewsHolder.multiImageContainer = convertView.findViewById(R.id.multi_images_container);
			viewsHolder.imageContainer = convertView.findViewById(R.id.image_container);
			viewsHolder.textContentTextView = (TextView) convertView.findViewById(R.id.text_content);

			// The wave type is recorded only when the row is inflated.
			convertView.setTag(R.id.id_type, waveInfo.getWaveType());
			convertView.setTag(viewsHolder);

		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
			clearViewCache(viewsHolder);
		}

		// The image area is hidden for zero images even when the DB wave is missing, because this
		// check runs before the null checks.
		if (waveInfo.getImageCount() == 0) {
			viewsHolder.imageContainer.setVisibility(View.GONE);
		} else {
			viewsHolder.imageContainer.setVisibility(View.VISIBLE);
		}

		if (waveInfo.getDBWave() != null) {

			if (waveInfo.getDBWave().getPBWave() != null) {
				initImageComponent(viewsHolder);
				initTextComponent(viewsHolder);
			}
		}

		return convertView;
	}

	private void initTextComponent(ViewsHolder viewsHolder) {
		SpannableStringBuilder textContent = ContentBodyUtils.parseTextContent(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
		if (!TextUtils.isEmpty(textContent)) {
			viewsHolder.textContentTextView.setVisibility(View.VISIBLE);
			viewsHolder.textContentTextView.setText(textContent);
		} else {
			viewsHolder.textContentTextView.setVisibility(View.GONE);
		}
	}

	private void initImageComponent(ViewsHolder viewsHolder) {
		// With one image every picture item in the body loads into the same single view; for a
		// count of 1 that is exactly one load.
		if (waveInfo.getImageCount() == 1) {
			viewsHolder.singleImageView.setVisibility(View.VISIBLE);
			viewsHolder.multiImageContainer.setVisibility(View.GONE);

			for (Circle.PBWaveBody.Item waveBodyItem : waveInfo.getDBWave().getPBWave().getBody().getItemsList()) {
				if (waveBodyItem.hasPictureUrl()) {
					GImageLoader.getInstance().getImageLoader().displayImage(SolviniaProtobufHttpClient.CIRCLE_FILE_DOWNLOAD_URL + waveBodyItem.getPictureUrl() + "_thumbnail", viewsHolder.singleImageView, GImageLoader.getInstance()
							.getOptionsForLoadImg(), new ImgLoaderNormalDisplayListener());

					viewsHolder.singleImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ActSolviniaImageGallery.class);
							intent.putExtra("image_uris", waveInfo.getImageUrls());
							intent.putExtra("current_index", 0);
							context.startActivity(intent);
						}
					});
				}
			}
		} else {
			viewsHolder.singleImageView.setVisibility(View.GONE);
			viewsHolder.multiImageContainer.setVisibility(View.VISIBLE);

			// Counts picture items only, so text items do not shift positions: for items [text,
			// pic, pic] the pictures fill slots 0 and 1 and open the gallery at indexes 0 and 1.
			int curImgIndex = 0;
			for (Circle.PBWaveBody.Item waveBodyItem : waveInfo.getDBWave().getPBWave().getBody().getItemsList()) {
				if (waveBodyItem.hasPictureUrl()) {
					// Only the three grid views exist, so picture items after the third are
					// skipped and not shown.
					if (curImgIndex < 3) {
						viewsHolder.imageViews.get(curImgIndex).setVisibility(View.VISIBLE);
						GImageLoader.getInstance().getImageLoader().displayImage(SolviniaProtobufHttpClient.CIRCLE_FILE_DOWNLOAD_URL + waveBodyItem.getPictureUrl() + "_thumbnail",
								viewsHolder.imageViews.get(curImgIndex), GImageLoader.getInstance().getOptionsForLoadImg(), new ImgLoaderNormalDisplayListener());
						// The listener needs a final copy, because curImgIndex keeps changing
						// after this iteration.
						final int index = curImgIndex;
						viewsHolder.imageViews.get(curImgIndex).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ActSolviniaImageGallery.class);
								intent.putExtra("image_uris", waveInfo.getImageUrls());
								intent.putExtra("current_index", index);
								context.startActivity(intent);
							}
						});
						curImgIndex++;
					}
				}
			}
		}
	}

	/**
	 * Only the grid images need hiding here; the single view and both containers get their
	 * visibility on every bind.
	 */
	private void clearViewCache(ViewsHolder viewsHolder) {
		for (ImageView imageView : viewsHolder.imageViews) {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the views found at inflation; imageViews holds the three grid slots in display order.
	 */
	private class ViewsHolder {
		TextView textContentTextView;
		View imageContainer;
		View multiImageContainer;
		ImageView singleImageView;
		List<ImageView> imageViews;
	}
}
