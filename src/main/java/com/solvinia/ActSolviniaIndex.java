/*
 * Shows a four-page swipeable introduction on first launch, or when opened with the
 * "_intent_key_from_about" extra; otherwise it goes straight to the login screen. onCreate wires
 * the pager, two rows of page indicators and the login and register buttons, then marks first
 * start as done. The page-change listener keeps both indicator rows in step with the current page.
 * It ends the activity when the user drags on the last page, opening login unless it came from
 * about. The register button toggles a lazily built dialog whose callbacks open company or person
 * registration.
 */
package com.solvinia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.AbstractFragment;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.chat.ui.activity.ActSolviniaCompanyRegister;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;
import com.solvinia.chat.ui.activity.ActSolviniaPersonRegister;
import com.solvinia.chat.ui.fragment.indexpager.IndexFourFragment;
import com.solvinia.chat.ui.fragment.indexpager.IndexOneFragment;
import com.solvinia.chat.ui.fragment.indexpager.IndexThreeFragment;
import com.solvinia.chat.ui.fragment.indexpager.IndexTwoFragment;
import com.solvinia.oa.common.widget.DialogManager;

public class ActSolviniaIndex extends ActSolviniaFragmentBase implements
		DialogManager.OnRegisterBtnClickListener {

	/**
	 * Sizes both indicator arrays and the adapter's page count, so it must match the four
	 * fragments in getItem and the eight indicator ids.
	 */
	private static final int INDEX_PAGE_COUNT = 4;// 首页页数

	/** * 第四页用的底部布局 */
	private View startPageBottomView;

	private View llBottom;

	private View llBottomLast;

	private Button btn_login_immediately;

	private Button btn_register;

	private ImageView[] vIndicators;
	private ImageView[] vIndicatorsNew;

	private SolviniaViewPager viewPager;

	private IndexViewPageAdapter indexViewPageAdapter;

	private Dialog registerDialog = null;
	
	/**
	 * True only while the pager is in the dragging state; onPageScrolled uses it to tell a user
	 * drag on the last page from the pager settling there.
	 */
	private boolean isScrolling = false;
	
	private boolean isFromAbout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getIntent() != null) {
			isFromAbout = this.getIntent().getBooleanExtra("_intent_key_from_about", false);
		}
		// The intro shows if either this is the first start or about opened it; in every other
		// case the activity ends without a layout.
		if (!SolviniaCookie.getInstance().isFirstStart() && !isFromAbout) {
			// 如果不是第一次启动，直接进入登录界面
			jumpToLogin();
		} else {
			setContentView(R.layout.chat_act_index);
			// Clears the first-start flag at once, so the next normal launch skips the intro even
			// if this one is left early.
			SolviniaCookie.getInstance().saveFirstStart(false);

			startPageBottomView = findViewById(R.id.layout_start_page_bottom);
			llBottomLast = findViewById(R.id.ll_bottom_container_last);
			llBottom = findViewById(R.id.ll_bottom_container);
			btn_login_immediately = (Button) findViewById(R.id.btn_login_immediately);
			btn_register = (Button) findViewById(R.id.btn_register);

			viewPager = (SolviniaViewPager) findViewById(R.id.id_viewpager);
			viewPager.setEnableScroll(true);
			vIndicators = new ImageView[INDEX_PAGE_COUNT];
			vIndicators[0] = (ImageView) findViewById(R.id.id_indicator_0);
			vIndicators[1] = (ImageView) findViewById(R.id.id_indicator_1);
			vIndicators[2] = (ImageView) findViewById(R.id.id_indicator_2);
			vIndicators[3] = (ImageView) findViewById(R.id.id_indicator_3);
			
			vIndicatorsNew = new ImageView[INDEX_PAGE_COUNT];
			vIndicatorsNew[0] = (ImageView) findViewById(R.id.id_indicator_4);
			vIndicatorsNew[1] = (ImageView) findViewById(R.id.id_indicator_5);
			vIndicatorsNew[2] = (ImageView) findViewById(R.id.id_indicator_6);
			vIndicatorsNew[3] = (ImageView) findViewById(R.id.id_indicator_7);
			
			if (isFromAbout) {
				//如果是从关于我们那边启动的，则直接隐藏登录跟注册按钮，避免用户进行操作
				startPageBottomView.setVisibility(View.GONE);
				llBottomLast.setVisibility(View.GONE);
				llBottom.setVisibility(View.VISIBLE);
			} else {
				startPageBottomView.setVisibility(View.VISIBLE);
				llBottomLast.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.GONE);
			}

			initOnclick();

			indexViewPageAdapter = new IndexViewPageAdapter(
					getSupportFragmentManager());
			viewPager.setAdapter(indexViewPageAdapter);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// 页面选中时调用
				@Override
				public void onPageSelected(int position) {
					// 设置底部小圆圈状态
					for (int i = 0; i < vIndicators.length; i++) {
						// Both rows get the same state; for position 2, index 2 in each row shows
						// the selected drawable and indices 0, 1 and 3 show the normal one.
						vIndicators[i]
								.setImageResource(i == position ? R.drawable.ic_indicator_selected
										: R.drawable.ic_indicator_normal);
						// 设置底部小圆圈状态
						vIndicatorsNew[i]
								.setImageResource(i == position ? R.drawable.ic_indicator_selected
										: R.drawable.ic_indicator_normal);
					}

				}

				// 页面滑动时调用
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					// Only the last page (index 3) can end the intro.
					if (position == vIndicators.length - 1) {
						// Zero offset and zero pixels on page 3 while a drag is active means the
						// user is dragging on the last page with no further page to move to.
						if ((positionOffset == 0) && (positionOffsetPixels == 0) && isScrolling) {
							// Clears the flag first, so repeated scroll callbacks from the same
							// drag do not start login or finish more than once.
							isScrolling = false;
							//如果是从关于我们进入的，则直接滑倒最后一页，然后进行finish
							if (!isFromAbout) {
								jumpToLogin();
								finish();
							} else {
								//结束引导页面
								ActSolviniaIndex.this.finish();
							}
						}
					}

				}

				// 页面滑动状态
				@Override
				public void onPageScrollStateChanged(int state) {
					// Idle and settling states both clear the flag, so a page that merely settles
					// on index 3 does not end the intro.
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						isScrolling = true;
					} else {
						isScrolling = false;
					}

				}
			});

		}

	}

	/** * 跳转到登录界面 */
	private void jumpToLogin() {
		Intent intent = new Intent(this, ActSolviniaLogin.class);
		startActivity(intent);
		// Finishes this activity so going back from login does not return to the intro.
		finish();
	}

	private void initOnclick() {
		// 登录点击监听
		btn_login_immediately.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到登录主界面
				jumpToLogin();
			}
		});

		// 注册点击监听
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示选择注册时的Dialog
				if (registerDialog == null) {
					// Built once on first tap and reused; this activity is both the context and
					// the listener for the dialog's register and cancel buttons.
					registerDialog = DialogManager.getRegisterDialog(
							ActSolviniaIndex.this, ActSolviniaIndex.this);
				}
				// Each tap toggles the dialog: a hidden one is shown, a showing one is dismissed.
				if (!registerDialog.isShowing()) {
					registerDialog.show();
				} else {
					registerDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onCompanyRegisterAction() {
		Intent intent = new Intent(this, ActSolviniaCompanyRegister.class);
		startActivityForResult(intent, 111);
	}

	@Override
	public void onPersonRegisterAction() {
		Intent intent = new Intent(this, ActSolviniaPersonRegister.class);
		startActivityForResult(intent, 109);
	}

	@Override
	public void onCancelRegisterAction() {
		// The dialog may not exist yet, so it is checked for null before dismissing.
		if (registerDialog != null && registerDialog.isShowing()) {
			registerDialog.dismiss();
		}

	}

	private class IndexViewPageAdapter extends FragmentPagerAdapter {

		public IndexViewPageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any position outside 0 to 3; getCount keeps the pager from asking for
			// those.
			AbstractFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new IndexOneFragment();
				break;
			case 1:
				fragment = new IndexTwoFragment();
				break;
			case 2:
				fragment = new IndexThreeFragment();
				break;
			case 3:
				fragment = new IndexFourFragment();
				break;
			default:
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return INDEX_PAGE_COUNT;
		}

	}

}
