package com.solvinia.android.http.upload;

/**
 * Receives progress and failure events from HttpUploadMonitor for a file, identified by its
 * absolute path.
 */
public interface HttpUploadListener {
	/**
	 * 上传进度发生改变
	 * 
	 * @param fileAbsPath
	 *            [说明]文件绝对路径
	 * @param percent
	 *            [说明]上传百分比,如76
	 */
	public void onChange(String fileAbsPath, long percent);
	
	/**
	 * 上传异常
	 * @param fileAbsPath
	 */
	public void onInterrupt(String fileAbsPath);
}
