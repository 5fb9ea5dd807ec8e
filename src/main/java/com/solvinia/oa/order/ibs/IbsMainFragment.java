/*
 * Shows the order screen: a title with the current park, a dropdown for switching parks, and a
 * three-tab pager for system, pending and finished orders. When the view is set up it requests the
 * user's parks, and parseDataToMyParks keeps the list. It marks the entry flagged current in
 * curPos, in the title and in shared preferences, or it closes the activity if the list is empty.
 * Picking another park sends a change request, and a confirmed change updates that same state and
 * refreshes every tab. Tab counts chain refreshes: a system order count reloads the pending tab,
 * and its count then reloads the finished tab.
 */
package com.solvinia.oa.order.ibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.mine.ActParkSetting;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.order.ibs.common.PopWindowManager;
import com.solvinia.oa.order.ibs.common.adapter.ParkNaviAdapter;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;
import com.solvinia.oa.order.ibs.http.IBSMainHttpRequest;
import com.solvinia.oa.order.ibs.order.ui.frag.ForDistributionFragment;
import com.solvinia.oa.order.ibs.order.ui.frag.HaveFinishedFragment;
import com.solvinia.oa.order.ibs.order.ui.frag.SystemOrderFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements both count listeners so the first two tabs can report their totals for the tab
 * titles.
 */
