/*
 * Grid adapter that shows one cell per album with its checked state, its image count followed by
 * "张", its name, and a thumbnail loaded from the first image's URI. The thumbnail options and the
 * loader are static: the first adapter constructed sets them up and all later ones share them.
 * getItem returns null and getItemId returns 0 for every position, so callers must read the album
 * list they passed in. A fade-in listener remembers each URI it has shown, so only the first
 * display animates.
 */
package com.solvinia.chat.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

	private static final String LOG_TAG = PhotoAlbumAdapter.class.getSimpleName();

	private Context mContext;
	private List<PhotoAlbumBean> dataList;

	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;

	public PhotoAlbumAdapter(Context context, List<PhotoAlbumBean> list) {
		mContext = context;
		dataList = list;
		if (options == null) {
			// Thumbnails are cached in memory only, with corners rounded at a 20-pixel radius and
			// a separate drawable for a missing URI or a failed load.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download_fail)
					.showImageOnFail(R.drawable.ic_image_download_fail).cacheInMemory(true).cacheOnDisc(false)
					.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			// Takes effect only if this is the first init the shared loader receives. If
			// GImageLoader got there first, writeDebugLogs and this context are ignored.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
			imageLoader.init(config);
		}
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up the four views once per new cell and caches them in the tag;
		// recycled cells reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_view_photo_album_gridview_item, null);
			viewHolder.ivPhotoThumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
			viewHolder.tvAlbumName		= (TextView) convertView.findViewById(R.id.tv_album_name);
			viewHolder.tvAlbumImgCount 	= (TextView) convertView.findViewById(R.id.tv_album_img_count);
			viewHolder.cbAlbumChecked 	= (CheckBox) convertView.findViewById(R.id.cb_album_checked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind because a recycled cell still shows the previous album's
		// values.
		final PhotoAlbumBean photoAlbum = dataList.get(position);
		viewHolder.cbAlbumChecked.setChecked(photoAlbum.isSelected());
		viewHolder.tvAlbumImgCount.setText(String.valueOf(photoAlbum.imageNum) + "张");
		viewHolder.tvAlbumName.setText(photoAlbum.getAlbumName());
		if (!ListUtils.isEmpty(photoAlbum.getImageList())) {
			String sourcePath = photoAlbum.getImageList().get(0).getUri();
			imageLoader.displayImage(sourcePath, viewHolder.ivPhotoThumbnail, options, new AnimateFirstDisplayListener());
		} else {
			// Clearing the bitmap keeps a recycled cell from showing another album's thumbnail
			// when this album has no images.
			viewHolder.ivPhotoThumbnail.setImageBitmap(null);
			Log.e(LOG_TAG, "no images in bucket " + photoAlbum.getAlbumName());
		}

		return convertView;
	}

	// fades an image in the first time its URI is shown
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by all listener instances, since each bind creates a new listener. It gains one
		 * entry per distinct URI and is never cleared in this code.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// For example, the first completion for a URI fades in over 500 ms and records the
				// URI. When that cell scrolls back and loads again, the URI is found and the
				// bitmap is set without animation.
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
	
	class ViewHolder {
		ImageView	ivPhotoThumbnail;
		TextView	tvAlbumName;
		TextView	tvAlbumImgCount;
		CheckBox	cbAlbumChecked;
	}

}
