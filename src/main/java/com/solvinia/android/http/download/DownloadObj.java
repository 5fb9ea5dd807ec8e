/*
 * Callback contract for downloads, reporting progress, failure or the finished file, each keyed by
 * its URL.
 */
package com.solvinia.android.http.download;

import java.io.File;

public interface DownloadObj  {

    public void onProgress(String url, int read);

    public void onFail(String url, Exception e);

    public void onComplete(String url, File result);

}
