package com.solvinia.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solvinia.android.http.download.ImageCachable;
import com.solvinia.android.http.download.LoadableObj;
import com.solvinia.android.http.download.ObjLoader;
import com.solvinia.android.utils.BitmapUtil;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures (web URLs or local files) into ImageCachable views, with a memory cache of
 * decoded bitmaps. Files are downloaded through HttpDownloader.
 */
public class PhotoLoader extends ObjLoader<Bitmap> {

	/** Local pictures have paths below this folder; anything else is a server key or URL. */
	public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	private static final int MAX_CACHED = 40;
	private static final int MAX_SIZE = 1280;

	private static PhotoLoader instance;

	/** Loads that failed, kept to retry on resume while the view still wants the same url. */
	private final Map<ImageCachable, String> failed = new WeakHashMap<ImageCachable, String>();

	public static synchronized PhotoLoader getInstance() {
		if (instance == null) {
			instance = new PhotoLoader();
		}
		return instance;
	}

	private PhotoLoader() {
	}

	@Override
	protected int getMaxObj() {
		return MAX_CACHED;
	}

	@Override
	protected Bitmap getObjFromFile(File f) throws Throwable {
		Bitmap bitmap = BitmapUtil.decodeFile(f, MAX_SIZE);
		return bitmap != null ? bitmap : BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	/**
	 * Loads the view's current url into it. The loader holds the returned callback weakly, so the
	 * view keeps it for as long as it wants the picture.
	 */
	public LoadableObj<Bitmap> load(ImageCachable view) {
		String url = view.getDownLoadUrl(view.getUrl());
		Target target = new Target(view, url);
		load(url, target);
		return target;
	}

	/** Retries the failed loads whose views still show the same url. */
	public void resume() {
		Map<ImageCachable, String> retry;
		synchronized (failed) {
			retry = new WeakHashMap<ImageCachable, String>(failed);
			failed.clear();
		}
		for (Map.Entry<ImageCachable, String> e : retry.entrySet()) {
			if (e.getKey() != null && e.getValue().equals(e.getKey().getUrl())) {
				load(e.getKey());
			}
		}
	}

	public void removeCacheForUri(String url) {
		removeFromCache(url);
	}

	/** Bridges the loader's callbacks to an ImageCachable view; the view is held by the loader weakly. */
	private class Target implements LoadableObj<Bitmap> {
		private final ImageCachable view;
		private final String url;

		Target(ImageCachable view, String url) {
			this.view = view;
			this.url = url;
		}

		/** The url still wanted, or null once the view moved on to another one. */
		@Override
		public String getUrl() {
			return view.getUrl() != null && url.equals(view.getDownLoadUrl(view.getUrl())) ? url : null;
		}

		@Override
		public void onStartLoad(String url) {
			view.onStartLoad(view.getUrl());
		}

		@Override
		public void onProgress(String url, int v) {
			view.onProgress(view.getUrl(), v);
		}

		@Override
		public void onFail(String url, Exception e) {
			synchronized (failed) {
				failed.put(view, view.getUrl());
			}
			view.onFail(view.getUrl());
		}

		@Override
		public boolean onComplete(String url, Bitmap obj) {
			return view.setBitmap(obj, true, view.getUrl());
		}
	}
}
