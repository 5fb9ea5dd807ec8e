/*
 * Drives a grid of picked photos whose data list holds real photos (type 1), followed by
 * pseudo-items that init appends: an add cell (type 3) and a delete cell (type 2). Every cell is a
 * square sized from the screen width, and photos load asynchronously at that size. An R.id.photo
 * view tag makes sure a late load only lands in the cell still bound to that URI. In MODE_DELETE,
 * photo cells show a remove icon that drops the item, redraws the list and calls back into the
 * PostWaveFragment. getPhotoCount, getPhotoList and getPhotoBeans all filter on type 1, so the
 * pseudo-items never reach callers.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornelio.ibs.R;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.solvinia.circle.ui.fragment.PostWaveFragment;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DisplayUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PostWavePickPhotoAdapter extends SingleDataSetListAdapter<PostWavePhotoBean> {
    /**
     * Compared with mode in getView. MODE_DELETE shows the remove icon on photo cells and
     * MODE_NORAML hides it. Any other value leaves the icon as the recycled view had it.
     */
    public static int MODE_NORAML = 1;
    public static int MODE_DELETE = 2;
    private int mode = PostWavePickPhotoAdapter.MODE_NORAML;
    /**
     * One params object, square with pictureWidth on each side, is built once in init and applied
     * to every photo view in getView.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private PostWaveFragment postWaveFragment;
    private int pictureWidth;
    
    public PostWavePickPhotoAdapter(List<PostWavePhotoBean> data, Context context, int mode, PostWaveFragment postWaveFragment) {
        super(data, context);
        this.mode = mode;
        this.postWaveFragment = postWaveFragment;
        init();
    }

    /**
     * Appends the pseudo-items after the photos the caller passed. With 2 photos the list becomes
     * photo, photo, add, delete. With no photos only the add item is added, and with MAX_PIC_COUNT
     * photos only the delete item. The constructor calls this once, and each further call would
     * append another pair.
     */
    public void init() {
        // type 3: "add picture" item
        if (getPhotoCount() < PostWaveFragment.MAX_PIC_COUNT) {
            PostWavePhotoBean item = new PostWavePhotoBean();
            item.setType(3);
            getmData().add(item);
        }
        
        // type 2: "delete picture" item
        if (getPhotoCount() > 0) {
            PostWavePhotoBean item = new PostWavePhotoBean();
            item.setType(2); 
            getmData().add(item);
        }
        
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Subtracts three times the 10-unit value and once the 30-unit value that
        // DisplayUtil.convertDpToPixel returns, then splits the rest into four equal squares. For
        // example, if those come to 30 and 90 pixels on a 1080-pixel screen, the result is (1080 -
        // 90 - 90) / 4 = 225.
        pictureWidth = (int) ((screenWidth - 3.0F * DisplayUtil.convertDpToPixel(10.0F, getContext()) - DisplayUtil.convertDpToPixel(30.0F, getContext())) / 4.0F);
        layoutParams = new RelativeLayout.LayoutParams(pictureWidth, pictureWidth);
    }
    
    /**
     * Counts only type-1 items, so the add and delete pseudo-items never count. Null or empty data
     * gives 0.
     */
    public int getPhotoCount() {
        int count = 0;
        
        if (mData == null || mData.size() == 0) {
            count = 0;
        } else {
            for (PostWavePhotoBean item : mData) {
                if (item.getType() == 1) {
                    count ++;
                }
            }
        }
        
        return count;
    }

    /**
     * Unwraps the PhotoSelectBean of each type-1 item in list order. It returns a new list every
     * time, empty when data is null or empty, so callers can change the list without touching the
     * adapter's data.
     */
    public List<PhotoSelectBean> getPhotoList() {
        List<PhotoSelectBean> photos = null;
        
        if (mData == null) {
            photos = new ArrayList<PhotoSelectBean>();
        } else if (mData.size() == 0) {
            photos = new ArrayList<PhotoSelectBean>();
        } else {
            photos = new ArrayList<PhotoSelectBean>();
            for (PostWavePhotoBean item : mData) {
                if (item.getType() == 1) {
                    photos.add(item.getPhoto());
                }
            }
        }
        
        return photos;
    }
    
    /**
     * Uses the same filter as getPhotoList but returns the wrapper beans themselves, so changes
     * made to them do affect the adapter's items.
     */
    public List<PostWavePhotoBean> getPhotoBeans() {
        List<PostWavePhotoBean> photos = null;
        
        if (mData == null) {
            photos = new ArrayList<PostWavePhotoBean>();
        } else if (mData.size() == 0) {
            photos = new ArrayList<PostWavePhotoBean>();
        } else {
            photos = new ArrayList<PostWavePhotoBean>();
            for (PostWavePhotoBean item : mData) {
                if (item.getType() == 1) {
                    photos.add(item);
                }
            }
        }
        
        return photos;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final PostWavePhotoBean itemWrapper = getItem(position);
        // item is only dereferenced in the type-1 branch, so the pseudo-items need no photo.
        PhotoSelectBean item = itemWrapper.getPhoto();
        
        ViewsHodler viewsHodler = null;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_post_wave_pick_image, null);
            viewsHodler = new ViewsHodler();
            viewsHodler.photo = (ImageView) view.findViewById(R.id.photo);
            viewsHodler.deleteIcon = view.findViewById(R.id.delete_red);
            view.setTag(viewsHodler);
        } else {
            viewsHodler = (ViewsHodler) view.getTag();
        }
        
        viewsHodler.photo.setLayoutParams(layoutParams);
        viewsHodler.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing the tag first means a recycled view that last showed a photo no longer matches
        // its old URI, so ImageLoadListener drops a load still running for it. Only the type-1
        // branch binds a URI again.
        viewsHodler.photo.setTag(R.id.photo, "");
        switch (itemWrapper.getType()) {
        case 2:
            // Icons use CENTER_INSIDE so they stay whole inside the square, instead of being
            // cropped like photos.
            viewsHodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewsHodler.photo.setImageResource(R.drawable.ic_delete_iamge);
            viewsHodler.deleteIcon.setVisibility(View.GONE);
            break;
        case 3:
            viewsHodler.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewsHodler.photo.setImageResource(R.drawable.ic_add_image);
            viewsHodler.deleteIcon.setVisibility(View.GONE);
            break;
        case 1:
            // Decodes at the cell size rather than at full resolution. The bitmap is applied by
            // ImageLoadListener, because loadImage is given no view.
            ImageSize targerSize = new ImageSize(pictureWidth, pictureWidth); 
            String boundUri = "file://" + item.getUri();
            viewsHodler.photo.setTag(R.id.photo, boundUri);
            GImageLoader.getInstance().getImageLoader().loadImage(boundUri, targerSize, GImageLoader.getInstance().getOptionsForLoadImg(), new ImageLoadListener(viewsHodler.photo));
            
            if (mode == MODE_DELETE) {
                viewsHodler.deleteIcon.setVisibility(View.VISIBLE);
            } else if (mode == MODE_NORAML) {
                viewsHodler.deleteIcon.setVisibility(View.GONE);
            }
            
            // Removes the item at the position captured when this row was bound, then redraws the
            // list. The fragment is told last, so it sees the list after the removal.
            viewsHodler.deleteIcon.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    getmData().remove(position);
                    notifyDataSetChanged();
                    postWaveFragment.onDeletePicture();
                }
            });
            break;
        }
        
        return view;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    public int getMode() {
        return mode;
    }
    
    private class ViewsHodler {
        ImageView photo;
        View deleteIcon;
    }
    
    public static class ImageLoadListener extends SimpleImageLoadingListener {
        ImageView toDisplayImageView;
        /**
         * Static and synchronized, so it is shared by every listener: each URI fades in only the
         * first time it is shown in the process. Nothing here removes entries.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        
        public ImageLoadListener(ImageView toDisplayImageView) {
            super();
            this.toDisplayImageView = toDisplayImageView;
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Object boundUri = toDisplayImageView.getTag(R.id.photo);
            // A null tag lets the bitmap through. An empty or different tag means the cell has
            // since been bound to something else, so the bitmap is discarded.
            if (boundUri != null && !boundUri.equals(imageUri)) {
                return;
            }
            if (loadedImage != null) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Starts a 500 ms fade on the view itself just before the bitmap is set.
                    FadeInBitmapDisplayer.animate(toDisplayImageView, 500);
                    displayedImages.add(imageUri);
                }
                toDisplayImageView.setImageBitmap(loadedImage);
            }
        }
    }
}
