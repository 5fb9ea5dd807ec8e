/*
 * Gesture-enabled loadable image view that supplies -1 instead of a drawable resource for both the
 * default and the broken image. It passes setUrl straight to the base class, which does the
 * loading and display.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solvinia.android.view.download.BaseLoadableGestureImageView;

public class LoadableGestureImageView extends BaseLoadableGestureImageView {

    public LoadableGestureImageView(Context context) {
        super(context);

    }

    public LoadableGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    public LoadableGestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private static final String IMAGE_PRE = "img/";
    
    @Override
    protected int getDefaultImage() {
        return -1;
    }

    @Override
    protected int getBrokenImage() {
        return -1;
    }
    
    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }
}
