/*
 * Shows one image full screen with a position label such as "1/1", loading it through
 * UniImageLoader while a progress bar is visible. Tapping the image or the back view closes the
 * host activity. The more button asks through NormalDialog whether to save; confirming writes the
 * displayed bitmap to a timestamped jpg file and broadcasts a media scan for it. A static
 * synchronized list shared by every instance records URIs already shown, so the fade-in plays only
 * once for each URI while the process lives.
 */
package com.module.basicservice.apply.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetro.utils.DisplayUtils;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.FileUtil;
import com.common.utils.UniImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageGalleryDetailFragment extends Fragment {
	String mImageUri,currentPos;	
	ImageView mImageView;
	/**
	 * Static, so it outlives each fragment and gains one entry for each new URI displayed.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	ProgressBar loadingBar;
	TextView tvCount;

	/**
	 * Values go in the arguments Bundle, which Android restores when it recreates the fragment.
	 */
	public static ImageGalleryDetailFragment newInstance(String imageUri,String currentPos) {
		final ImageGalleryDetailFragment f = new ImageGalleryDetailFragment();

		final Bundle args = new Bundle();
		args.putString("image_uri", imageUri);
		args.putString("currentPos", currentPos);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URI is empty and the label shows "1/1".
		mImageUri = getArguments() != null ? getArguments().getString("image_uri") : "";
		currentPos =getArguments() != null ? getArguments().getString("currentPos") : "1/1";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.gallery_fragment_image_detail, container, false);
		View id_back = v.findViewById(R.id.id_back);
		id_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		tvCount = (TextView) v.findViewById(R.id.id_iv_count);
		tvCount.setText(currentPos);
		loadingBar = (ProgressBar) v.findViewById(R.id.progressBar);
		// Limits the image to the screen size, using index 1 for height and index 0 for width.
		mImageView.setMaxHeight(DisplayUtils.getScreenWidthAndHeight(getActivity())[1]);
		mImageView.setMaxWidth(DisplayUtils.getScreenWidthAndHeight(getActivity())[0]);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		v.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new NormalDialog(getActivity(), "是否保存到本地?", "确定",
						"取消", new NormalDialog.OnDialogClickListener() {
							@Override
							public void onConfirmClick() {
								
								// Saves the bitmap the ImageView currently shows, not the source
								// file at mImageUri.
								BitmapDrawable drawable = (BitmapDrawable) mImageView.getDrawable();
								File file = FileUtil.createFileInDefaultPath("img_" + System.currentTimeMillis() + ".jpg");
								FileUtil.saveBitmap(drawable.getBitmap(), file);
								// The scan broadcast asks the media scanner to index the new file
								// so other apps can list it.
								Intent imgIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
								Uri uri = Uri.fromFile(file);
								imgIntent.setData(uri);
								getActivity().sendBroadcast(imgIntent);
								Toast.makeText(MyApplication.getApp(), "保存成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancelClick() {

							}
						}).show();
			}
		});
		UniImageLoader.displayImage(mImageUri, mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						loadingBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							// For example, the first display of a URI fades in over 500 ms;
							// opening the same URI again later shows it at once.
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
							imageView.setImageBitmap(loadedImage);
							loadingBar.setVisibility(View.GONE);

						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						// On failure only the progress bar is hidden; no error image is set here.
						super.onLoadingFailed(imageUri, view, failReason);
						loadingBar.setVisibility(View.GONE);
					}

				});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
