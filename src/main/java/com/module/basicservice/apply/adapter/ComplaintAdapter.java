/*
 * Backs the photo grid of a complaint form. The data list mixes picked photos (type 1) with an add
 * tile (type 3) and a delete tile (type 2), which init appends; init also sizes each square tile
 * from the screen width. getView draws each type, and in MODE_DELETE a photo shows a red icon
 * whose click removes it and calls the fragment's onDeletePicture. getPhotoCount, getPhotoList and
 * getPhotoBeans look only at type 1 entries, so the placeholder tiles never reach callers.
 * ImageLoadListener fades a loaded image in only the first time its URI is shown.
 */
package com.module.basicservice.apply.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.galnetro.utils.DisplayUtils;
import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.module.basicservice.apply.ui.ComplaintApplyFragment;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ComplaintAdapter extends GalneTroBaseAdapter<PostWavePhotoBean> {

	private int pictureWidth;
	private RelativeLayout.LayoutParams layoutParams;
	public static int MODE_NORAML = 1;
	public static int MODE_DELETE = 2;
	/**
	 * Decides whether photo tiles show the delete icon; it is set from the constructor argument.
	 */
	private int mode = MODE_NORAML;

	private ComplaintApplyFragment complaintApplyFragment;

	@SuppressWarnings("unused")
	private class ViewsHodler {
		ImageView photo;
		View deleteIcon;
	}

	public ComplaintAdapter(List<PostWavePhotoBean> data, Context context,
			int mode, ComplaintApplyFragment complaintApplyFragment2) {
		super(data, context);
		this.mode = mode;
		this.complaintApplyFragment = complaintApplyFragment2;
		init();

	}

	/**
	 * The add tile goes in only when fewer than 4 photos are present, and the delete tile only
	 * when at least one is, both after the existing items. For example, 2 photos give [photo,
	 * photo, add, delete], 4 give [4 photos, delete], and none gives [add]. Each call appends
	 * again, so a second call would add duplicate tiles.
	 */
	public void init() {
		// type 3: "add" placeholder, type 2: "delete" placeholder
		if (getPhotoCount() < 4) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(3);
			getData().add(bean);
		}
		if (getPhotoCount() > 0) {
			PostWavePhotoBean bean = new PostWavePhotoBean();
			bean.setType(2);
			getData().add(bean);

		}
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Four tiles share the screen width after three 10dp gaps and 30dp of padding. If those
		// convert to 30 and 90 px on a 1080 px screen, each tile is (1080 - 90 - 90) / 4 = 225 px.
		pictureWidth = (int) ((width - DisplayUtils.convertDpToPixel(10,
				getContext()) * 3 - DisplayUtils.convertDpToPixel(30,
				getContext())) / 4);
		layoutParams = new RelativeLayout.LayoutParams(pictureWidth,
				pictureWidth);
	}

	/**
	 * Counts type 1 entries only; null or empty data gives 0.
	 */
	public int getPhotoCount() {
		int select = 0;
		if (mData == null) {
			select = 0;
		} else if (mData.size() == 0) {
			select = 0;
		} else {
			for (PostWavePhotoBean postWavePhotoBean : mData) {
				if (postWavePhotoBean.getType() == 1) {
					select++;
				}

			}

		}
		return select;
	}

	/**
	 * Returns a new, never-null list holding the PhotoSelectBean of each type 1 entry, in grid
	 * order.
	 */
	public List<PhotoSelectBean> getPhotoList() {
		List<PhotoSelectBean> list = null;
		if (mData == null) {
			list = new ArrayList<PhotoSelectBean>();
		} else if (mData.size() == 0) {
			list = new ArrayList<PhotoSelectBean>();
		} else {
			list = new ArrayList<PhotoSelectBean>();
			for (PostWavePhotoBean postWavePhotoBean : mData) {
				if (postWavePhotoBean.getType() == 1) {
					list.add(postWavePhotoBean.getPhoto());
				}
			}
		}
		return list;
	}

	/**
	 * Works like getPhotoList but returns the type 1 beans themselves, gathered into a new list.
	 */
	public List<PostWavePhotoBean> getPhotoBeans() {
		List<PostWavePhotoBean> list = null;
		if (mData == null) {
			list = new ArrayList<PostWavePhotoBean>();
		} else if (mData.size() == 0) {
			list = new ArrayList<PostWavePhotoBean>();
		} else {
			list = new ArrayList<PostWavePhotoBean>();
			for (PostWavePhotoBean postWavePhotoBean : mData) {
				if (postWavePhotoBean.getType() == 1) {
					list.add(postWavePhotoBean);
				}
			}
		}
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewsHodler vHodler;
		final PostWavePhotoBean postWaveBean = getItem(position);
		PhotoSelectBean photoBean = postWaveBean.getPhoto();
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.circle_view_post_wave_pick_image, null);
			vHodler = new ViewsHodler();
			vHodler.photo = (ImageView) convertView.findViewById(R.id.photo);
			vHodler.deleteIcon = convertView.findViewById(R.id.delete_red);
			convertView.setTag(vHodler);

		} else {
			vHodler = (ViewsHodler) convertView.getTag();
		}
		// Layout and scale are reset on every bind because a recycled row may last have shown a
		// different type; placeholder tiles then switch to CENTER_INSIDE.
		vHodler.photo.setLayoutParams(layoutParams);
		vHodler.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		switch (postWaveBean.getType()) {
		case 1:
			ImageSize imageSize = new ImageSize(pictureWidth, pictureWidth);
			UniImageLoader.displayImage("file://" + photoBean.getUri(),
					vHodler.photo);

			if (mode == MODE_DELETE) {
				vHodler.deleteIcon.setVisibility(View.VISIBLE);
			} else if (mode == MODE_NORAML) {
				vHodler.deleteIcon.setVisibility(View.GONE);
			}
			// Removes by the position captured when this row was bound, refreshes the grid, then
			// tells the fragment a picture was deleted.
			vHodler.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					getData().remove(position);

					notifyDataSetChanged();
					complaintApplyFragment.onDeletePicture();
				}
			});
			break;
		case 3:
			vHodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			vHodler.photo.setImageResource(R.drawable.ic_add_image);
			vHodler.deleteIcon.setVisibility(View.GONE);
			break;
		case 2:
			vHodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			vHodler.photo.setImageResource(R.drawable.ic_delete_iamge);
			vHodler.deleteIcon.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}

	/**
	 * An image loading listener that will fade in images once they have been
	 * loaded and displayed.
	 */
	public static class ImageLoadListener extends SimpleImageLoadingListener {
		/**
		 * The bitmap is set on this view, not on the view passed to onLoadingComplete.
		 */
		ImageView toDisplayImageView;

		public ImageLoadListener(ImageView imageView) {
			this.toDisplayImageView = imageView;
		}

		/**
		 * Because this list is static, every ImageLoadListener of this class shares it, so a URI
		 * fades in only once; entries are never removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				boolean flag = displayedImages.contains(imageUri);
				if (!flag) {
					// The fade lasts 500 ms, and the bitmap is set right after whether or not it
					// faded.
					FadeInBitmapDisplayer.animate(toDisplayImageView, 500);
					displayedImages.add(imageUri);
				}
				toDisplayImageView.setImageBitmap(loadedImage);
			}
		}
	}

}
