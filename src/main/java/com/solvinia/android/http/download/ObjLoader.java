/*
 * Loads objects of type T from urls through HttpDownloader and keeps a size-limited,
 * least-recently-used cache of them. load answers from the cache at once or attaches a
 * LoaderNotify to the download. When the file or content stream arrives on the downloader thread,
 * the subclass converts it, the result is cached, and the outcome is posted to the main looper.
 * Containers are held weakly, and a result is delivered only while the container still reports the
 * same url. Objects leaving the cache by eviction or replacement go to objRecycle.
 */
package com.solvinia.android.http.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solvinia.android.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ObjLoader<T> {
    private static final String LOG_TAG = "ObjLoader";
    private LoadableObjCache objCache = new LoadableObjCache();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets the cache capacity: once the cache holds more entries than this, the least recently
     * used one is evicted.
     */
    protected abstract int getMaxObj();
    /**
     * Called on the downloader thread with the finished file; anything it throws reaches the
     * container as onFail.
     */
    protected abstract T getObjFromFile(File f) throws Throwable;
    /**
     * Receives each object that leaves the cache by eviction or by replacement with a different
     * object; removeFromCache does not call it.
     */
    protected void objRecycle(final T obj) {
    }
    
    /**
     * Used for content: URIs. The default yields null, which reaches the container as onFail, so
     * subclasses must override it to support such URIs.
     */
    protected T getObjFromStream(InputStream s) throws Exception {
        return null;
    }

    /**
     * Empty urls fail at once with a null exception and no onStartLoad. A cache hit completes
     * synchronously on the caller's thread and refreshes its recency. A miss starts a separate
     * LoaderNotify, which HttpDownloader attaches to any job already queued for the same url.
     */
    public void load(final String url, LoadableObj<T> container) {
        if (TextUtils.isEmpty(url)) {
            container.onFail(url, null);
        } else {
            container.onStartLoad(url);
            T obj = objCache.get(url);
            LogUtil.d(LOG_TAG," cache size" + objCache.size());
            if (obj == null) {
                LoaderNotify notify = new LoaderNotify(container, url);
                notify.start();
                LogUtil.d(LOG_TAG, "Load started " + url);
            } else {
                if (container.onComplete(url, obj)) {
                    LogUtil.d(LOG_TAG, "Loaded from cache " + url);
                } else {
                    LogUtil.e(LOG_TAG, "Loaded from cache but not used " + url);
                }
            }
        }
    }

    public void release(LoadableObj<T> container) {
        objCache.release(container);
    }
    
    protected int getCacheSize(){
        return objCache.size();
    }

    /** Drops the cached object of the url, so the next load fetches it again. */
    protected void removeFromCache(String url) {
        // The removed object is not passed to objRecycle.
        objCache.remove(url);
    }
    
    /**
     * One is created per cache miss and holds the container weakly, so a pending download does not
     * by itself keep the container reachable. Its callbacks run on the downloader's worker thread
     * and only post work to the main-thread handler.
     */
    private class LoaderNotify implements DownloadStream {
        private WeakReference<LoadableObj<T>> ref;
        private String url;

        public LoaderNotify(LoadableObj<T> container, String url) {
            this.ref = new WeakReference<LoadableObj<T>>(container);
            this.url = url;
        }

        public void start() {
            HttpDownloader.getInstance().download(url, this);
        }

        @Override
        public void onComplete(String url, File f) {
            LoadableObj<T> container = ref.get();
            try {
                if (container != null && url.equals(container.getUrl())) {
                    // Checks the cache again because another LoaderNotify for the same url may
                    // have converted the file first; only a miss converts and caches.
                    T obj = objCache.get(url);
                    if (obj == null) {
                        LogUtil.d(LOG_TAG, "Before: " + getAvailableMemory());
                        obj = getObjFromFile(f);
                        objCache.put(url, obj);
                        LogUtil.d(LOG_TAG, "After: " + getAvailableMemory());
                    } else {
                        LogUtil.i(LOG_TAG, "onComplete already in cache " + url);
                    }
                    if (obj != null) {
                        handler.post(new CompleteRun(container, url, obj));
                    } else {
                        LogUtil.e(LOG_TAG, "onComplete cannot get obj " + url);
                        handler.post(new FailRun(container, url, new Exception()));
                    }
                } else {
                    LogUtil.i(LOG_TAG,"container null:" + (container == null) + " , url equal:" + (container != null && url.equals(container.getUrl())));
                    LogUtil.i(LOG_TAG, "onComplete not wanted " + url);
                }
            } catch (Throwable t) {
                // Wraps any conversion error, including Errors such as running out of memory, and
                // posts it as a failure.
                handler.post(new FailRun(container, url, new Exception(t)));
            }
        }

        @Override
        public void onFail(String url, Exception err) {
            LoadableObj<T> container = ref.get();
            // Forwards failures only to a container still showing this url.
            if (container != null && url.equals(container.getUrl())) {
                LogUtil.e(LOG_TAG, "onFail " + url);
                handler.post(new FailRun(container, url, err));
            } else {
                LogUtil.i(LOG_TAG, "onFail not wanted " + url);
            }
        }

        @Override
        public void onProgress(String url, int percent) {
            LoadableObj<T> container = ref.get();
            if (container != null && url.equals(container.getUrl())) {
                handler.post(new ProgressRun(container, url, percent));
            } else {
                LogUtil.i(LOG_TAG,"container null:" + (container == null) + " , url equal:" + (container != null && url.equals(container.getUrl())));
                LogUtil.i(LOG_TAG, "onProgress not wanted " + url);
            }
        }

        /**
         * Follows the same flow as the file variant, but for content: URIs, converting through
         * getObjFromStream.
         */
        @Override
        public void onComplete(InputStream s) {
            LoadableObj<T> container = ref.get();
            try {
                if (container != null && url.equals(container.getUrl())) {
                    T obj = objCache.get(url);
                    if (obj == null) {
                        LogUtil.d(LOG_TAG, "Before: " + getAvailableMemory());
                        obj = getObjFromStream(s);
                        objCache.put(url, obj);
                        LogUtil.d(LOG_TAG, "After: " + getAvailableMemory());
                    } else {
                        LogUtil.i(LOG_TAG, "onComplete already in cache " + url);
                    }
                    if (obj != null) {
                        handler.post(new CompleteRun(container, url, obj));
                    } else {
                        LogUtil.e(LOG_TAG, "onComplete cannot get obj " + url);
                        handler.post(new FailRun(container, url, new Exception()));
                    }
                } else {
                    LogUtil.i(LOG_TAG,"container null:" + (container == null) + " , url equal:" + (container != null && url.equals(container.getUrl())));
                    LogUtil.i(LOG_TAG, "onComplete not wanted " + url);
                }
            } catch (Throwable t) {
                handler.post(new FailRun(container, url, new Exception(t)));
            }    
            
        }
    }

    private class FailRun implements Runnable {
        private LoadableObj<T> container;
        private String url;
        private Exception e;

        public FailRun(LoadableObj<T> container, String url, Exception e) {
            this.container = container;
            this.url = url;
            this.e = e;
        }

        @Override
        public void run() {
            // Runs on the main thread; exceptions thrown by the container are printed here instead
            // of reaching the looper.
            try {
                container.onFail(url, e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ProgressRun implements Runnable {
        private LoadableObj<T> container;
        private String url;
        private int progress;

        public ProgressRun(LoadableObj<T> container, String url, int progress) {
            this.container = container;
            this.url = url;
            this.progress = progress;
        }

        @Override
        public void run() {
            container.onProgress(url, progress);
        }
    }
    
    private class CompleteRun implements Runnable {
        private LoadableObj<T> container;
        private String url;
        private T obj;

        public CompleteRun(LoadableObj<T> container, String url, T obj) {
            this.container = container;
            this.url = url;
            this.obj = obj;
        }

        @Override
        public void run() {
            // The container may decline the object, for example when its url changed between
            // posting and running; the object stays cached either way.
            if (container.onComplete(url, obj)) {
                LogUtil.d(LOG_TAG, "Loaded " + url);
            } else {
                LogUtil.i(LOG_TAG, "completeRun no longer wanted" + url);
            }
        }
    }    

    double getAvailableMemory() {
        return 0.0;
    }

    /**
     * Every access goes through synchronized methods on this wrapper, because the inner map is
     * used from both the main thread and the downloader thread.
     */
    private class LoadableObjCache {

        private Cache cache = new Cache();

        public LoadableObjCache() {
        }

        /**
         * Replacing a different object for the same url recycles the old one. Putting an existing
         * key keeps its place in the map's insertion order, so put alone does not refresh recency.
         */
        public void put(String url, T obj) {
            LogUtil.d(LOG_TAG, "Add to cache " + url);
            synchronized (this) {
                T oldObj = cache.get(url);
                if (oldObj != null && oldObj != obj) {
                    objRecycle(oldObj);
                }

                cache.put(url, obj);
            }
        }

        public T get(String url) {
            synchronized (this) {
                T obj = cache.get(url);
                // Removing and re-inserting moves the url to the newest end of the
                // insertion-ordered map, which makes eviction least-recently-used. Example: with
                // capacity 2, put a, put b, get a, put c evicts b.
                if (obj != null) {
                    cache.remove(url);
                    cache.put(url, obj);
                }
                return obj;
            }
        }

        public void release(LoadableObj<T> container) {
            // NOTHING WORK
        }
        
        public void remove(String url) {
            synchronized (this) {
                cache.remove(url);
            }
        }

        public int size(){
            synchronized (this) {
                return cache.size();
            }
            
        }

        private class Cache extends LinkedHashMap<String, T> {

            private static final long serialVersionUID = -5799711774094074561L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, T> eldest) {
                // Called after each put; when the size passes getMaxObj, the oldest entry is
                // recycled and dropped. One removal per put is enough, since each put adds at most
                // one entry.
                if (size() > getMaxObj()) {
                    T obj = eldest.getValue();
                    if (obj != null) {
                        LogUtil.d(LOG_TAG, "Recycle " + eldest.getKey());
                        objRecycle(obj);
                    }
                    return true;
                }

                return false;
            }
        }
    }

}
