/*
 * Shows a full-size image browser over the URL list in the gallery_list extra, using a
 * GalleryBrowserFragment in the shared container. Without that extra the activity finishes.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.GalleryBrowserFragment;

import java.util.ArrayList;

/**
 * @Description：大图预览
 */
public class ActSolviniaGalleryBrowser extends ActSolviniaFragmentBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("gallery_list")) {
            ArrayList<String> galleryList = getIntent().getStringArrayListExtra("gallery_list");
            boolean show_pic_menu = getIntent().getBooleanExtra("show_pic_menu", false);
            GalleryBrowserFragment profileFragment;
            // The show_pic_menu extra, false when absent, selects the factory that builds the
            // fragment with true; otherwise the plain constructor is used. In both cases the URL
            // list is set before the commit.
            if (show_pic_menu) {
                profileFragment = GalleryBrowserFragment.newInstance(true);
            } else {
                profileFragment = new GalleryBrowserFragment();
            }
            profileFragment.setUrlList(galleryList);

            setContentView(R.layout.common_act_fragment_container);
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, profileFragment).commit();

        } else {
            finish();
        }
    }
}
