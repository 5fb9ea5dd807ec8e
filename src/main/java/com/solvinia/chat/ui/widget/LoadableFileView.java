/*
 * Progress bar that tracks the download of one file attachment and reports its status through an
 * optional companion TextView. setUrl binds a URL and checks whether the file is already stored
 * locally. doLoad either opens the stored file or asks the shared FileLoaderMgr to fetch it, after
 * which the loader reports through onStartLoad, onProgress, onComplete and onFail. Each callback
 * compares its URL with the bound one, so events for any other URL hide the indicator instead of
 * updating it. changeState maps each state to the visibility of the bar and the status text.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.http.download.FileLoaderMgr;
import com.solvinia.android.http.download.HttpDownloader;
import com.solvinia.android.http.download.LoadableObj;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.LogUtil;

import java.io.File;

public class LoadableFileView extends ProgressBar implements LoadableObj<File>{
    public static final int STATE_INVALIDE = 0;
    public static final int STATE_OFF = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOADED = 3;
    public static final int STATE_FAIL= 4;
    
    /**
     * Starts as OFF and is written only by changeState; doLoad reads it to choose between opening
     * and downloading.
     */
    private int state = STATE_OFF;
    private String downloadedLocalPath;
	private String url;
	private String fileName;
	private boolean isSend;
	private final static String LOG_TAG = LoadableFileView.class.getSimpleName();
	private TextView tvDownloadState;//下载状态，是文件的就会使用
	public LoadableFileView(Context context) {
		super(context);
	}

	public LoadableFileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadableFileView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	public void setUrl(String url, String fileName, boolean isSend, TextView stateTV) {
	    // Rebinding the same non-empty URL returns early, leaving the state, isSend and the status
	    // TextView as they were.
	    if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            return;
        }
	    this.isSend = isSend;
	    this.tvDownloadState = stateTV;
	    this.fileName = fileName;
		this.url = url;
		checkIsInLocal();
	}

	public void doLoad(Context applicationContext) {
		// Opening needs both the LOADED state and a path; in any other case, including after a
		// failure, a download is started.
		if(state == STATE_LOADED && downloadedLocalPath != null){
			LogUtil.v("TW","downloadedLocalPath:"+downloadedLocalPath + "   :"+fileName)	;
			FileUtils.openFile(downloadedLocalPath,fileName,applicationContext);
		}else{
			FileLoaderMgr.getInstance().load(url, this);
		}
	}

	private void checkIsInLocal(){
		// A non-empty result is taken as the local path and marks the file as already loaded.
		downloadedLocalPath = HttpDownloader.isLocalFileOrDownload(url);
		if(!TextUtils.isEmpty(downloadedLocalPath)){
			changeState(STATE_LOADED);
		}else{
			changeState(STATE_OFF);
		}
	}
	
	@Override
	public boolean onComplete(String url, File obj) {
		boolean isHandle = false;
		// Returns true only when the finished URL is still the one bound here, and only then
		// records the file's path.
		if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			isHandle = true;
			downloadedLocalPath = obj.getAbsolutePath();
			changeState(STATE_LOADED);
		}else{
			changeState(STATE_INVALIDE);
		}
		return isHandle;
	}

	@Override
	public void onFail(String url, Exception err) {
		if(!TextUtils.isEmpty(this.url) && this.url.equals(url)){
			changeState(STATE_FAIL);
			// With no SD card, the no-card message replaces the generic download-failure message.
			if(!ApplicationUtil.hasSdCard()){ 
			    Toast.makeText(ApplicationUtil.getApplicationContext(), ApplicationUtil.getApplicationContext().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
				return;
			}
            Toast.makeText(ApplicationUtil.getApplicationContext(), ApplicationUtil.getApplicationContext().getString(R.string.string_download_fail), Toast.LENGTH_SHORT).show();
		}else{
			changeState(STATE_INVALIDE);
		}
	}

	@Override
	public void onProgress(String url, int percent) {
		if(!TextUtils.isEmpty(this.url) && this.url.equals(url)){
			setProgress(percent);
		}else{
			changeState(STATE_INVALIDE);
		}
	}

	@Override
	public void onStartLoad(String url) {
		if(!TextUtils.isEmpty(this.url) && this.url.equals(url)){
			changeState(STATE_LOADING);
		}else{
			changeState(STATE_INVALIDE);
		}
	}


	@Override
	public String getUrl() {
		return url;
	}
	
	private void changeState(int newState){
		this.state = newState;
		// FAIL and OFF both fall to the default branch, which shows the not-downloaded text,
		// choosing the send variant when isSend is set.
		switch (state) {
		case STATE_INVALIDE:
			setVisibility(INVISIBLE);
			if (tvDownloadState != null) {
			    tvDownloadState.setVisibility(INVISIBLE);
            }
			break;

		case STATE_LOADING:
			setVisibility(VISIBLE);
			if (tvDownloadState != null) {
			    tvDownloadState.setVisibility(VISIBLE);
                tvDownloadState.setText(R.string.file_state_downloading);
            }
			break;
		case STATE_LOADED:
			setVisibility(INVISIBLE);
			// The bar is filled to 100 even though it is hidden.
			setProgress(100);
			if (tvDownloadState != null) {
			    tvDownloadState.setVisibility(VISIBLE);
                tvDownloadState.setText(R.string.file_state_downloaded);
            }
			break;
		default:
			setVisibility(INVISIBLE);
			if (tvDownloadState != null) {
			    tvDownloadState.setVisibility(VISIBLE);
			    tvDownloadState.setText(isSend ? R.string.file_state_undownload_send : R.string.file_state_undownload);
            }
			break;
			
		}
	}
	

	
	@Override
	public void finalize() throws Throwable {
		try{
			// Unregisters this view from the loader when it is collected; any error is logged, and
			// super.finalize still runs.
			FileLoaderMgr.getInstance().release(LoadableFileView.this);
		}catch(Throwable t){
			LogUtil.i(LOG_TAG, "Finalize: " + t.toString());
		}finally{
			super.finalize();
		}
	}
	
}
