/*
 * Lays out a set of image URLs as one image, a grid of up to four, or a grid of up to nine, and
 * opens a gallery when an image is tapped. Every constructor inflates the same layout and caches
 * its image views in a Views holder. showImages first hides every cached image, then picks the
 * layout by the number of full-size URLs and reveals only the slots it fills. Each tap passes the
 * whole full-size list plus the tapped position to ImageGalleryActivity.
 */
package com.module.basicservice.apply.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagesDisplayer extends LinearLayout {
	/**
	 * Holds the image views found once in initView, so that showImages can reuse them on every
	 * call.
	 */
	private Views views;
	private Context mContext;

	public ImagesDisplayer(Context context) {
		super(context);
		initView(context);
	}

	public ImagesDisplayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImagesDisplayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.basicservice_view_image_displayer, null);
		views = new Views();
		// List order matches the grid slots, so a list index equals the image position passed to
		// the gallery.
		views.imageViewsForNice = new ArrayList<ImageView>();
		views.imageViewsForFour = new ArrayList<ImageView>();
		views.fourImageContainer = convertView
				.findViewById(R.id.image_container_four);
		views.niceImageContainer = convertView
				.findViewById(R.id.image_container_nice);
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_1_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_2_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_3_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_4_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_5_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_6_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_7_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_8_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_9_9));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_1_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_2_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_3_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_4_4));
		views.singleImageView = (ImageView) convertView
				.findViewById(R.id.single_image);
		addView(convertView);
	}

	public void showImages(final ArrayList<String> imageUrlsThumbnail,
			final ArrayList<String> imageUrls) {
		// Hiding every slot first stops images from an earlier call showing through; for example,
		// the fourth slot stays hidden after a switch from four images to three.
		clearCache(views);
		// Null or empty input hides the whole view and skips the rest.
		if (imageUrls != null && imageUrls.size() > 0) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
			return;
		}
		int imageSize = imageUrls.size();
		// The count comes from the full-size list, but the single and four-grid cases load from
		// the thumbnail list, so the two lists are expected to line up by position.
		if (imageSize == 1) {
			views.singleImageView.setVisibility(View.VISIBLE);
			views.fourImageContainer.setVisibility(View.GONE);
			views.niceImageContainer.setVisibility(View.GONE);

			UniImageLoader.displayImage(imageUrlsThumbnail.get(0),
					views.singleImageView);
			views.singleImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							ImageGalleryActivity.class);
					intent.putExtra("image_uris", imageUrls);
					intent.putExtra("current_index", 0);
					getContext().startActivity(intent);
				}
			});
		} else if (imageSize <= 4) {
			views.singleImageView.setVisibility(View.GONE);
			views.fourImageContainer.setVisibility(View.VISIBLE);
			views.niceImageContainer.setVisibility(View.GONE);
			int curImgIndex = 0;
			// Each thumbnail fills the next slot in order; for example, three thumbnails reveal
			// slots one to three and leave the fourth hidden by clearCache.
			for (final String url : imageUrlsThumbnail) {
				views.imageViewsForFour.get(curImgIndex).setVisibility(
						View.VISIBLE);
				UniImageLoader.displayImage(url,
						views.imageViewsForFour.get(curImgIndex));
				// Copied into a final local because the click listener captures it while the loop
				// counter keeps changing.
				final int index = curImgIndex;
				views.imageViewsForFour.get(curImgIndex).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getContext(),
										ImageGalleryActivity.class);
								intent.putExtra("image_uris", imageUrls);
								intent.putExtra("current_index", index);
								getContext().startActivity(intent);
							}
						});
				curImgIndex++;
			}
		} else if (imageSize > 4) {
			views.singleImageView.setVisibility(View.GONE);
			views.fourImageContainer.setVisibility(View.GONE);
			views.niceImageContainer.setVisibility(View.VISIBLE);
			int curImgIndex = 0;
			// This grid loads the full-size URLs rather than thumbnails.
			for (final String url : imageUrls) {
				// Only the first nine URLs get a slot. With 12 URLs the method returns on the
				// tenth, yet a tap still opens the gallery with all 12.
				if (curImgIndex < 9) {
					views.imageViewsForNice.get(curImgIndex).setVisibility(
							View.VISIBLE);
					UniImageLoader.displayImage(url,
							views.imageViewsForNice.get(curImgIndex));
					final int index = curImgIndex;
					views.imageViewsForNice.get(curImgIndex).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(),
											ImageGalleryActivity.class);
									intent.putExtra("image_uris", imageUrls);
									intent.putExtra("current_index", index);
									getContext().startActivity(intent);
								}
							});
					views.imageViewsForNice.get(curImgIndex);
					curImgIndex++;
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Hides only the image views; the containers are shown or hidden by the branch taken in
	 * showImages.
	 */
	private void clearCache(Views views) {
		for (ImageView imageView : views.imageViewsForNice) {
			imageView.setVisibility(View.GONE);
		}
		for (ImageView imageView : views.imageViewsForFour) {
			imageView.setVisibility(View.GONE);
		}
		views.singleImageView.setVisibility(View.GONE);
	}

	private class Views {
		View fourImageContainer;
		View niceImageContainer;
		List<ImageView> imageViewsForNice;
		List<ImageView> imageViewsForFour;
		ImageView singleImageView;
	}
}