public class IbsMainFragment extends BaseFragment implements View.OnClickListener,
		SystemOrderFragment.SystemOrderCountListener, ForDistributionFragment.ForDistributionCountListener {

	private TextView tvParkName;
	private ImageView ivParkNavIcon, ivSetting;
	private View changeParkView;
	/**
	 * Starts empty and is replaced by the server's list, and dropdown positions index straight
	 * into it. While it is empty the park dropdown will not open.
	 */
	private List<PhpDashboard.MyParks> parkList = new ArrayList<PhpDashboard.MyParks>();
	/**
	 * Rebuilt each time the dropdown opens, and dismissed by the item click listener.
	 */
	private PopupWindow parkNavWindow;
	/**
	 * Index in parkList of the current park. The dropdown highlights it, and a click on it is
	 * ignored. It stays 0 until a response flags some entry as current.
	 */
	private int curPos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_ibs_main;
	}

	private PagerSlidingTabStrip tabIbsHead;
	private ViewPager viewPager;
	/**
	 * The tab fragments start null and are filled when the pager creates or restores each tab, so
	 * every refresh checks them for null first.
	 */
	private SystemOrderFragment systemOrderFragment;
	private ForDistributionFragment forDistributionFragment;
	private HaveFinishedFragment haveFinishedFragment;
	private IbsViewPageAdapter adapter;
	/**
	 * Indexed by pager position, so the order must match the getItem cases.
	 */
	private static final String[] TITLES = { "系统订单", "待配送", "已完成" };
	/**
	 * Must not exceed TITLES.length, or getPageTitle throws for the extra position; getItem also
	 * returns null past position 2.
	 */
	private static final int TAB_COUNT = 3;

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		tvParkName = (TextView) view.findViewById(R.id.id_title);
		ivParkNavIcon = (ImageView) view.findViewById(R.id.iv_park_nav_icon);
		changeParkView = view.findViewById(R.id.rl_change_park);
		ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
		tabIbsHead = (PagerSlidingTabStrip) view.findViewById(R.id.tab_ibs_head);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The child manager makes this fragment own the tab fragments, so they are restored along
		// with it.
		adapter = new IbsViewPageAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		tabIbsHead.setViewPager(viewPager);
		ivSetting.setOnClickListener(this);
		changeParkView.setOnClickListener(this);
		// A failure here dismisses the progress dialog and shows a toast. parkList then stays
		// empty, so the park dropdown never opens. On success the dialog is dismissed only when a
		// body arrives.
		AsyncHttpResponseHandler getMyParkRequestHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					dismissInteractingProgressDialog();
					parseDataToMyParks(responseBody);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtil.v("TW", "onFailuress:---:" + statusCode);
				dismissInteractingProgressDialog();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络缓慢，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The reply goes to the handler above, which passes the body to parseDataToMyParks.
		IBSMainHttpRequest.getMyParkRequest(SolviniaCookie.getInstance().getUserId(), getMyParkRequestHandler);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the two views registered in setUpView.
		if (v == changeParkView) {
			onParkNameClick();
		} else if (v == ivSetting) {
			Intent intent = new Intent(getActivity(), ActParkSetting.class);
			startActivity(intent);
		}
	}

	/**
	 * Each open builds a fresh adapter and popup with curPos highlighted. fillAfter keeps the icon
	 * rotated until the dismiss listener plays the closing animation.
	 */
	private void onParkNameClick() {
		if (!ListUtils.isEmpty(parkList)) {
			Animation openAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rote);
			LinearInterpolator lin = new LinearInterpolator();
			openAnim.setInterpolator(lin);
			openAnim.setFillAfter(true);
			ivParkNavIcon.startAnimation(openAnim);
			ParkNaviAdapter adapter = new ParkNaviAdapter(parkList, getActivity());
			adapter.setSelectedItemPos(curPos);
			parkNavWindow = PopWindowManager.getNaviDropDownList(getActivity(), adapter, new ParkNaviItemClickListener());
			parkNavWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Animation closeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rote_close);
					LinearInterpolator lin = new LinearInterpolator();
					closeAnim.setInterpolator(lin);
					closeAnim.setFillAfter(true);
					ivParkNavIcon.startAnimation(closeAnim);
				}
			});
			parkNavWindow.setAnimationStyle(R.style.AnimTop);
			// Anchored under the title, offset 25 pixels downward.
			parkNavWindow.showAsDropDown(tvParkName, 0, 25);
		}

	}

	/**
	 * Holds the same parsing as parseDataToMyParks, but shows its own empty-list message. On
	 * failure it closes the activity only when no park list was loaded earlier.
	 */
	class MyParkRequestHandler extends HttpResponseHandlerFragment<IbsMainFragment> {

		public MyParkRequestHandler(IbsMainFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				// 解析数据
				PhpDashboard.PBFecthMyParksResp my_parksResp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpDashboard.PBFecthMyParksResp.class);
				if (my_parksResp != null) {
					parkList = my_parksResp.getMyParksList();
					if (!ListUtils.isEmpty(parkList)) {
						// The loop does not stop at a match, so if several entries are flagged
						// current, the last one sets curPos, the title and the preferences.
						for (int pos = 0; pos < parkList.size(); pos++) {
							if (parkList.get(pos).getIsCurrent()) {
								curPos = pos;
								tvParkName.setText(parkList.get(pos).getParkName());
								long parkId = parkList.get(pos).getParkId();
								String parkName = parkList.get(pos).getParkName();
								SharePrefrenceUtil.getInstance(getActivity()).saveTimeToSD("_order_park_id", parkId);
								SharePrefrenceUtil.getInstance(getActivity()).saveInfoToSD("_order_park_name", parkName);
								// The system tab reloads only while it holds no orders, so a list
								// it already has is not fetched again.
								if (systemOrderFragment != null && ListUtils.isEmpty(systemOrderFragment.orderList)) {
									systemOrderFragment.onRefresh();
								}
							}
						}
					} else {
						tvParkName.setText("");
						showShortToast("您没有任何园区的权限");
						finishActivity();
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if (ListUtils.isEmpty(parkList)) {
				showShortToast("网络缓慢，请检查您的网络");
				finishActivity();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Remembers the chosen dropdown position and applies it only when the server answers with
	 * error code 0. Any other code shows the server's detail text and leaves curPos and the title
	 * as they were.
	 */
	class ChangeParkHandler extends HttpResponseHandlerFragment<IbsMainFragment> {

		private int pos;

		public ChangeParkHandler(IbsMainFragment context, int pos) {
			super(context);
			this.pos = pos;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (frame != null) {
					if (frame.getErrorCode() == 0) {
						showShortToast("切换成功");
						// The new park id and name are stored before each created tab reloads.
						setCurrentParkInfo(pos);
						if (systemOrderFragment != null) {
							systemOrderFragment.onRefresh();
						}
						if (forDistributionFragment != null) {
							forDistributionFragment.onRefresh();
						}
						if (haveFinishedFragment != null) {
							haveFinishedFragment.onRefresh();
						}
					} else {
						showShortToast(frame.getDetail());
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			showShortToast("切换失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * A click on the current row only closes the popup and sends nothing. Another row sends a
	 * change request and closes right away, and the title changes later, only when
	 * ChangeParkHandler gets a confirmation.
	 */
	class ParkNaviItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == curPos) {
				parkNavWindow.dismiss();
			} else {
				long parkId = parkList.get(position).getParkId();
				IBSMainHttpRequest.changeParkRequest(parkId, new ChangeParkHandler(IbsMainFragment.this, position));
				parkNavWindow.dismiss();
			}
		}
	}

	/**
	 * Expects a valid parkList index. It writes the same two preference keys as the parse path, so
	 * both paths leave the stored park the same.
	 */
	private void setCurrentParkInfo(int position) {
		curPos = position;
		long parkId = parkList.get(position).getParkId();
		String parkName = parkList.get(position).getParkName();
		SharePrefrenceUtil.getInstance(getActivity()).saveTimeToSD("_order_park_id", parkId);
		SharePrefrenceUtil.getInstance(getActivity()).saveInfoToSD("_order_park_name", parkName);
		tvParkName.setText(parkName);

	}

	/**
	 * FragmentPagerAdapter calls getItem only for a position that has no fragment in the child
	 * manager yet.
	 */
	class IbsViewPageAdapter extends FragmentPagerAdapter {

		public IbsViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fm = null;
			switch (position) {
			case 0:
				if (systemOrderFragment == null) {
					systemOrderFragment = new SystemOrderFragment();
				}
				systemOrderFragment.setListener(IbsMainFragment.this);
				fm = systemOrderFragment;
				break;
			case 1:
				if (forDistributionFragment == null) {
					forDistributionFragment = new ForDistributionFragment();
				}
				forDistributionFragment.setListener(IbsMainFragment.this);
				fm = forDistributionFragment;
				break;
			case 2:
				if (haveFinishedFragment == null) {
					haveFinishedFragment = new HaveFinishedFragment();
				}
				fm = haveFinishedFragment;
				break;
			}
			return fm;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A tab restored with the activity does not go through getItem, so its field and
			// listener are set here.
			Object item = super.instantiateItem(container, position);
			if (item instanceof SystemOrderFragment) {
				systemOrderFragment = (SystemOrderFragment) item;
				systemOrderFragment.setListener(IbsMainFragment.this);
			} else if (item instanceof ForDistributionFragment) {
				forDistributionFragment = (ForDistributionFragment) item;
				forDistributionFragment.setListener(IbsMainFragment.this);
			} else if (item instanceof HaveFinishedFragment) {
				haveFinishedFragment = (HaveFinishedFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

	}

	/**
	 * The count is capped in the first tab's title: 0 or less shows the bare title, 42 shows
	 * "(42)", and 150 shows "(99+)". It then reloads the pending tab, whose count comes back
	 * through showDistributionCount.
	 */
	@Override
	public void showOrderCount(int count) {
		if (count <= 0) {
			tabIbsHead.reSetTabTitle(0, "系统订单");
		} else if (count > 0 && count <= 99) {
			tabIbsHead.reSetTabTitle(0, "系统订单" + "(" + count + ")");
		} else {
			tabIbsHead.reSetTabTitle(0, "系统订单" + "(99+)");
		}
		// 待配送数量
		if (forDistributionFragment != null) {
			forDistributionFragment.onRefresh();
		}
	}

	@Override
	public void showDistributionCount(int count) {
		if (count <= 0) {
			tabIbsHead.reSetTabTitle(1, "待配送");
		} else if (count > 0 && count <= 99) {
			tabIbsHead.reSetTabTitle(1, "待配送" + "(" + count + ")");
		} else {
			tabIbsHead.reSetTabTitle(1, "待配送" + "(99+)");
		}
		// 已完成数量刷新
		if (haveFinishedFragment != null) {
			haveFinishedFragment.onRefresh();
		}
	}

	/**
	 * The body is parsed as a protobuf frame holding PBFecthMyParksResp. A null parse result
	 * leaves parkList, curPos and the title unchanged. An empty list clears the title, shows a
	 * toast and finishes the activity.
	 */
	public void parseDataToMyParks(byte[] content) {
		if (content != null) {
			// 解析数据
			PhpDashboard.PBFecthMyParksResp my_parksResp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
					PhpDashboard.PBFecthMyParksResp.class);
			if (my_parksResp != null) {
				parkList = my_parksResp.getMyParksList();
				if (!ListUtils.isEmpty(parkList)) {
					// If no entry is flagged current, curPos keeps its old value and the title and
					// preferences are not set. If several are flagged, the last one wins.
					for (int pos = 0; pos < parkList.size(); pos++) {
						if (parkList.get(pos).getIsCurrent()) {
							curPos = pos;
							tvParkName.setText(parkList.get(pos).getParkName());
							long parkId = parkList.get(pos).getParkId();
							String parkName = parkList.get(pos).getParkName();
							SharePrefrenceUtil.getInstance(getActivity()).saveTimeToSD("_order_park_id", parkId);
							SharePrefrenceUtil.getInstance(getActivity()).saveInfoToSD("_order_park_name", parkName);
							if (systemOrderFragment != null && ListUtils.isEmpty(systemOrderFragment.orderList)) {
								systemOrderFragment.onRefresh();
							}
						}
					}
				} else {
					tvParkName.setText("");
					showShortToast("当前公司没有任何园区，请切换公司试试！");
					finishActivity();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("ZLOVE", "2222");
		// Only request code 101 with RESULT_OK reloads the system and pending tabs, and the
		// finished tab is not touched. Every result still goes on to super.
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			// 执行刷新操作
			if (systemOrderFragment != null) {
				systemOrderFragment.onRefresh();
			}
			if (forDistributionFragment != null) {
				forDistributionFragment.onRefresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ActIbsMain calls this on every activity result, and it reloads only the tabs that already
	 * exist.
	 */
	public void refreshForDistributionList() {
		if (forDistributionFragment != null) {
			forDistributionFragment.onRefresh();
		}
		if (haveFinishedFragment != null) {
			haveFinishedFragment.onRefresh();
		}
	}

	/**
	 * Parses the body as a JSON VersionBean. The update dialog appears only when VersionCode is
	 * numerically above the installed version code: a server value of "12" with 11 installed shows
	 * it, while "11" does not. The up-to-date toast appears only when isNeedToast is set.
	 */
	class UpdateAppHandler extends HttpResponseHandlerFragment<IbsMainFragment> {
		private boolean isNeedToast;

		public UpdateAppHandler(IbsMainFragment context, boolean isNeedToast) {
			super(context);
			this.isNeedToast = isNeedToast;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				final VersionBean versionBean = JsonUtil.toObject(new String(content), VersionBean.class);
				if (versionBean != null && !TextUtils.isEmpty(versionBean.getVersionCode())
						&& Integer.valueOf(versionBean.getVersionCode()) > ApplicationUtil.getVersionCode(ApplicationUtil.getApplicationContext())) {
					// The message is the formatted header with the release version, then each
					// description entry on its own line.
					StringBuilder updateDesc = new StringBuilder(ApplicationUtil.getApplicationContext().getString(R.string.update_desc_formate, versionBean.getReleaseVersion()));
					if (versionBean.getReleaseDescription() != null && !versionBean.getReleaseDescription().isEmpty()) {
						for (String item : versionBean.getReleaseDescription()) {
							updateDesc.append("\n").append(item);
						}
					}
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_update).setMessage(updateDesc.toString()).setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// Passes the download URL to whichever app handles ACTION_VIEW for it.
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(versionBean.getPackageDownloadUrl());
							intent.setData(content_url);
							getActivity().startActivity(intent);
						}
					}).setNegativeButton(R.string.update_later, null).create();
					alertDialog.show();
				} else {
					if (isNeedToast) {
						showShortToast(R.string.version_is_new);
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			showShortToast("更新失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Logs only when the parsed frame has error code 0, and reports nothing in any other case.
	 */
	class DelDeviceBaiduPushHandler extends HttpResponseHandlerFragment<IbsMainFragment> {

		public DelDeviceBaiduPushHandler(IbsMainFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
			if (frame != null) {
				if (frame.getErrorCode() == 0) {
					LogUtil.d("ZLOVE", "解绑成功!");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * A plain handler not tied to the fragment. It logs success or the server's detail text and
	 * ignores transport failures.
	 */
	class BindBaiduPushHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null) {
				// 1.解析百度推送绑定帧
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(responseBody);
				if (frame != null) {
					if (frame.getErrorCode() == 0) {
						LogUtil.d("ZLOVE", "绑定成功");
					} else {
						LogUtil.e("ZLOVE", frame.getDetail());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}

}
