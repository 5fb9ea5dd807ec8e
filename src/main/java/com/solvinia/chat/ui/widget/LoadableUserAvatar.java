/*
 * Circular loadable image view for a user avatar. Its placeholder and failure image share one
 * resource, which callers can swap at runtime.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornelio.ibs.R;
import com.solvinia.android.view.download.BaseLoadableImageView;

public class LoadableUserAvatar extends BaseLoadableImageView {

    public LoadableUserAvatar(Context context) {
        super(context);
        
    }

    public LoadableUserAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
    }

    public LoadableUserAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shared by getDefaultImage and getBrokenImage; starts as the avatar icon.
     */
    private int defaultImage = R.drawable.ic_avatar;
    
    @Override
    protected int getDefaultImage() {
        return defaultImage;
    }

    @Override
    protected int getBrokenImage() {
        return defaultImage;
    }

    @Override
    protected boolean isNeedCircleImage() {
        return true;
    }

    /**
     * Updates the field and, when the inherited loaderHelper already exists, passes the new image
     * to it too.
     */
    public void setDefaultImage(int image) {
        this.defaultImage = image;
        if(null != loaderHelper){
            loaderHelper.setDefaultImage(image);
        }
    }
}
