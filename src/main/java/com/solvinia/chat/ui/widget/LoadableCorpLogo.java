/*
 * Loadable image view for a company logo. It uses the same company icon as the placeholder before
 * loading and as the fallback when a load fails, and inherits all loading work from the base
 * loadable image view.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornelio.ibs.R;
import com.solvinia.android.view.download.BaseLoadableImageView;

public class LoadableCorpLogo extends BaseLoadableImageView {

    public LoadableCorpLogo(Context context) {
        super(context);
        
    }

    public LoadableCorpLogo(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
    }

    public LoadableCorpLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getDefaultImage() {
        return R.drawable.ic_company;
    }

    @Override
    protected int getBrokenImage() {
        return R.drawable.ic_company;
    }

}
