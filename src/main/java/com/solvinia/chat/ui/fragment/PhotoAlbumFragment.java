/*
 * Lists the image albums returned by AlbumHelper in a grid and passes the chosen photos back to
 * the host activity. Tapping an album opens ActSolviniaPhotoSelect with that album's images. When
 * that screen returns RESULT_OK with a "list" extra, the list is copied into the host activity's
 * result and the activity finishes.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.util.AlbumHelper;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoAlbumAdapter;
import com.solvinia.chat.util.photo.PhotoAlbumBean;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumFragment extends BaseFragment {

	/**
	 * Key under which the tapped album's image list goes to the selection screen.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private GridView gvAlbum;
	private PhotoAlbumAdapter adapter;
	private ImageView ivBack;
	private List<PhotoAlbumBean> albumList;
	private AlbumHelper helper;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_photo_album;
	}

	@Override
	protected void setUpView(View view) {
		ivBack = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(ivBack);
		((TextView) view.findViewById(R.id.id_title)).setText(R.string.album);
		gvAlbum = (GridView) view.findViewById(R.id.gv_album);

		// Initialised with the application context before the list is read; the list is read once,
		// when the view is set up.
		helper = AlbumHelper.getInstance();
		helper.init(ApplicationUtil.getApplicationContext());

		albumList = helper.getImagesBucketList(false);
		initGridView();
	}

	private void initGridView() {
		adapter = new PhotoAlbumAdapter(getActivity(), albumList);
		gvAlbum.setAdapter(adapter);
		gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ActSolviniaPhotoSelect.class);
				// The image list is cast to Serializable, so its runtime type must implement it or
				// the cast throws ClassCastException; request code 0 marks the answer for
				// onActivityResult.
				intent.putExtra(
						EXTRA_IMAGE_LIST,
						(Serializable) albumList.get(position).getImageList());
				PhotoAlbumFragment.this.startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK and a non-null list extra is forwarded; a cancel or a
		// missing list leaves this screen open.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getSerializableExtra("list") != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Copied into a fresh intent under the same key, so the host activity's caller
				// also reads it as "list".
				bundle.putSerializable("list", data.getSerializableExtra("list"));
				intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}
}
