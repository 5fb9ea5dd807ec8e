/*
 * A titled, draggable grid of office app entries that opens the matching screen or external app
 * when an entry is tapped. setAppInfoData refills the appInfos list, which is the same list
 * instance the DragGridViewAdapter reads, so refreshing the adapter redraws the grid. The tap
 * handler picks a target by the entry's display name. A long press marks an entry for deletion,
 * and a later tap on that same entry clears the mark. Both handlers do nothing until setFragment
 * has supplied a fragment that is attached to an activity and a current corp is set in GOA.
 */
package com.solvinia.boji.park.office.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.office.ui.CockpitActivity;
import com.solvinia.chat.ui.adapter.DragGridViewAdapter;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.oa.addApp.ActAddOfficeApp;
import com.solvinia.oa.annoucement.activity.ActAnnList;
import com.solvinia.oa.approve.activity.ActSolviniaApproveMain;
import com.solvinia.oa.approve.bean.OfficeAppInfo;
import com.solvinia.oa.checkin.activity.ActPunchMain;
import com.solvinia.oa.common.widget.DragGridView;
import com.solvinia.oa.cost.act.ActCostMain;
import com.solvinia.oa.diary.activity.AppDiary;
import com.solvinia.oa.joint.activity.AppJoint;
import com.solvinia.oa.merchants.act.ActMerchantsMain;
import com.solvinia.oa.order.ibs.ActIbsMain;
import com.solvinia.oa.pwp.activity.CalendarDayActivity;
import com.solvinia.oa.task.activity.TaskActivity;
import com.module.basicservice.ui.BasicServiceActivity;
import com.module.charge.ChargeActivity;

import java.util.ArrayList;
import java.util.List;

public class AppInforGridLayout extends LinearLayout{

	protected Context context;

	private View myMainlayout;

	private LayoutInflater layoutInflater;

	private TextView tvTitle;
	private DragGridView dragGridView;

	private DragGridViewAdapter adapter;

	/**
	 * Created once in initView and handed to the adapter, so it must only be mutated (clear/add),
	 * never reassigned, or the grid would stop reflecting it.
	 */
	private List<OfficeAppInfo> appInfos;

	private Fragment fragment;



