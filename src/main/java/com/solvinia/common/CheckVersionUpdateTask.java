/*
 * Asks the IM server for the latest client version with an asynchronous HTTP GET and decides
 * whether the installed build is older. execute sends the request with a default handler, which
 * shows a toast on start when asked to. That handler then parses the JSON reply into a VersionBean
 * and compares version codes. With no listener, the handler shows an update dialog itself; with a
 * listener, it only passes the decision on. checkVersion is static so that other callers can
 * supply their own response handler.
 */
package com.solvinia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.VersionBean;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class CheckVersionUpdateTask {
    private Activity activity;
    private NeedUpdateListener listener;
    private boolean needUpdateToast;
    private DefaultAsyncHttpResponseHandler defaultHttpResponseHandler;

    /**
     * Read once from a resource when the class loads, so the application context must exist before
     * this class is first used.
     */
    private static String IM_SERVER_BASE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.im_server_address);
    private static String CHECK_VERSION_URL = IM_SERVER_BASE_URL + "/client/version/?app=bjpark";

	public CheckVersionUpdateTask(Activity activity, NeedUpdateListener listener,boolean needUpdateToast) {
        this.activity = activity;
        this.listener = listener;
        this.needUpdateToast=needUpdateToast;
        defaultHttpResponseHandler = new DefaultAsyncHttpResponseHandler();
    }

	public void execute() {
		checkVersion(defaultHttpResponseHandler);
	}

	/**
	 * Sends system=android and app=bjpark as parameters; the URL already carries app=bjpark in its
	 * query string.
	 */
	public static void checkVersion(AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
        params.put("system","android");
        params.put("app","bjpark");

		HttpClient.get(ApplicationUtil.getApplicationContext(), CHECK_VERSION_URL, params,
				responseHandler);
	}

	private class DefaultAsyncHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            if(needUpdateToast) {
            Toast.makeText(ApplicationUtil.getApplicationContext(), R.string.checking_update, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            // The body is decoded with the platform default charset before JSON mapping.
            VersionBean versionBean = JsonUtil.toObject(new String(responseBody), VersionBean.class);

            boolean needUpdate = isNeedUpdate(versionBean);
            
            // A listener takes over the decision fully; the dialog appears only when no listener
            // was given, a newer version exists and the activity is not finishing.
            if (listener == null) {
                if (needUpdate && !activity.isFinishing()) {
                    showUpdateDialog(versionBean);
                }
            } else {
                listener.updateAction(needUpdate);
            }

        }
    }

    private boolean isNeedUpdate(VersionBean versionBean) {
        // A missing bean or version code means no update; otherwise the server code is parsed as
        // an integer, e.g. "12" against an installed 11 gives true, and a non-numeric code makes
        // Integer.valueOf throw NumberFormatException.
        return versionBean != null && versionBean.getVersionCode() != null && Integer.valueOf(versionBean.getVersionCode()) > ApplicationUtil.getVersionCode(ApplicationUtil.getApplicationContext());
    }

    private void showUpdateDialog(final VersionBean result) {
        // The message is the formatted version line plus one line for each release description
        // entry.
        StringBuilder updateDesc = new StringBuilder(ApplicationUtil.getApplicationContext().getString(R.string.update_desc_formate, result.getReleaseVersion()));

        if (result.getReleaseDescription() != null && !result.getReleaseDescription().isEmpty()) {
            for (String item : result.getReleaseDescription()) {
                updateDesc.append("\n").append(item);
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_update)
                .setMessage(updateDesc.toString())
                .setPositiveButton(R.string.update_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Opens the download address with a VIEW intent so that a browser
                                // or other viewer can handle it.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(result.getPackageDownloadUrl());
                                intent.setData(content_url);
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton(R.string.update_later, null).create();
        alertDialog.show();
    }

    /**
     * Receives true only when the server's version code is higher than the installed one.
     */
    public interface NeedUpdateListener {
        public void updateAction(boolean need);
    }
}
