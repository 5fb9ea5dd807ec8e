/*
 * Shows a list of photo beans in a swipeable pager and lets the user tick or untick each photo
 * while browsing. It keeps a running count of selected photos, capped by a configurable maximum.
 * onCreate takes the PhotoSelectList, start position and options from the launching intent, or the
 * list and position from saved state. setUpView then builds the displayed list, wires the pager
 * and checkbox, and keeps the count label and send button in step with the selection. Both the
 * back label and the send button return the whole list to the calling activity under "list" and
 * finish it.
 */
package com.solvinia.chat.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.view.SolviniaViewPager;

import java.util.ArrayList;

/**
 * 文件描述：图片预览，可在浏览时勾选或取消勾选图片
 */
public class PhotoShowFragment extends BaseFragment implements View.OnClickListener{
	private  int photoDefaultNum = 9;//默认选中图片的最大数目
	private TextView tvBack = null;
	private CheckBox cbPhotoSelect = null;
	private SolviniaViewPager viewPager = null;
	private Button btnPhotoSend = null;
	private TextView tvPhotoCount = null;
	private ImagePagerAdapter pagerAdapter = null;
	private PhotoSelectList list = null;
	private ArrayList<PhotoSelectBean> photoList = null;//从页面传递过来的数据,包含已选中，为选中的
	private ArrayList<PhotoSelectBean> data = null;//需要显示到IMAGEVIEW的数据
	/**
	 * Index of the current page in data, not in photoList; in preview mode the two differ.
	 */
	private int pos = 0;
	private int count;// 选中图片的数目
	/**
	 * When true the pager shows only beans that are already selected; otherwise it shows every
	 * bean.
	 */
	private boolean isPreView = false;
	private String btnDefaultText = "发送";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so options come from the intent; on recreation only
		// the list and position are read back from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			if (getActivity().getIntent() != null) {
				Intent intent = getActivity().getIntent();
				list = (PhotoSelectList) intent.getSerializableExtra("photoList");
				pos = intent.getIntExtra("pos", 0);
				isPreView = intent.getBooleanExtra("isPreView", false);
				// The max_pic and right_btn_text extras are optional; when absent, the field
				// defaults of 9 and the default button text stay.
				if (intent.hasExtra("max_pic")) {
					photoDefaultNum = intent.getIntExtra("max_pic", 9);
				}
				if (intent.hasExtra("right_btn_text")) {
					btnDefaultText = intent.getStringExtra("right_btn_text");
				}
			}
		} else {
			list = (PhotoSelectList) savedInstanceState.getSerializable("photoList");
			pos = savedInstanceState.getInt("pos");			
		}
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_photo_show;
	}

	@Override
	protected void setUpView(View view) {
		tvBack = (TextView) view.findViewById(R.id.id_back);
		cbPhotoSelect = (CheckBox) view.findViewById(R.id.cb_photo_select);
		viewPager = (SolviniaViewPager) view.findViewById(R.id.id_viewpager);
		btnPhotoSend = (Button) view.findViewById(R.id.btn_send);
		tvPhotoCount = (TextView) view.findViewById(R.id.tv_count);
		btnPhotoSend.setOnClickListener(this);
		btnPhotoSend.setText(btnDefaultText);
		//初始化界面
		photoList = list.getList();
		if (!isPreView) {
			data = photoList;
		} else {
			// The filtered list holds the same bean objects as photoList, so ticking a page here
			// changes the same bean seen through photoList.
			data = new ArrayList<PhotoSelectBean>();
			for(PhotoSelectBean b : photoList) {
				if (b.isSelected()) {
					data.add(b);
				}
			}	
		}
		// The starting count is taken from the list as given, not recomputed from the beans, and
		// is written back to the list after each toggle.
		count = list.getCount();
		// pos must be a valid index into data; in preview mode it indexes the filtered list.
		if(data.get(pos).isSelected()) {
			cbPhotoSelect.setChecked(true);
		} else {
			cbPhotoSelect.setChecked(false);
		}
		// With nothing selected, the count label is hidden and the send button is shown in its
		// normal state and made unclickable.
		if (count <= 0) {
			tvPhotoCount.setVisibility(View.GONE);
			btnPhotoSend.setBackgroundResource(R.drawable.btn_photo_send_normal);
			btnPhotoSend.setClickable(false);
		} else { // 如果记录不为0
			tvPhotoCount.setVisibility(View.VISIBLE);
			tvPhotoCount.setText(String.valueOf(count));
			btnPhotoSend.setBackgroundResource(R.drawable.btn_photo_send_bg);
			btnPhotoSend.setClickable(true);
		} 			
		pagerAdapter = new ImagePagerAdapter(getFragmentManager(),data, getActivity());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setEnableScroll(true);
		viewPager.setCurrentItem(pos);
		//监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {				
				LogUtil.d("zzz", "page:" + position);
				// Setting the checkbox below fires the checked listener, but since the box then
				// matches the bean's state, the count is left unchanged.
				pos = position;			
				if(data.get(position).isSelected()) {
					cbPhotoSelect.setChecked(true);
				} else {
					cbPhotoSelect.setChecked(false);
				}
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		cbPhotoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					if (!data.get(pos).isSelected()) {
						// A count greater than max minus one means the cap is already reached:
						// with the default of 9 and a count of 9, ticking a tenth photo shows the
						// toast and unticks the box.
						if (count > (photoDefaultNum - 1)) {
							showShortToast("你最多只能选择" + photoDefaultNum+ "张图片~");
							// Unticking re-enters this listener with isChecked false; the bean is
							// still unselected there, so the count is not decremented and only the
							// label and button refresh.
							cbPhotoSelect.setChecked(false);
							return;
						}
						data.get(pos).setSelected(true);
						count++;
					}
				} else {
					if (data.get(pos).isSelected()) {
						data.get(pos).setSelected(false);
						count--;
					}
				}
				if(count <= 0) {
					tvPhotoCount.setVisibility(View.GONE);
					btnPhotoSend.setBackgroundResource(R.drawable.btn_photo_send_normal);
					btnPhotoSend.setClickable(false);
				}else {
					tvPhotoCount.setVisibility(View.VISIBLE);
					tvPhotoCount.setText(String.valueOf(count));
					btnPhotoSend.setBackgroundResource(R.drawable.btn_photo_send_bg);
					btnPhotoSend.setClickable(true);
				}
				// Keeping the list's count in step means the returned result and any saved state
				// carry the current total.
				list.setCount(count);
			}		
		});
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("list", list);
				// The back label returns the list with RESULT_FIRST_USER while the send button
				// uses RESULT_CANCELED, so the caller tells the two apart by result code.
				getActivity().setResult(Activity.RESULT_FIRST_USER, intent);
				getActivity().finish();
			}
		});
	}
	
	/**
	 * 保存图片列表和当前位置
	 */
	@Override  
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); 
        outState.putSerializable("photoList", list);
		// The pager's current item is saved rather than the pos field, giving the page shown at
		// save time.
		outState.putInt("pos", viewPager.getCurrentItem());
    } 	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:			
			Intent intent = new Intent();
			//将所有图片列表传回
			Bundle bundle = new Bundle();  
	        bundle.putSerializable("list", list);
	        intent.putExtras(bundle);  
			getActivity().setResult(Activity.RESULT_CANCELED, intent);			
			getActivity().finish();
		}
	}
	
	/**
	 * Builds one ImageDetailFragment per bean from its URI; as a state pager adapter, it can
	 * destroy pages far from the current one and recreate them through getItem.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<PhotoSelectBean> uriData;
		private Context context;
		public ImagePagerAdapter(FragmentManager fm,ArrayList<PhotoSelectBean> uriData, Context context) {
			super(fm);
			this.uriData = uriData;
			this.context = context;
		}
		
		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(this.uriData.get(position).getUri());
		}

		@Override
		public int getCount() {
			return this.uriData.size();
		}
	}
	
	/**
	 * 处理返回键，回退键
	 * @param keyCode
	 * @param event
	 * @return 始终返回true
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets a result, the same one the back label sets, but the activity is
		// not finished here; every key, back or not, returns true.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("list", list);
			getActivity().setResult(Activity.RESULT_FIRST_USER, intent);
		}
		return true;
	}
}