	public AppInforGridLayout(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public AppInforGridLayout(Context ctx, AttributeSet attrSet) {
		super(ctx, attrSet);
		init(ctx);
	}
	/**
	 * Copies the given entries into the list created by init; the adapter already holds that list,
	 * so the first draw shows them without a notify.
	 */
	public AppInforGridLayout(Context context, List<OfficeAppInfo> appInfos) {
		super(context);
		init(context);
		if (!ListUtils.isEmpty(appInfos)) {
			this.appInfos.addAll(appInfos);
		}
	}
	/**
	 * Inflating with this as root attaches app_infor_gv directly to this layout; initView then
	 * looks its views up, so it must run after the inflate.
	 */
	private void init(Context ctx) {
		this.layoutInflater = LayoutInflater.from(ctx);
		this.myMainlayout = this.layoutInflater.inflate(R.layout.app_infor_gv, this);
		initView();
	}

	/**
	 * An empty or null list hides the whole widget. A non-empty list replaces the contents,
	 * dropping entries whose name equals one fixed module name. An empty catName also hides the
	 * widget even when entries were given. isOfficeApp is passed to the adapter before the
	 * refresh.
	 */
	public void setAppInfoData(List<OfficeAppInfo> appInfo, String catName, boolean isOfficeApp){
		if(!ListUtils.isEmpty(appInfo)){
			setVisibility(View.VISIBLE);
			appInfos.clear();
			appInfos.clear();
			for(OfficeAppInfo officeAppInfo : appInfo){
				if(!officeAppInfo.getAppName().equals("招商模块")){
					appInfos.add(officeAppInfo);
				}
			}
			if (TextUtils.isEmpty(catName)) {
				setVisibility(View.GONE);
			} else {
				tvTitle.setText(catName);
			}
			adapter.isOfficeApp(isOfficeApp);
			notifyDataChaged();
		} else {
			setVisibility(View.GONE);
		}

	}

	/**
	 * Binds the title and grid, creates the shared list and adapter, and installs the tap and
	 * long-press handlers that read appInfos by position.
	 */
	private void initView(){
		tvTitle = (TextView) this.myMainlayout.findViewById(R.id.id_cat_title);
		dragGridView = (DragGridView)this.myMainlayout.findViewById(R.id.gridview_office);
		appInfos = new ArrayList<OfficeAppInfo>();
		adapter = new DragGridViewAdapter(this.getContext(), appInfos);
		dragGridView.setAdapter(adapter);
		dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				if (fragment != null && null != fragment.getActivity() && GOA.curCorp != null && adapter != null) {
					// A deletion mark of -1 means none. Tapping the entry that currently carries
					// the mark only clears the mark and redraws; it does not open the app.
					if (appInfos.get(pos).getAppId() == adapter.getDeleteAppId() && adapter.getDeleteAppId() > -1) {
						adapter.setDeleteApp(-1);
						adapter.notifyDataSetChanged();
					} else {
						// While the adapter is in remove mode, taps are swallowed, so the unread
						// reset and launch below do not happen.
						if(adapter.isRemoveMode()){
							return;
						}
						if (adapter != null) {
							adapter.requestUnReadCount(pos);
						}
						String appName = appInfos.get(pos).getAppName();
						// 点击后将该应用的未读数清零
						SharePrefrenceUtil.getInstance(fragment.getActivity()).saveInfoToSD(String.valueOf(GOA.curCorp.getCorp().getId())+GOA.curWid+String.valueOf(appInfos.get(pos).getAppId()), "0");
						// Names are first compared for exact equality, and only after every
						// exact-match branch fails are the substring checks further down tried.
						// Reordering these branches would change which screen a name reaches.
						if (appName.equals("审批") || "审批Ⅱ".equals(appName) || "审批Ⅲ".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), ActSolviniaApproveMain.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if ("任务".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), TaskActivity.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if ("协同".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), AppJoint.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if ("日志".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), AppDiary.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if ("公告".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), ActAnnList.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if ("日程".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(),CalendarDayActivity.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if (appName.equals("考勤")) {
							Intent intent = new Intent(fragment.getActivity(), ActPunchMain.class);
							intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
							intent.putExtra("wid", String.valueOf(GOA.curWid));
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if("CRM".equals(appName)){
							Bundle bundle = new Bundle();
							bundle.putString("account", SolviniaCookie.getInstance().getUserAccount());
							bundle.putString("password", SolviniaCookie.getInstance().getUserPwd());
							if(GOA.curCorp != null){
								bundle.putLong("key_corp_id", GOA.curCorp.getCorp().getId());
								bundle.putLong("key_case_id", GOA.appMap.get(appName).getAppCaseId());
							}
							adapter.startApp(fragment.getActivity(), "com.solvinia.droid.crm", bundle,
									AppConfig.getFileServerAddress()+"/client/download/android/SolviniaCRM.apk");
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);

						} else if ("添加应用".equals(appName)) {
							Intent intent = new Intent(fragment.getActivity(), ActAddOfficeApp.class);
							// Started from the fragment rather than the activity, so the result
							// with request code 1000 is delivered to the fragment's
							// onActivityResult.
							fragment.startActivityForResult(intent, 1000);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else if(appName.contains("招商")) {
							Intent intent = new Intent(fragment.getActivity(), ActMerchantsMain.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if(appName.contains("超市")) {
							Intent intent = new Intent(fragment.getActivity(), ActIbsMain.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if(appName.contains("成本")) {
							Intent intent = new Intent(fragment.getActivity(), ActCostMain.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if(appName.contains("驾驶舱")) {
							Intent intent = new Intent(fragment.getActivity(), CockpitActivity.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if(appName.contains("在线收费")) {
							Intent intent = new Intent(fragment.getActivity(), ChargeActivity.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						}else if(appName.contains("基础服务")) {
							Intent intent = new Intent(fragment.getActivity(), BasicServiceActivity.class);
							fragment.getActivity().startActivity(intent);
							fragment.getActivity().overridePendingTransition(R.anim.transition_in_from_right, R.anim.transition_out_to_left);
						} else {
							// Any unmatched name is treated as an external app whose package name
							// is the entry's openId. With no openId, or with no launchable package
							// and no download URL, a toast is shown instead.
							String packageName = appInfos.get(pos).getOpenId();
							if(!TextUtils.isEmpty(packageName)){
								Log.d("ZLOVE", "packageName---" + packageName);
								Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
								if(intent!= null){
									// These flags start the external app in a fresh task, clearing
									// any existing one. The from_boji extra lets the launched app
									// tell where it was opened from.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									intent.putExtra("from_boji", true);
									fragment.getActivity().startActivity(intent);
								} else {
									if(!TextUtils.isEmpty(appInfos.get(pos).getDownLoadUrl())){
										// The package is not installed but a download URL exists,
										// so the adapter's update dialog is shown with that URL.
										adapter.showUpdateDialog(fragment.getActivity(), appInfos.get(pos).getAppName(), appInfos.get(pos).getDownLoadUrl());
									} else {
										AndroidUtil.showToast("该功能尚未开通", false);
									}
								}
							} else {
								AndroidUtil.showToast("该功能尚未开通", false);
							}
						}
					}
				}
			}
		});

		// A long press marks the pressed entry's app id for deletion and returns true, which
		// consumes the gesture so no tap follows. Grids whose title contains one fixed category
		// name are skipped, and the method returns false.
		dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				if (fragment != null && null != fragment &&null != fragment.getActivity() && GOA.curCorp != null) {
					if(!tvTitle.getText().toString().contains("园区管理")){
						if (adapter != null) {
							adapter.setDeleteApp(appInfos.get(pos).getAppId());
							adapter.notifyDataSetChanged();
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Updates and redraws only when the mode actually changes, so repeated calls with the same
	 * value cost nothing.
	 */
	public void setRemoveMode(boolean isRemoveMode) {
		if (adapter != null && isRemoveMode != adapter.isRemoveMode()) {
			adapter.setRemoveMode(isRemoveMode);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reports false when no adapter exists; otherwise it mirrors the adapter's flag.
	 */
	public boolean isRemoveMode() {
		if (adapter != null) {
			return adapter.isRemoveMode();
		}
		return false;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only redraws from the shared list; it does not reload data.
	 */
	public void notifyDataChaged(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
