/*
 * Backs a grid of picture cells, each an image loaded asynchronously through Universal Image
 * Loader plus a check box that picks or unpicks the picture. Each check box listener keeps the
 * bean's selected flag, the picked list shared with the delegate and the running count in step,
 * and writes that count to both lists. A pick is refused once the count reaches maxNum. A
 * completion listener puts the dark overlay back after the real bitmap arrives, because the load
 * replaces the drawable the overlay was set on. The loader and display options are static and are
 * set up by the first adapter created.
 */
package com.solvinia.chat.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Shared by every instance; the first constructor call configures and initialises it, and
	 * later adapters reuse it.
	 */
	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;
	private PhotoSelectList list;
	/**
	 * Number of picked pictures; it starts from the list's count and is written back to both lists
	 * after every check box event.
	 */
	private int count;
	private ArrayList<PhotoSelectBean> data;
	private PhotoSelectDelegate delegate;
	/**
	 * Picked beans in tick order; the same object is always passed to the delegate, so the
	 * delegate reads its live contents.
	 */
	private PhotoSelectList allList = new PhotoSelectList();
	private int maxNum;

	public interface PhotoSelectDelegate {
		public void showSelectAction(int count);

		public void setAllSelectList(PhotoSelectList allList);
	}

	/**
	 * Hands over the picked list straight away. This must run before the user can tick a cell,
	 * since the check box listener calls the delegate.
	 */
	public void setPhotoSelectDelegate(PhotoSelectDelegate delegate) {
		this.delegate = delegate;
		delegate.setAllSelectList(allList);
	}

	/**
	 * Swaps in another picture list, such as another album, and reloads data and count from it;
	 * the caller must call notifyDataSetChanged so the grid redraws.
	 */
	public void setList(PhotoSelectList list) {
		this.list = list;
		data = list.getList();
		count = list.getCount();
	}

	public PhotoSelectAdapter(Context c, PhotoSelectList list, int maxNum) {
		context = c;
		this.maxNum = maxNum;
		this.list = list;
		data = list.getList();
		count = list.getCount();
		allList.setList(new ArrayList<PhotoSelectBean>());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Create default options which will be used for every
		//  displayImage(...) call if no options will be passed to this method
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download_fail)
					.showImageOnFail(R.drawable.ic_image_download_fail)
					.cacheInMemory(true).cacheOnDisc(false)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();
		}
		if (imageLoader == null) {
			// Get singleton instance of ImageLoader
			imageLoader = ImageLoader.getInstance();
			// Create configuration for ImageLoader
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs().build();
			// Initialize ImageLoader with configuration.
			imageLoader.init(config);
		}
	}

	private class MyViewHolder {
		ImageView imageView;
		CheckBox checkBox;

		public MyViewHolder(ImageView imageView, CheckBox checkBox) {
			this.imageView = imageView;
			this.checkBox = checkBox;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.common_view_photo_select_gridview_item, null);
			holder = new MyViewHolder(
					(ImageView) view.findViewById(R.id.iv_photo_selcet),
					(CheckBox) view.findViewById(R.id.cb_photo_select));
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		// Shows the placeholder at once, so a recycled cell does not keep the previous position's
		// picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.ic_image_download);
		final MyViewHolder finalHolder = holder;
		// The listener is replaced before setChecked below, so re-binding a recycled cell fires
		// the listener for this position. Both branches first compare with the bean's flag, so
		// setting the box to the bean's own state changes nothing.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (!data.get(position).isSelected()) {
								// Refuses once count has reached maxNum: with maxNum 9 and 9
								// picked, 9 > 8 stops the tenth pick. Unticking the box re-enters
								// this listener with false, where the bean is still unselected, so
								// nothing else changes.
								if (count > maxNum - 1) {
									Toast.makeText(
											context,
											"你最多只能选择" + maxNum + "张图片~",
											Toast.LENGTH_SHORT).show();
									finalHolder.checkBox.setChecked(false);
									return;
								}
								data.get(position).setSelected(true);
								allList.getList().add(data.get(position));
								count++;
								delegate.showSelectAction(count);
								finalHolder.imageView.getDrawable().setColorFilter(
										0x77000000, PorterDuff.Mode.SRC_ATOP);
								finalHolder.imageView.invalidate();
							}

						} else {
							if (data.get(position).isSelected()) {
								data.get(position).setSelected(false);
								allList.getList().remove(data.get(position));
								count--;
								delegate.showSelectAction(count);
								finalHolder.imageView.getDrawable()
										.clearColorFilter();
								finalHolder.imageView.invalidate();
							}
						}
						// The nested untick of a refused pick also reaches this, so both lists
						// carry the adapter's count after every event.
						list.setCount(count);
						allList.setCount(count);
						delegate.setAllSelectList(allList);
					}
				});
				
		// The listener gets the bean so it can redraw the overlay for its current selection state
		// after the async load replaces the drawable.
		imageLoader.displayImage(data.get(position).getUri(),
				holder.imageView, options, new AnimateFirstDisplayListener(
						data.get(position)));
		if (data.get(position).isSelected()) {
			holder.checkBox.setChecked(true);
		} else if (!data.get(position).isSelected()) {
			holder.checkBox.setChecked(false);
		}
		return view;
	}

	/**
	 * Fades a picture in only the first time its URI finishes loading in this process, then
	 * restores the pick overlay for the bean it was made with.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		private PhotoSelectBean bean;
		
		public AnimateFirstDisplayListener(PhotoSelectBean bean) {
			this.bean = bean;
		}
		/**
		 * Static and synchronized, so every listener shares it and loader threads can reach it; it
		 * gains one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				//设置bitmap
				imageView.setImageBitmap(loadedImage);
				// 如果照片已经选中，设置遮罩
				if (bean.isSelected()) {
					imageView.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
					imageView.invalidate();
				}
			}
		}
	}
}
