/*
 * Declares what an image holder supplies for loading and caching: its url, callbacks for start,
 * progress and failure, bitmap delivery with an in-cache flag, resizing and size limits, a picture
 * type, and url mappings.
 */
package com.solvinia.android.http.download;

import android.graphics.Bitmap;

public interface ImageCachable {
    public String getUrl();

    public void setUrl(String url);

    public boolean onStartLoad(String url);

    public boolean onProgress(String url, int v);

    public boolean onFail(final String url);

    public boolean setBitmap(Bitmap bitmap, boolean inCache, String url);

    /**
     * 
     * @param originalDownloadedUrl
     *            原始的下载url
     */
    public String getCacheUrl(String originalDownloadedUrl);

    public Bitmap reSizeBitmap(String downloadUrl, int newWidth, int newHeight);

    public int getMaxRequiredWidth();

    public int getMaxRequiredHeight();

    public void setPictureType(int type);

    public String getDownLoadUrl(String downloadUrl);
}
