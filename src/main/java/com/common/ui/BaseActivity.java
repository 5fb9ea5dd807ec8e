/*
 * Base activity that keeps MyApplication's current-activity and background state up to date, and
 * reports resume and pause to MobclickAgent. It lazily creates one info dialog and one loading
 * dialog and reuses them across calls. Both are dismissed in onDestroy. Running-low memory clears
 * the image loader's memory cache.
 */
package com.common.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.common.MyApplication;
import com.common.ui.dialog.LoadingDialog;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类Activity
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Shared by all three showInfoDialog overloads, and only the first call creates it. Settings
	 * made at creation persist: if the one-argument overload ran first, the cancel button stays
	 * hidden for later calls.
	 */
	private NormalDialog infoDialog;
	private LoadingDialog loadingDialog;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the most recently started BaseActivity becomes the current one.
		MyApplication.setCurrentActivity(this);
		MyApplication.setBackgroud(false);
	}

	public void startActivity(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> activityClass, int requestCode) {
		Intent intent = new Intent(this, activityClass);
		startActivityForResult(intent, requestCode);
	}

	public void showInfoDialog(String message) {
		if (infoDialog == null) {
			infoDialog = new NormalDialog(this);
			infoDialog.hideCancelButton();
			infoDialog.setCanceledOnTouchOutside(false);
		}
		// Clears any listener left by an earlier overload, so this plain dialog triggers no stale
		// callback.
		infoDialog.setDialogListener(null);
		infoDialog.setMessage(message);
		// When the dialog is already visible, only its message changes; it is not shown twice.
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}

	public void showInfoDialog(String message, NormalDialog.OnDialogClickListener listener, boolean cancelable) {
		if (infoDialog == null) {
			infoDialog = new NormalDialog(this);
		}
		// Applied on every call, unlike the outside-touch setting, which other overloads set only
		// when they create the dialog.
		infoDialog.setCancelable(cancelable);
		infoDialog.setDialogListener(listener);
		infoDialog.setMessage(message);
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}

	public void showInfoDialog(String message, NormalDialog.OnDialogClickListener listener) {
		if (infoDialog == null) {
			infoDialog = new NormalDialog(this);
			infoDialog.setCanceledOnTouchOutside(false);
		}
		infoDialog.setDialogListener(listener);
		infoDialog.setMessage(message);
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}

	/**
	 * Does nothing if no loading dialog has been created yet.
	 */
	public void changeLoadingDialogMsg(String message) {
		if (loadingDialog != null) {
			loadingDialog.setMessage(message);
		}
	}

	public void showLoadingDialog(String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(message);
		// Shown without an isShowing check, unlike the info dialog.
		loadingDialog.show();
	}

	public void showShortToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void dismissAllDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialogs from outliving the destroyed activity's window.
		dismissAllDialog();
	}

	@Override
	public void onTrimMemory(int level) {
		switch (level) {
		case TRIM_MEMORY_RUNNING_LOW:
			LogUtil.i("Alan", "TRIM_MEMORY_RUNNING_LOW");
			ImageLoader.getInstance().clearMemoryCache();
			break;
		// Marks the app as backgrounded and drops the current activity, which onStart sets again
		// on return.
		case TRIM_MEMORY_UI_HIDDEN:
			LogUtil.i("Alan", "TRIM_MEMORY_UI_HIDDEN");
			MyApplication.setBackgroud(true);
			MyApplication.setCurrentActivity(null);
			break;
		}
	}

	/**
	 * 重新加载数据
	 */
	public void onReload() {

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees each foreground session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
