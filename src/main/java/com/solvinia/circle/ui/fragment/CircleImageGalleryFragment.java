/*
 * Pages through a list of image URIs, one child fragment per image, opening at a chosen index.
 * newInstance keeps the list and index in fields and in the arguments; setUpView restores them
 * when the fields are empty, attaches the adapter and moves to the start page. The adapter creates
 * an ImageDetailFragment for a position only when the pager asks for it.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CircleImageGalleryFragment extends BaseFragment {
        private ViewPager             viewPager;
       private List<String>  imageUris ;
       private int                          curIndex ;

       public static  CircleImageGalleryFragment newInstance(List<String> imageUris , int curIndex ) {
                 CircleImageGalleryFragment frag = new  CircleImageGalleryFragment ();
                        frag.imageUris = imageUris;
                        frag.curIndex = curIndex;
                        Bundle args = new Bundle();
                        // Bundle stores string lists only as ArrayList, so the list is copied into
                        // one; imageUris must not be null here, or the ArrayList constructor
                        // throws.
                        args.putStringArrayList("imageUris", new ArrayList<String>(imageUris));
                        args.putInt("curIndex", curIndex);
                        frag.setArguments(args);
                       return frag;
             }
@Override
       protected int getInflateLayout () {
               return R.layout. circle_image_gallery_fragment;
           }

@Override
       protected void setUpView ( View view ) {
                // A fragment the system recreates has null fields, so the list and index come back
                // from the arguments.
                if (imageUris == null && getArguments() != null) {
                        imageUris = getArguments().getStringArrayList("imageUris");
                        curIndex = getArguments().getInt("curIndex");
                }
                viewPager = (ViewPager ) view.findViewById(R.id.view_pager );
                // The child fragment manager ties the page fragments to this fragment.
                // FragmentStatePagerAdapter keeps only pages near the current one and saves the
                // state of the rest.
                viewPager .setAdapter( new ImagePagerAdapter (getChildFragmentManager()));
               // Only an index past the end is filtered out: curIndex 5 with three URIs leaves the
               // pager on page 0.
               if ( curIndex < imageUris .size())
                {
                 viewPager .setCurrentItem( curIndex);
             }
         }

       private class ImagePagerAdapter extends FragmentStatePagerAdapter   {

                public  ImagePagerAdapter (FragmentManager fm ) {
                         super(fm);
                   }

                @Override
                public Fragment getItem ( int position ) {
                         String url = imageUris .get( position );
                       return ImageDetailFragment .newInstance (url );
                 }

                @Override
                public int getCount () {
                      return imageUris .size();
                 }

          }
}
