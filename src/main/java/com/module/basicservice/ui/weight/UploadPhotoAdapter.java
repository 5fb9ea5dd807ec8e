/*
 * Backs a grid of square photo cells for picking uploads, up to maxCount photos, with an add cell
 * and a delete-mode toggle cell kept after the photos. Tapping the toggle flips between normal and
 * delete mode and rebinds the grid, which shows or hides a delete icon on every photo; tapping the
 * add cell asks the listener to add pictures. Deleting a photo removes it, then refreshCells
 * restores the add cell or drops the toggle as the count requires, before the grid is redrawn and
 * the listener is told. The photo getters read only type 1 cells.
 */
package com.module.basicservice.ui.weight;

import android.app.Activity;
import android.content.Context;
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
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotoAdapter extends
		GalneTroBaseAdapter<PostWavePhotoBean> {

	private int mode = MODE_NORAML;
	private int pictureWidth;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * May be null; every call through it is guarded.
	 */
	private OnDeletePictureListener onDeletePictureListener;

	public static int MODE_NORAML = 1;
	public static int MODE_DELETE = 2;
	private Activity act;
	/**
	 * Photo limit: an add cell is shown while the photo count is below this value.
	 */
	private int maxCount = 9;

	public UploadPhotoAdapter(List<PostWavePhotoBean> data, Activity act,
			OnDeletePictureListener listener,int maxCount,int mode) {
		super(data, act);
		this.mode = mode;
		this.maxCount = maxCount;
		this.act = act;
		this.onDeletePictureListener = listener;
		// maxCount and mode are assigned before init because init compares the photo count with
		// maxCount.
		this.init();
	}

	/**
	 * Appends an add cell while there are fewer than maxCount photos, then a toggle cell once any
	 * photo exists. With maxCount 9 and three photos, the list becomes [photo x3, add, toggle].
	 */
	public void init() {
		// cell types: 1 = photo, 2 = delete-mode toggle, 3 = add
		if (this.getPhotoCount() <maxCount) {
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
		// Cell side is the screen width minus three 10dp gaps and 30dp of padding, split four
		// ways. On a 1080px screen where 10dp is 30px, this gives (1080 - 90 - 90) / 4 = 225px.
		pictureWidth = (int) ((screenWidth
				- 3 * DisplayUtils.convertDpToPixel(10, getContext()) - DisplayUtils
					.convertDpToPixel(30, getContext())) / 4);
		layoutParams = new RelativeLayout.LayoutParams(pictureWidth,
				pictureWidth);
	}

	/**
	 * Counts only type 1 cells; null or empty data gives 0.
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
	 * Returns a new list of the wrapped photos in grid order; the result is never null.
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
	 * Returns the type 1 cells themselves, as the adapter holds them.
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

		viewsHodler.photo.setLayoutParams(layoutParams);
		// Reset first, because a recycled view may keep CENTER_INSIDE from a control cell.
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
					// Removes the entry at the position bound to this view; refreshCells then
					// repairs the control cells before the rebind.
					getData().remove(position);
					refreshCells();
					notifyDataSetChanged();
					if (onDeletePictureListener != null) {
						onDeletePictureListener.onDelete();
					}
				}
			});
			break;
		default:
			break;
		}

		// Every bind attaches a fresh click listener, so a recycled view acts on the cell it now
		// shows; photo rows fall to the default case and do nothing.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (itemWrapper.getType()) {
				case 2:
					// Mode is flipped here, and notifyDataSetChanged rebinds every photo so its
					// delete icon follows the new mode.
					if (mode == MODE_DELETE) {
						mode = MODE_NORAML;
					} else if (mode == MODE_NORAML) {
						mode = MODE_DELETE;
					}
					notifyDataSetChanged();
					break;
				case 3:
					if (onDeletePictureListener != null) {
						onDeletePictureListener.onAddClicked();
					}
					break;
				default:
					break;
				}
			}
		});

		return view;
	}

	private class ViewsHodler {
		private ImageView photo;

		private View deleteIcon;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Keeps the control cells consistent after a delete. When no add cell exists and the count is
	 * below maxCount, it inserts one just before the toggle, or at the end if there is no toggle.
	 * Once no photos remain, it removes the toggle. With maxCount 3, deleting from [p, p, p,
	 * toggle] leaves [p, p, toggle], which becomes [p, p, add, toggle]. Deleting the last photo
	 * from [p, add, toggle] leaves [add].
	 */
	private void refreshCells() {
		boolean hasAdd = false;
		PostWavePhotoBean toggle = null;
		for (PostWavePhotoBean bean : getData()) {
			if (bean.getType() == 3) {
				hasAdd = true;
			} else if (bean.getType() == 2) {
				toggle = bean;
			}
		}
		if (!hasAdd && this.getPhotoCount() < maxCount) {
			PostWavePhotoBean cell = new PostWavePhotoBean();
			cell.setType(3);
			int index = toggle == null ? getData().size() : getData().indexOf(toggle);
			getData().add(index, cell);
		}
		if (toggle != null && this.getPhotoCount() == 0) {
			getData().remove(toggle);
		}
	}

	/**
	 * onDelete fires after a photo is removed and the list repaired; onAddClicked fires when the
	 * add cell is tapped.
	 */
	public interface OnDeletePictureListener {
		void onDelete();

		void onAddClicked();
	}

}
