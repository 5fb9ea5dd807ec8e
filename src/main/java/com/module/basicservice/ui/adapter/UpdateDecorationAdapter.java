/*
 * Backs a grid of photos for a decoration application. Its list mixes real photos (type 1) with
 * control cells: an add cell (type 3) and a minus cell (type 2), appended by init() during
 * construction. The mode decides whether photos show a delete icon. Tapping that icon removes the
 * item, refreshes the grid and calls the fragment's onDeletePicture. getPhotoCount, getPhotoList
 * and getPhotoBeans keep only type-1 entries, so control cells never reach callers, and the cell
 * size is computed from screen width so four cells fit per row.
 */
package com.module.basicservice.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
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
import com.module.basicservice.ui.OrderUpdateDecorationFragment;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 装修申请的adapter
 *
 */
public class UpdateDecorationAdapter extends GalneTroBaseAdapter<PostWavePhotoBean> {

    private OrderUpdateDecorationFragment orderUpdateDecorationFragment;
    /**
     * The delete icon on photo cells is hidden in this mode.
     */
    public static int MODE_NORAML = 1;    // 普通模式
    /**
     * The delete icon on photo cells is shown in this mode.
     */
    public static int MODE_DELETE = 2;    // 删除模式

    private int mode = MODE_NORAML;
    private RelativeLayout.LayoutParams layoutParams;
    private int pictureWidth;

    public UpdateDecorationAdapter(List<PostWavePhotoBean> mData, Context context, int mode, OrderUpdateDecorationFragment orderUpdateDecorationFragment) {
        super(mData, context);
        this.mode = mode;
        this.orderUpdateDecorationFragment = orderUpdateDecorationFragment;
        init();
    }

    /**
     * Appends control cells after the photos: add first, then minus. Each call appends new cells
     * without removing earlier ones.
     */
    public void init() {
        // With 2 photos the list becomes [photo, photo, add, minus]; with 4 it becomes [photo ×4,
        // minus]; with none it becomes [add] only.
        if (getPhotoCount() < 4) {  // 小于4张图片时,显示添加按钮
            PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
            postWavePhotoBean.setType(3);
            getData().add(postWavePhotoBean);
        }
        if (getPhotoCount() > 0) {  // 有图片存在时,显示减号
            PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
            postWavePhotoBean.setType(2);
            getData().add(postWavePhotoBean);
        }

        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = d.getWidth();
        // Screen width, minus three 10dp gaps and 30dp of padding, divided by 4. At 3 px per dp on
        // a 1080 px screen: (1080 − 90 − 90) / 4 = 225 px.
        pictureWidth = (int) ((screenWidth - DisplayUtils.convertDpToPixel(10, getContext()) * 3 - DisplayUtils.convertDpToPixel(30, getContext())) / 4);
        layoutParams = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
    }

    /**
     * Counts only type-1 entries; control cells are ignored. Returns 0 for a null or empty list.
     */
    public int getPhotoCount() {
        int result = 0;
        if (mData == null || mData.size() == 0) {
            result = 0;
        } else {
            for (PostWavePhotoBean postWavePhotoBean : mData) {
                if (postWavePhotoBean.getType() == 1) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new list on each call from the PhotoSelectBean of every type-1 entry, in list
     * order.
     */
    public List<PhotoSelectBean> getPhotoList() {
        List<PhotoSelectBean> result;
        if (mData == null) {
            result = new ArrayList<PhotoSelectBean>();
        } else if (mData.size() == 0) {
            result = new ArrayList<PhotoSelectBean>();
        } else {
            result = new ArrayList<PhotoSelectBean>();
            for (PostWavePhotoBean postWavePhotoBean : mData) {
                if (postWavePhotoBean.getType() == 1) {
                    result.add(postWavePhotoBean.getPhoto());
                }
            }
        }
        return result;
    }

    /**
     * Returns the type-1 bean objects themselves in a new list, so changes to a bean show in this
     * adapter's data.
     */
    public List<PostWavePhotoBean> getPhotoBeans() {
        List<PostWavePhotoBean> result;
        if (mData == null) {
            result = new ArrayList<PostWavePhotoBean>();
        } else if (mData.size() == 0) {
            result = new ArrayList<PostWavePhotoBean>();
        } else {
            result = new ArrayList<PostWavePhotoBean>();
            for (PostWavePhotoBean postWavePhotoBean : mData) {
                if (postWavePhotoBean.getType() == 1) {
                    result.add(postWavePhotoBean);
                }
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewsHodler hodler;
        final PostWavePhotoBean postWavePhotoBean = getItem(position);
        // Read only in the photo case below.
        final PhotoSelectBean t = postWavePhotoBean.getPhoto();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_post_wave_pick_image, null);
            hodler = new ViewsHodler();
            hodler.photo = (ImageView) convertView.findViewById(R.id.photo);
            hodler.deleteIcon = convertView.findViewById(R.id.delete_red);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewsHodler) convertView.getTag();
        }

        // Every cell shares one square LayoutParams built in init().
        hodler.photo.setLayoutParams(layoutParams);
        hodler.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (postWavePhotoBean.getType()) {
            case 1: // 图片
                ImageSize targetSize = new ImageSize(pictureWidth, pictureWidth);
                UniImageLoader.displayImage("file://" + t.getUri(), hodler.photo);
                if (mode == MODE_DELETE) {
                    hodler.deleteIcon.setVisibility(View.VISIBLE);
                } else if (mode == MODE_NORAML) {
                    hodler.deleteIcon.setVisibility(View.GONE);
                }
                // The listener captures the bound position and removes by index.
                // notifyDataSetChanged then rebinds, so later cells get fresh positions before
                // their icons can be tapped. The fragment is told only after the list has changed.
                hodler.deleteIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getData().remove(position);
                        notifyDataSetChanged();
                        orderUpdateDecorationFragment.onDeletePicture();
                    }
                });
                break;
            case 2: // 减号
                // Control cells switch to CENTER_INSIDE, which replaces the CENTER_CROP set above.
                // They never show a delete icon.
                hodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                hodler.photo.setImageResource(R.drawable.ic_delete_iamge);
                hodler.deleteIcon.setVisibility(View.GONE);
                break;
            case 3: // 添加按钮
                hodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                hodler.photo.setImageResource(R.drawable.ic_add_image);
                hodler.deleteIcon.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ViewsHodler {
        ImageView photo;
        View deleteIcon;
    }


    /**
     * Returns the mode given at construction.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Shows a loaded bitmap, fading it in over 500 ms only the first time a given URI loads. It
     * tracks URIs in one static synchronized list shared by every instance.
     */
    public static class ImageLoadListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        ImageView toDisplayImageView;

        public ImageLoadListener(ImageView iv) {
            toDisplayImageView = iv;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // Example: the first load of a URI fades in and records the URI; a later load of
                // the same URI anywhere sets the bitmap with no fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(toDisplayImageView, 500);
                    displayedImages.add(imageUri);
                }
                toDisplayImageView.setImageBitmap(loadedImage);
            }
        }
    }
}
