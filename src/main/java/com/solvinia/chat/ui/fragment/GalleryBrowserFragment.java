/*
 * Pages through full-screen images whose names are held in urlList, loading each one from
 * ChatHtpClient.IM_FILE_URL plus "images/". newInstance chooses the layout: with the menu flag,
 * the forward layout and a menu button are used. The menu opens only when the list holds exactly
 * one image. It offers save, forward, copy and cancel. Forward and copy store the picture in
 * static MessageControl fields, and forward also opens the forward screen and finishes this
 * activity.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.ui.activity.ActSolviniaChatForward;
import com.solvinia.chat.ui.widget.LoadableGestureImageView;
import com.solvinia.chat.util.DialogMangerImpl;
import com.solvinia.chat.util.ForwardUtil;

import java.util.List;

public class GalleryBrowserFragment extends AbstractFragment implements View.OnClickListener {
	private SolviniaViewPager viewPager;
	private TextView tvBack;
	private Button btn_menu;
	private List<String> urlList;
	/**
	 * Set only through newInstance; a fragment made with the plain constructor shows no menu.
	 */
	private boolean need_showMenu;
	Dialog pic_menu_dialog;

	public static GalleryBrowserFragment newInstance(boolean need_showMenu) {
		GalleryBrowserFragment f = new GalleryBrowserFragment();
		f.need_showMenu = need_showMenu;
		return f;
	}

	@Override
	protected int getInflateLayout() {
		return need_showMenu ? R.layout.chat_frag_gallery_forward : R.layout.chat_frag_gallery;
	}

	@Override
	protected void setUpView(View view) {
		tvBack = (TextView) view.findViewById(R.id.id_back);
		if (need_showMenu) {
			btn_menu = (Button) view.findViewById(R.id.btn_menu);
			btn_menu.setOnClickListener(this);
		}
		setBackButton(tvBack);
		viewPager = (SolviniaViewPager) view.findViewById(R.id.id_viewpager);
		viewPager.setAdapter(new ImagePagerAdapter());
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list yields zero pages; the count is read from the list each time it is
			// asked.
			return urlList != null ? urlList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LoadableGestureImageView view = new LoadableGestureImageView(getActivity());
			LogUtil.v("TW", "urlList:" + urlList.get(position));
			if (urlList != null) {
				// Example: the name "a.jpg" loads from IM_FILE_URL + "images/a.jpg".
				view.setUrl(ChatHtpClient.IM_FILE_URL + "images/" + urlList.get(position));
			}
			// The insert index does not matter, because the pager matches pages through the
			// returned object in isViewFromObject.
			container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page and calls onDestroy on the image view so its loading state is
			// released.
			View view = (View) object;
			((ViewPager) container).removeView(view);
			if (view != null) {
				((LoadableGestureImageView) view).onDestroy();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			if (getActivity() != null) {
				// The menu opens only for exactly one image; with several images, a tap on the
				// button does nothing.
				if (urlList.size() == 1) {
					pic_menu_dialog = DialogMangerImpl.getPicMenuDialog(getActivity(), new DialogMangerImpl.OnPicMenuClickListener() {

						@Override
						public void onSave() {
							new ForwardUtil(getActivity()).savePicture(urlList.get(0));
							pic_menu_dialog.dismiss();
						}

						@Override
						public void onForward() {
							// These static fields carry the picture to the forward screen;
							// message_txt is emptied so only the picture is forwarded.
							MessageControl.isPic = true;
							MessageControl.message_txt = "";
							MessageControl.pic_url = urlList.get(0);
							Intent intent = new Intent(getActivity(), ActSolviniaChatForward.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
							pic_menu_dialog.dismiss();
							// Finishing here means Back from the forward screen does not return to
							// this gallery.
							getActivity().finish();

						}

						@Override
						public void onCopy() {
							// Copy stores the picture in the same static fields as forward but
							// opens no screen.
							MessageControl.isPic = true;
							MessageControl.message_txt = "";
							MessageControl.pic_url = urlList.get(0);
							pic_menu_dialog.dismiss();
							showShortToast("已复制到剪切板");
						}

						@Override
						public void onCancel() {
							pic_menu_dialog.dismiss();
						}
					});
					pic_menu_dialog.show();
				}
			}
			break;
		}
	}
}
