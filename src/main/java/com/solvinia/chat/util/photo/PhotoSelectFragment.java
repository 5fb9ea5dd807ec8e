/*
 * Shows the device's pictures in a three-column grid and lets the user pick up to a limit taken
 * from the launching intent, switch albums from a popup, open a viewer, and send the picks back as
 * the activity result. The first album is built here by merging the beans of all buckets, so the
 * same bean objects appear in the merged album and in their own bucket, and a pick shows in both.
 * The adapter owns the selection: it hands its picked list over through setAllSelectList and
 * reports counts through showSelectAction, which enables or greys out the preview and send
 * buttons. Viewer results come back through onActivityResult, which copies the viewer's ticks onto
 * the shared beans.
 */
package com.solvinia.chat.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.util.AlbumHelper;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.oa.common.widget.PopwindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhotoSelectFragment
 * @Description: 选择图片的Fragment
 */
public class PhotoSelectFragment extends BaseFragment implements View.OnClickListener,
		PhotoSelectAdapter.PhotoSelectDelegate {

	// 默认最大照片数
	private int photoDefaultNum = 9;

	// 默认发送按钮文字
	private String btnDefaultText = "发送";

	private ImageView ivBack = null;
	private Button btnPopAlbum = null;
	private Button btnPreview = null;
	private Button btnSend = null;
	private GridView gvPhotoSelect = null;
	private PhotoSelectAdapter adapter = null;
	private TextView tvCount = null;

	private ArrayList<PhotoSelectBean> data = null;

	/**
	 * Holds whichever album the grid shows; it is kept as the same object when the album changes.
	 */
	private PhotoSelectList list = null;
	/**
	 * The adapter's picked list itself, not a copy; it stays null until setPhotoSelectDelegate
	 * runs.
	 */
	private PhotoSelectList allList = null;

	private AlbumHelper helper = null;
	private List<PhotoAlbumBean> albumList;
	private RelativeLayout rlBottom;

	private PopupWindow popAlbumWidow = null;
	private PhotoAlbumAdapter albumAdapter;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_photo_select;
	}

	@Override
	protected void setUpView(View view) {

		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();

			// The hasExtra guards keep the defaults when the launcher passes nothing.
			if (intent.hasExtra("max_pic")) {
				photoDefaultNum = intent.getIntExtra("max_pic", 9);
			}

			if (intent.hasExtra("right_btn_text")) {
				btnDefaultText = intent.getStringExtra("right_btn_text");
			}
		}

		helper = AlbumHelper.getInstance();
		helper.init(ApplicationUtil.getApplicationContext());
		albumList = new ArrayList<PhotoAlbumBean>();

		PhotoAlbumBean albumBean = new PhotoAlbumBean();
		List<PhotoSelectBean> allBean = new ArrayList<PhotoSelectBean>();

		// The merged album goes first, with its count taken from the helper's total; every bucket
		// is unmarked so only the merged album shows as current.
		List<PhotoAlbumBean> bucketList = helper.getImagesBucketList(true);
		albumBean.imageNum = AlbumHelper.getInstance().getTotalCount();
		albumBean.setAlbumName("全部图片");
		albumBean.setSelected(true);
		for (int i = 0; i < bucketList.size(); ++i) {
			allBean.addAll(bucketList.get(i).getImageList());
			bucketList.get(i).setSelected(false);
		}
		albumBean.setImageList(allBean);
		albumList.add(albumBean);
		albumList.addAll(bucketList);

		ivBack = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(ivBack);

		gvPhotoSelect = (GridView) view.findViewById(R.id.gv_photo_select);
		btnPreview = (Button) view.findViewById(R.id.btn_preview);
		btnSend = (Button) view.findViewById(R.id.btn_send);
		btnSend.setText(btnDefaultText);
		btnSend.setClickable(false);
		tvCount = (TextView) view.findViewById(R.id.tv_count);
		tvCount.setVisibility(View.GONE);
		btnPopAlbum = (Button) view.findViewById(R.id.btn_pop_album);
		rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

		list = new PhotoSelectList();
		data = (ArrayList<PhotoSelectBean>) albumList.get(0).getImageList();
		list.setList(data);
		// Count is zeroed before the adapter is built, because the adapter copies it as its
		// starting pick count.
		list.setCount(0);
		adapter = new PhotoSelectAdapter(getActivity(), list, photoDefaultNum);
		// Must follow construction: this gives the fragment the picked list and makes it the
		// delegate the adapter calls on every tick.
		adapter.setPhotoSelectDelegate(this);
		gvPhotoSelect.setAdapter(adapter);
		// Three columns with two gaps between them: a 1080-pixel screen with 6-pixel spacing gives
		// (1080 - 12) / 3 = 356.
		int selectWitdh = (AndroidUtil.getWindowsWidth(getActivity()) - gvPhotoSelect
				.getVerticalSpacing() * 2)
				/ 3;
		gvPhotoSelect.setColumnWidth(selectWitdh);
		// Tapping a cell opens the viewer at that position over the whole current album. Cell taps
		// and the preview button both use request code 0, which onActivityResult checks.
		gvPhotoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {

				Bundle bun = new Bundle();
				bun.putSerializable("photoList", list);

				Intent intent = new Intent(getActivity(), ActSolviniaPhotoShow.class);
				intent.putExtra("pos", position);
				intent.putExtra("isPreView", false);
				intent.putExtras(bun);

				intent.putExtra("max_pic", photoDefaultNum);
				intent.putExtra("right_btn_text", btnDefaultText);
				startActivityForResult(intent, 0);
			}
		});

		btnPreview.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnPopAlbum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// allList is the adapter's picked list, handed over when this becomes its delegate.
			if (allList == null || ListUtils.isEmpty(allList.getList())) {
				showShortToast("您还未选择照片~");
			} else {
				Intent data = new Intent();
				Bundle bunde = new Bundle();
				// Returns the beans picked in every album, in tick order, and closes the screen.
				bunde.putSerializable("list", allList);
				data.putExtras(bunde);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}

			break;
		case R.id.btn_pop_album:
			showAlbumPop();
			break;

		case R.id.btn_preview:

			// Reads the count that the adapter writes onto the current list after every tick.
			if (list.getCount() <= 0) {
				showShortToast("您还未选择照片~");
			} else {
				Bundle bun = new Bundle();
				bun.putSerializable("photoList", list);
				Intent intent = new Intent(getActivity(), ActSolviniaPhotoShow.class);
				intent.putExtra("isPreView", true);
				intent.putExtras(bun);
				intent.putExtra("max_pic", photoDefaultNum);
				intent.putExtra("right_btn_text", btnDefaultText);

				startActivityForResult(intent, 0);
			}
			break;
		}
	}

	private void showAlbumPop() {
		// A new album adapter is made each time the popup opens, over the same album list, so the
		// album selected flags are kept.
		albumAdapter = new PhotoAlbumAdapter(getActivity(), albumList);

		popAlbumWidow = PopwindowManager.getAlbumPopWindow(getActivity(), albumAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicks on empty albums are ignored and the popup stays open. Otherwise
						// the grid's list object is kept, only its beans are replaced, and
						// adapter.setList reloads beans and count from it.
						if (!ListUtils.isEmpty(albumList.get(position).getImageList())) {
							list.setList((ArrayList<PhotoSelectBean>) albumList.get(
									position).getImageList());
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							for (int i = 0; i < albumList.size(); ++i) {
								if (i == position) {
									albumList.get(i).setSelected(true);
								} else {
									albumList.get(i).setSelected(false);
								}
							}

							albumAdapter.notifyDataSetChanged();
							popAlbumWidow.dismiss();
						}
					}
				});

		// Anchored at the bottom-left and raised by the bottom bar's height, so the popup sits
		// above the bar.
		popAlbumWidow.showAtLocation(gvPhotoSelect, Gravity.BOTTOM | Gravity.LEFT, 0, +rlBottom.getHeight());

	}

	@Override
	public void showSelectAction(int count) {
		// Zero or less hides the badge and greys out and disables preview and send; any positive
		// count shows it in the badge and enables both buttons.
		if (count <= 0) {
			tvCount.setVisibility(View.GONE);
			btnPreview.setBackgroundResource(R.drawable.btn_photo_preview_normal);
			btnPreview.setTextColor(Color.parseColor("#cecece"));
			btnPreview.setClickable(false);
			btnSend.setBackgroundResource(R.drawable.btn_photo_send_normal);
			btnSend.setClickable(false);
		} else {
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText(String.valueOf(count));
			btnPreview.setBackgroundResource(R.drawable.btn_photo_preview_bg);
			btnPreview.setTextColor(Color.parseColor("#666666"));
			btnPreview.setClickable(true);
			btnSend.setBackgroundResource(R.drawable.btn_photo_send_bg);
			btnSend.setClickable(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_FIRST_USER means the viewer returns an edited selection. It comes back as a copy,
		// so its ticks and count are put on the grid's own pictures, which the other albums share,
		// and on the picked list that send returns, and the buttons are refreshed from its count.
		if (requestCode == 0 && adapter != null && resultCode == Activity.RESULT_FIRST_USER) {
			PhotoSelectList list = (PhotoSelectList) data
					.getSerializableExtra("list");
			// Compares by index with the grid's current list, so the returned list must have the
			// same order and be no longer than it. Each bean whose tick differs is flipped and
			// added to or removed from the picked list. Example: if returned item 3 is ticked and
			// local item 3 is not, local item 3 is ticked and appended to the picked list.
			for (int i = 0; i < list.getList().size(); ++i) {
				PhotoSelectBean bean = this.list.getList().get(i);
				if (bean.isSelected() != list.getList().get(i).isSelected()) {
					bean.setSelected(!bean.isSelected());
					if (bean.isSelected()) {
						allList.getList().add(bean);
					} else {
						allList.getList().remove(bean);
					}
				}
			}
			// Both lists take the viewer's count, and that count then sets the same button states
			// showSelectAction would.
			this.list.setCount(list.getCount());
			allList.setCount(list.getCount());
			adapter.setList(this.list);
			adapter.notifyDataSetChanged();

			if (list.getCount() <= 0) {
				tvCount.setVisibility(View.GONE);
				btnPreview.setBackgroundResource(R.drawable.btn_photo_preview_normal);
				btnPreview.setTextColor(Color.parseColor("#cecece"));
				btnPreview.setClickable(false);
				btnSend.setBackgroundResource(R.drawable.btn_photo_send_normal);
				btnSend.setClickable(false);
			} else {
				tvCount.setVisibility(View.VISIBLE);
				tvCount.setText(String.valueOf(list.getCount()));
				btnPreview.setBackgroundResource(R.drawable.btn_photo_preview_bg);
				btnPreview.setTextColor(Color.parseColor("#666666"));
				btnPreview.setClickable(true);
				btnSend.setBackgroundResource(R.drawable.btn_photo_send_bg);
				btnSend.setClickable(true);
			}
		} else if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED && data != null
				&& data.getSerializableExtra("list") != null) {
			// A cancel that still carries a list passes that list straight back as this screen's
			// OK result and closes the screen.
			Intent data1 = new Intent();
			Bundle bunde = new Bundle();
			bunde.putSerializable("list", data.getSerializableExtra("list"));
			data1.putExtras(bunde);
			getActivity().setResult(Activity.RESULT_OK, data1);
			getActivity().finish();
		}

	}

	/**
	 * The adapter calls this with the same object each time, so the list that send returns stays
	 * the adapter's picked list.
	 */
	@Override
	public void setAllSelectList(PhotoSelectList allList) {
		this.allList = allList;
	}
}
