/*
 * Contract for a view that is handed an image URL to load.
 */
package com.solvinia.android.view.download;

public interface ILoadImage {

	public void setUrl(String url);
}
