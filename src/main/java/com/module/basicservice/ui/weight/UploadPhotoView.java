/*
 * A GridLayout subclass whose four constructors each pass their arguments straight to the matching
 * GridLayout constructor. It adds no layout or drawing behaviour of its own and only holds a
 * maxCount field set to nine.
 */
package com.module.basicservice.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class UploadPhotoView extends GridLayout {

    private int maxCount = 9;

    public UploadPhotoView(Context context) {
        super(context);
    }

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UploadPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
