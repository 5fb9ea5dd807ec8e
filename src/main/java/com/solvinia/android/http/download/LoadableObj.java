/*
 * Receives one url's load events; ObjLoader checks getUrl before delivering to drop stale results.
 */
package com.solvinia.android.http.download;

public interface LoadableObj<T> {
    public String getUrl();
    public void onStartLoad(String url);
    public void onProgress(String url, int v);
    public void onFail(String url, Exception e);
    public boolean onComplete(String url, T obj);
}
