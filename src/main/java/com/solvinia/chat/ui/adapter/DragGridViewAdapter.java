/*
 * Backs the Office tab's grids from a list the caller owns, drawing each cell with a built-in icon
 * chosen by name or a remote icon. Deleting takes two steps: the caller marks one app through
 * setDeleteApp and getView shows its badge. Tapping the badge removes the app from the list and
 * saves the remaining list as JSON under a key built from the user and company ids. isOfficeApp
 * must be set to true before setDeleteApp for a mark to stick, and setRemoveMode(false) clears any
 * mark.
 */
package com.solvinia.chat.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

import java.util.List;

/**
 * The app cells of the Office tab's grids. A long-pressed office app shows a delete badge; tapping
 * the badge takes the app off the user's panel for the current company (saved in
 * "<uid>-<cid>-office_appInfors"). Park (IBS) apps cannot be removed.
 */
public class DragGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the caller's own list, not a copy, so removals here change it for the caller too.
	 */
	private List<OfficeAppInfo> appInfos;
	/**
	 * Defaults to false, and while false setDeleteApp never marks anything.
	 */
	private boolean officeApp;
	private boolean removeMode;
	/** app id showing the delete badge, -1 for none */
	private int deleteAppId = -1;

	public DragGridViewAdapter(Context context, List<OfficeAppInfo> appInfos) {
		this.mContext = context;
		this.appInfos = appInfos;
	}

	public void isOfficeApp(boolean officeApp) {
		this.officeApp = officeApp;
	}

	public int getDeleteAppId() {
		return deleteAppId;
	}

	public void setDeleteApp(int appId) {
		// the built-in cells (schedule 0, add app -1) stay
		deleteAppId = officeApp && appId > 0 ? appId : -1;
	}

	public boolean isRemoveMode() {
		return removeMode;
	}

	public void setRemoveMode(boolean removeMode) {
		this.removeMode = removeMode;
		if (!removeMode) {
			deleteAppId = -1;
		}
	}

	/** The tapped app's messages count as read. */
	public void requestUnReadCount(int position) {
		// Only the local count is reset, and the grid is redrawn.
		appInfos.get(position).setMsgCount(0);
		notifyDataSetChanged();
	}

	/** Starts an installed app by package with the given extras; offers its download otherwise. */
	public void startApp(Activity activity, String packageName, Bundle bundle, String downloadUrl) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// A null intent means the package has no launchable activity, which is treated as not
		// installed.
		if (intent == null) {
			showUpdateDialog(activity, packageName, downloadUrl);
			return;
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/** Asks whether to download an app that is not installed, and opens the download address. */
	public void showUpdateDialog(final Activity activity, String appName, final String downloadUrl) {
		new AlertDialog.Builder(activity).setTitle(appName).setMessage("该应用尚未安装，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public int getCount() {
		return appInfos == null ? 0 : appInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the item XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_drag_gridview_new_item, null);
		}
		final OfficeAppInfo app = appInfos.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.id_delete);
		((TextView) convertView.findViewById(R.id.item_text)).setText(app.getAppName());
		// A known name sets a local selector as background and clears any image left from a
		// recycled cell. Any other name shows the approval icon as a placeholder while the remote
		// icon loads.
		int res = iconOf(app.getAppName());
		if (res != 0) {
			icon.setImageDrawable(null);
			icon.setBackgroundResource(res);
		} else {
			icon.setBackgroundResource(R.drawable.oa_icon_approval_selector);
			GImageLoader.getInstance().getImageLoader().displayImage(app.getAppIconA(), icon,
					GImageLoader.getInstance().getOptions());
		}
		// Both visibility and the listener are set on every call, because a recycled cell may
		// still carry the badge of another app.
		if (app.getAppId() == deleteAppId) {
			delete.setVisibility(View.VISIBLE);
			delete.setBackgroundResource(R.drawable.approve_text_disagree_bg);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(app);
				}
			});
		} else {
			delete.setVisibility(View.GONE);
			delete.setOnClickListener(null);
		}
		return convertView;
	}

	private void remove(OfficeAppInfo app) {
		appInfos.remove(app);
		deleteAppId = -1;
		// Without a current company the removal is not saved and lasts only as long as this list.
		if (GOA.curCorp != null) {
			// For example, user 12 in company 7 gives the key "12-7-office_appInfors".
			SharePrefrenceUtil.getInstance(mContext).saveInfoToSD(SolviniaCookie.getInstance().getUserId() + "-"
					+ GOA.curCorp.getCorp().getId() + "-office_appInfors", JsonUtil.toJsonString(appInfos));
		}
		notifyDataSetChanged();
	}

	private static int iconOf(String name) {
		// A name that starts with the approval text matches any variant, and every other name must
		// match exactly. A return of 0 means no built-in icon.
		if (name.startsWith("审批")) {
			return R.drawable.oa_icon_approval_selector;
		} else if (name.equals("任务")) {
			return R.drawable.oa_icon_task_selector;
		} else if (name.equals("协同")) {
			return R.drawable.oa_icon_coordination_selector;
		} else if (name.equals("日志")) {
			return R.drawable.oa_icon_journal_selector;
		} else if (name.equals("公告")) {
			return R.drawable.oa_icon_announcement_selector;
		} else if (name.equals("日程")) {
			return R.drawable.oa_icon_schedule_selector;
		} else if (name.equals("考勤")) {
			return R.drawable.oa_icon_check_selector;
		} else if (name.equals("CRM")) {
			return R.drawable.oa_icon_crm_selector;
		} else if (name.equals("添加应用")) {
			return R.drawable.btn_add;
		}
		return 0;
	}
}
