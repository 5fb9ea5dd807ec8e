/*
 * Checks for an app update on an AsyncTask and reports the result to an optional listener. When a
 * version result exists, it also offers a dialog that opens the download address. onPreExecute and
 * onPostExecute run on the UI thread and show toasts only when updateToast is set. doInBackground
 * prepares the system and app request parameters, and a null result counts as no update.
 */
package com.solvinia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

public class CheckVerionUpdateAsyncTask extends AsyncTask<Void, Void, VersionBean> {
	
	private Activity activity;
	/**
	 * When true, the "checking" and "already up to date" toasts are shown.
	 */
	private boolean updateToast;
	private NeedUpdateListener listener;
	
	/**
	 * The activity is used to build the dialog and to start the download view.
	 */
	public CheckVerionUpdateAsyncTask(Activity context, boolean updateToast, NeedUpdateListener listener) {
		this.activity = context;
		this.updateToast = updateToast;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		if(updateToast) {
			Toast.makeText(ApplicationUtil.getApplicationContext(),R.string.checking_update,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected VersionBean doInBackground(Void... arg) {
		List<ParamSendEntity> paramEntities = new ArrayList<ParamSendEntity>();
		ParamSendEntity paramSendEntity=new ParamSendEntity();
		paramSendEntity.setParaName("system");
		paramSendEntity.setContenBody("android");
		ParamSendEntity appEntity=new ParamSendEntity();
		appEntity.setParaName("app");
		appEntity.setContenBody("bjpark");
		paramEntities.add(paramSendEntity);
		paramEntities.add(appEntity);
		return null;
	}

	@Override
	protected void onPostExecute(VersionBean result) {
		if(result == null) {
			if(listener != null) {
				listener.updateAction(false);
			}
			if(updateToast) {
				Toast.makeText(ApplicationUtil.getApplicationContext(),R.string.version_is_new,Toast.LENGTH_SHORT).show();
			}
		} else {
			// The listener is told first, and the dialog is then shown whether or not a listener
			// exists, unless the activity is already finishing.
			if(listener != null) {
				listener.updateAction(true);
			}
			//if an update is found, show the update dialog, no matter it's auto check or manual
			if (!activity.isFinishing()) {
				showUpdateDialog(result);
			}
		}
	}

	private void showUpdateDialog(VersionBean result) {
		// The message is the formatted version line followed by one line for each release
		// description entry.
		StringBuilder updateDesc=new StringBuilder(ApplicationUtil.getApplicationContext().getString(R.string.update_desc_formate, result.getReleaseVersion()));

		if(result.getReleaseDescription()!=null&&!result.getReleaseDescription().isEmpty()){
			for(String item:result.getReleaseDescription()){
				updateDesc.append("\n").append(item);
			}
		}
		AlertDialog alertDialog=new AlertDialog.Builder(activity)
				.setTitle(R.string.app_update)
				.setMessage(updateDesc.toString())
				.setPositiveButton(R.string.update_now,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Passes the download address to any app that can view it, such as
								// a browser.
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri
										.parse(result.getPackageDownloadUrl());
								intent.setData(content_url);
								activity.startActivity(intent);
							}
						}).setNegativeButton(R.string.update_later, null).create();
		alertDialog.show();
	}
	
	public interface NeedUpdateListener {
		public void updateAction(boolean need);
	}
}
