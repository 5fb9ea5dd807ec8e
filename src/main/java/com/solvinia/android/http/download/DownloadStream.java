/*
 * Download callbacks, plus a completion that delivers an InputStream rather than a File.
 */
package com.solvinia.android.http.download;

import java.io.InputStream;

public interface DownloadStream extends DownloadObj {

    public void onComplete(InputStream result);

}
