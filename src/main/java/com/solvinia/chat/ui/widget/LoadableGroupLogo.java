/*
 * Loadable image view for a group logo, requested as a circular image. It shows the group icon
 * both before loading and when loading fails, and takes fetching and rendering from the base
 * loadable image view.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornelio.ibs.R;
import com.solvinia.android.view.download.BaseLoadableImageView;

public class LoadableGroupLogo extends BaseLoadableImageView {

    public LoadableGroupLogo(Context context) {
        super(context);
        
    }

    public LoadableGroupLogo(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
    }

    public LoadableGroupLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getDefaultImage() {
        return R.drawable.ic_group;
    }

    /**
     * Returning true asks the base class for a circular image.
     */
    @Override
    protected boolean isNeedCircleImage() {
        return true;
    }
    
    @Override
    protected int getBrokenImage() {
        return R.drawable.ic_group;
    }

}
