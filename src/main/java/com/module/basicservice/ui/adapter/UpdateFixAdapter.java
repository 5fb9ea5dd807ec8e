/*
 * Backs a grid of square photo cells for the order update fragment. The list holds photo cells,
 * plus at most one add cell and one delete-mode toggle cell, which init appends after
 * construction; getView draws each cell by its type. In delete mode each photo shows a delete icon
 * whose click removes that entry, redraws the grid and calls the fragment's onDeletePicture.
 * getPhotoCount, getPhotoList and getPhotoBeans read only the photo cells, so callers never see
 * the control cells. ImageLoadListener fades a bitmap in the first time its URI loads.
 */
package com.module.basicservice.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.galnetro.utils.DisplayUtils;
import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.module.basicservice.ui.OrderUpdateFixFragment;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UpdateFixAdapter extends GalneTroBaseAdapter<PostWavePhotoBean> {
	/**
	 * Set only by the constructor, since nothing else in this class assigns it; getView reads it
	 * to decide whether photo cells show their delete icon.
	 */
	private int mode = MODE_NORAML;
	private int pictureWidth;
	/**
	 * A single LayoutParams instance, pictureWidth square, shared by every cell's image view.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	private OrderUpdateFixFragment orderUpdateFixFragment;

	public static int MODE_NORAML = 1;
	public static int MODE_DELETE = 2;

	public UpdateFixAdapter(List<PostWavePhotoBean> data, Context context,
			int mode, OrderUpdateFixFragment orderUpdateFixFragment) {
		super(data, context);
		this.mode = mode;
		this.orderUpdateFixFragment = orderUpdateFixFragment;
		// init runs last because it needs the data list and getContext() that super has set up.
		this.init();
	}

	/**
	 * Appends control cells after the photos: an add cell while there are fewer than four photos,
	 * then a toggle cell once any photo exists. Two photos give [photo, photo, add, toggle], four
	 * give [photo x4, toggle] and none give [add]. Calling it again appends more control cells,
	 * because getPhotoCount counts only type 1 cells.
	 */
	public void init() {
		// cell types: 1 = photo, 2 = delete-mode toggle, 3 = add
		if (this.getPhotoCount() < 4) {
			PostWavePhotoBean cell = new PostWavePhotoBean();
			cell.setType(3);
			this.getData().add(cell);
		}
		if (this.getPhotoCount() > 0) {
			PostWavePhotoBean cell = new PostWavePhotoBean();
			cell.setType(2);
			this.getData().add(cell);
		}

		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Four columns share the screen width after three 10dp gaps and 30dp of padding. On a
		// 1080px screen where 10dp is 30px and 30dp is 90px, this gives (1080 - 90 - 90) / 4 =
		// 225px per cell.
		pictureWidth = (int) ((screenWidth
				- 3 * DisplayUtils.convertDpToPixel(10, getContext()) - DisplayUtils
					.convertDpToPixel(30, getContext())) / 4);
		layoutParams = new RelativeLayout.LayoutParams(pictureWidth,
				pictureWidth);
	}

	/**
	 * Counts only type 1 cells, so add and toggle cells never count toward the four-photo limit;
	 * null or empty data gives 0.
	 */
	public int getPhotoCount() {
		if (this.mData == null) {
			return 0;
		} else {
			if (this.mData.size() == 0) {
				return 0;
			} else {
				int count = 0;
				for (PostWavePhotoBean bean : mData) {
					if (bean.getType() == 1) {
						count++;
					}
				}
				return count;
			}
		}

	}

	/**
	 * Returns a new list of the photos wrapped by type 1 cells, in grid order; the result is never
	 * null.
	 */
	public List<PhotoSelectBean> getPhotoList() {
		if (this.mData == null) {
			return new ArrayList<PhotoSelectBean>();
		} else {
			if (this.mData.size() == 0) {
				return new ArrayList<PhotoSelectBean>();
			} else {
				List<PhotoSelectBean> list = new ArrayList<PhotoSelectBean>();
				for (PostWavePhotoBean bean : mData) {
					if (bean.getType() == 1) {
						list.add(bean.getPhoto());
					}
				}
				return list;
			}
		}
	}

	/**
	 * Like getPhotoList, but returns the wrapping cells themselves, which are the same objects the
	 * adapter holds.
	 */
	public List<PostWavePhotoBean> getPhotoBeans() {
		if (this.mData == null) {
			return new ArrayList<PostWavePhotoBean>();
		} else {
			if (this.mData.size() == 0) {
				return new ArrayList<PostWavePhotoBean>();
			} else {
				List<PostWavePhotoBean> list = new ArrayList<PostWavePhotoBean>();
				for (PostWavePhotoBean bean : mData) {
					if (bean.getType() == 1) {
						list.add(bean);
					}
				}
				return list;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewsHodler viewsHodler;
		final PostWavePhotoBean itemWrapper = this.getItem(position);
		// Only the photo case reads item, so control cells need no photo.
		final PhotoSelectBean item = itemWrapper.getPhoto();
		if (view == null) {
			view = LayoutInflater.from(this.getContext()).inflate(
					R.layout.circle_view_post_wave_pick_image, null);
			viewsHodler = new ViewsHodler();
			viewsHodler.photo = (ImageView) view.findViewById(R.id.photo);
			viewsHodler.deleteIcon = view.findViewById(R.id.delete_red);
			view.setTag(viewsHodler);
		} else {
			viewsHodler = (ViewsHodler) view.getTag();
		}

		// The scale type is reset to CENTER_CROP on every bind because a recycled view may still
		// carry CENTER_INSIDE from a control cell.
		viewsHodler.photo.setLayoutParams(layoutParams);
		viewsHodler.photo.setScaleType(ScaleType.CENTER_CROP);
		switch (itemWrapper.getType()) {
		case 2:
			viewsHodler.photo.setScaleType(ScaleType.CENTER_INSIDE);
			viewsHodler.photo.setImageResource(R.drawable.ic_delete_iamge);
			viewsHodler.deleteIcon.setVisibility(View.GONE);
			break;
		case 3:
			viewsHodler.photo.setScaleType(ScaleType.CENTER_INSIDE);
			viewsHodler.photo.setImageResource(R.drawable.ic_add_image);
			viewsHodler.deleteIcon.setVisibility(View.GONE);
			break;
		case 1:
			new ImageSize(pictureWidth, pictureWidth);
			UniImageLoader.displayImage("file://" + item.getUri(),
					viewsHodler.photo);
			if (this.mode == MODE_DELETE) {
				viewsHodler.deleteIcon.setVisibility(View.VISIBLE);
			} else if (this.mode == MODE_NORAML) {
				viewsHodler.deleteIcon.setVisibility(View.GONE);
			}
			viewsHodler.deleteIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the entry at the position captured at bind time;
					// notifyDataSetChanged then rebinds every cell, so later clicks use fresh
					// positions.
					getData().remove(position);
					notifyDataSetChanged();
					orderUpdateFixFragment.onDeletePicture();
				}
			});
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewsHodler {
		private ImageView photo;

		private View deleteIcon;
	}

	/**
	 * Sets the loaded bitmap on the view given to its constructor rather than on the view
	 * argument.
	 */
	public static class ImageLoadListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener instance, so a URI fades in only the first time any
		 * of them displays it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		ImageView toDisplayImageView;

		public ImageLoadListener(ImageView view) {
			toDisplayImageView = view;

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves the view unchanged.
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(toDisplayImageView, 500);
					displayedImages.add(imageUri);
				}
				toDisplayImageView.setImageBitmap(loadedImage);
			}
		}

	}

	public int getMode() {
		return mode;
	}
}
