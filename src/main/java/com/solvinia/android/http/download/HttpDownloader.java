/*
 * Runs one background thread that fetches urls into local cache files, one job per source url. It
 * reports progress, completion and failure to the objects attached to each job and to every
 * registered global listener. download, openStream and available each add or refresh a Job in a
 * sorted set and wake the worker, all while holding the worker thread's monitor. The worker runs
 * the first job of the set outside the lock; after 10 ms the job suspends as soon as another job
 * sorts ahead of it, so the set order decides which download moves forward. Finished or failed
 * jobs leave the set, while suspended ones stay to be resumed.
 */
package com.solvinia.android.http.download;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvinia.android.http.SolviniaHttpClient;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.HashCodeUtil;
import com.solvinia.android.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

public class HttpDownloader {

    /**
     * Serves as both the worker thread and the monitor: every access to jobList is synchronized on
     * it, and notify on it wakes the worker.
     */
    private Worker workerThread = null;
    private JobList jobList = new JobList();
    
    private static volatile HttpDownloader instance;
    private static final String LOG_TAG = HttpDownloader.class.getSimpleName();
    
    private HttpDownloader() {
        workerThread = new Worker();
        workerThread.start();
    }
    
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock on the LOG_TAG constant ensures only one thread constructs it, which
     * also starts the worker.
     */
    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (LOG_TAG) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;        
    }
    
    /**
     * Resolves the destination first: an existing local path or a content: URI is used as is, and
     * anything else maps to its cache file. The monitor must be held for notify to be legal. A
     * second call for the same src joins the existing job and adds obj to it instead of starting
     * another download.
     */
    public void download(String src, DownloadObj obj) {
        String dst;
        if (isLocalFile(src)) {
            dst = src;
        } else if (isContentUri(src)) {
            dst = src;
        } else {
            dst = urlToLocalPath(src);
        }

        synchronized (workerThread) {
            jobList.add(src, dst, obj);
            workerThread.notify();
        }
    }
    
    /**
     * Never queues anything. It returns the url when it is an existing file or a content: URI, the
     * cache path when that file already exists, and null otherwise, for example for a remote url
     * not yet fetched.
     */
    public static String isLocalFileOrDownload(String url) {
        String ret = null;
        if (isLocalFile(url)) {
            ret = url;
        } else if (isContentUri(url)) {
            ret = url;
        } else {
            ret = urlToLocalPath(url);
            if (!isLocalFile(ret)) {
                ret = null;
            }
        }
        return ret;
    }
    
    /**
     * Unlike download, gives content: URIs no special branch, so they go through urlToLocalPath
     * like remote urls.
     */
    private String getDstUrl(String url) {
        String dst;
        if (isLocalFile(url)) {
            dst = url;
        } else {
            dst = urlToLocalPath(url);
        }
        return dst;
    }
    
    /**
     * Moves the file at filePath to the cache path derived from toName, so a later lookup of
     * toName finds it locally. Nothing happens when either argument is empty or the source file is
     * missing, and exceptions are only printed.
     */
    public void renameLocalFile(String filePath, String toName) {
        try {
            if (!TextUtils.isEmpty(toName) && !TextUtils.isEmpty(filePath)) {
                String localFile = urlToLocalPath(toName);
                File upLoadingFile = new File(filePath);
                if (upLoadingFile.exists()) {
                    upLoadingFile.renameTo(new File(localFile));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String urlToLocalPath(String url) {
        return FileUtils.urlToLocalPath(url);
    }
    
    private static boolean isLocalFile(String url) {
        return new File(url).exists();
    }
    
    private static boolean isContentUri(String url) {
        return url.startsWith("content:");
    }
    
    private class Worker extends Thread {
    
        public Worker() {
            super("DownloadMgr");
        }
        
        @Override
        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            Job j;
            while (true) {
                synchronized (this) {
                    // Waits in a loop because a wakeup does not guarantee a queued job; an
                    // interrupt is printed and waiting resumes.
                    while (jobList.size() <= 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The job is read but not removed: it stays in the set while it runs, so
                    // keepRunning can compare it with the head and a suspended job is picked again
                    // later. run is called outside the lock so callers can queue work in the
                    // meantime.
                    j = jobList.first();
                    assert j != null;
                }
                j.run();
            }
        }
    }
    
    /**
     * Sorted by Job.compareTo, so first() is the job the worker runs next. A job's sort fields
     * must not change while it is in the set, so every change goes remove, mutate, re-add.
     */
    private class JobList extends TreeSet<Job> {
        
        private static final long serialVersionUID = 2281795450637893279L;

        public Job add(String src, String dst) {
            return add(src, dst, null);
        }

        /**
         * Attaching obj stamps lastUpdate, so the job sorts behind jobs with older stamps and the
         * same stream flag.
         */
        public Job add(String src, String dst, DownloadObj obj) {
            Job j = newOrGet(src, dst);
            if (obj != null) {
                j.add(obj);
            }
            add(j);
            return j;
        }

        @Override
        public boolean add(Job object) {
            return super.add(object);
        }

        /**
         * The finally re-inserts the job even when seek throws, because newOrGet has already taken
         * it out of the set.
         */
        public InputStream addStream(String src, String dst, long pos) throws Exception {
            Job j = newOrGet(src, dst);
            try {
                return j.stream(pos);
            } finally {
                add(j);
            }
        }

        /**
         * Returns either the existing job for src, already removed from the set and ready to be
         * changed and re-added, or a new job, whose constructor asks the client for a connection.
         * An existing job is reused even if dst now differs.
         */
        private Job newOrGet(String src, String dst) {
            Job j;
            if ((j = get(src)) != null) {
                remove(j);
            } else {
                j = new Job(src, dst);
            }
            return j;
        }

        /**
         * Uses a linear scan matching src only, since the set's order sorts by stream flag and
         * time first and cannot serve this lookup.
         */
        public Job get(String src) {
            Iterator<Job> it = iterator();
            while (it.hasNext()) {
                Job j = it.next();
                if (j.src.equals(src)) {
                    return j;
                }
            }
            return null;
        }
    }
    
    /**
     * Holds one source url, its connection and the objects waiting for it. percent keeps the last
     * value reported so listeners hear only changes.
     */
    private class Job implements Runnable, Comparable<Job> {

        private String src;
        private String dst;
        private boolean isContent;
        private SolviniaHttpClient.DownloadConn conn;
        /**
         * True once a caller holds a stream from stream(); such jobs sort after all others.
         */
        private boolean openStream = false;
        private long lastUpdate = 0;
        private List<DownloadObj> objList = new ArrayList<DownloadObj>();
        private int percent = 0;

        public void add(DownloadObj obj) {
            objList.add(obj);
            lastUpdate = System.currentTimeMillis();
        }

        public Job(String src, String dst) {
            this.isContent = isContentUri(src);
            this.src = src;
            this.dst = dst;
            this.conn = SolviniaHttpClient.getInstance().getDownloadConn(src, dst);
        }

        @Override
        public void run() {
            try {
                // For a content: URI, getContentStream delivers the data and clears conn, so the
                // null check below ends the run.
                if (isContent) {
                    getContentStream();
                }
                if (conn == null) {
                    return;
                }

                LogUtil.d(LOG_TAG, "Start load " + src + " " + conn.percentComplete() + "%/" + conn.length()
                        + " and openStream is: " + openStream);
                conn.connect();
                long start = System.currentTimeMillis();
                onProgress();
                // Each process call moves the download forward, and false means all data is in.
                // When keepRunning says stop, the connection is disconnected but the job stays
                // queued, so the worker resumes it later.
                while (keepRunning(start)) {
                    if (!conn.process()) {
                        /* Downloaded all */
                        complete();
                        return;
                    } else {
                        onProgress();
                    }
                    updateStreamingState();
                }
                LogUtil.d(LOG_TAG, "Suspend load " + src + " " + conn.percentComplete() + "%");
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                fail(e);
            }
        }

        /**
         * Runs after each progress step: once a streamed job's connection reports no streamers,
         * the job loses its stream flag and so moves ahead of streamed jobs.
         */
        private void updateStreamingState() {
            if (openStream && !conn.hasStreamers()) {
                LogUtil.d(LOG_TAG, "Streaming stopped");
                synchronized (workerThread) {
                    jobList.remove(this);
                    openStream = false;
                    // 重新插入，使队列按新的状态排序
                    jobList.add(this);
                }
            }
        }

        /**
         * Content URIs need no download, so the job is removed first. Each attached object then
         * gets its own stream opened on dst, which for content URIs equals src, and each object
         * must be a DownloadStream for the cast. A missing target fails every attached object and
         * every global listener.
         */
        private void getContentStream() {
            removeJob();
            LogUtil.d(LOG_TAG, "Complete load " + src);
            try {
                for (DownloadObj obj : objList) {
                    AssetFileDescriptor f = ApplicationUtil.getApplicationContext().getContentResolver()
                            .openAssetFileDescriptor(Uri.parse(dst), "r");
                    try {
                        ((DownloadStream) obj).onComplete(f.createInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                for (DownloadObj obj : objList) {
                    obj.onFail(src, e);
                }
                notifyFail(src, e);
            }
        }

        @Override
        public int hashCode() {
            // Identity is src plus dst, matching equals.
            int result = 23;
            result = HashCodeUtil.hash(result, src);
            result = HashCodeUtil.hash(result, dst);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Job other = (Job) obj;
            if (dst == null) {
                if (other.dst != null) {
                    return false;
                }
            } else if (!dst.equals(other.dst)) {
                return false;
            }
            if (src == null) {
                if (other.src != null) {
                    return false;
                }
            } else if (!src.equals(other.src)) {
                return false;
            }
            return true;
        }

        @Override
        public int compareTo(Job o) {
            // Orders non-stream jobs before stream jobs, then the older lastUpdate first, then src
            // and dst. Example: two non-stream jobs stamped 100 and 200 make the 100 one first().
            // Jobs with different src or dst never compare as equal, so the set keeps both.
            if (openStream && !o.openStream) {
                return 1;
            }
            if (!openStream && o.openStream) {
                return -1;
            }
            long ret = lastUpdate;
            if (ret > o.lastUpdate) {
                return 1;
            }
            if (ret < o.lastUpdate) {
                return -1;
            }
            int r = src.compareTo(o.src);
            if (r == 0) {
                r = dst.compareTo(o.dst);
            }
            return r;
        }

        /**
         * The stream flag is set only after seek succeeds, and the caller must already have taken
         * the job out of the set, as addStream does.
         */
        public InputStream stream(long pos) throws Exception {
            LogUtil.d(LOG_TAG, "stream and pos is: " + pos);
            InputStream s = conn.seek(pos);
            openStream = true;
            return s;
        }

        public long available(long pos) throws IOException {
            return conn.available(pos);
        }

        private boolean keepRunning(long start) {
            /*
             * If it has been running a while and it is not the first in the
             * queue, suspend downloading it.
             */
            long now = System.currentTimeMillis();
            // The 10 ms grace lets each run make some progress before it can yield; after that,
            // every loop step takes the lock to check the head. Example: a job queued by available
            // keeps lastUpdate 0, so it sorts ahead of a running non-stream job stamped by a
            // listener, and the running job suspends.
            if (now - start >= 10) {
                synchronized (workerThread) {
                    if (jobList.first() != this) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Notifies only when the percentage changes, so repeated readings of 42 produce one
         * callback. Attached objects are told first, then every global listener.
         */
        private void onProgress() {
            int p = conn.percentComplete();
            if (p != percent) {
                percent = p;
                for (DownloadObj obj : objList) {
                    obj.onProgress(src, percent);
                }
                notifyProgress(src, percent);
            }
        }

        /**
         * Attached objects receive the file at dst. Global listeners get only a progress call of
         * 100, not a completion call.
         */
        private void complete() {
            try {
                LogUtil.d(LOG_TAG, "complete and size is: " + conn.length());
                conn.disconnect();
            } catch (Exception x) {
                LogUtil.d(LOG_TAG, "disconnect exception " + x.toString());
            }
            removeJob();
            File f = new File(dst);
            for (DownloadObj obj : objList) {
                obj.onComplete(src, f);
            }
            notifyProgress(src, 100);
        }
        
        /**
         * abort is tried before removeJob, which then disconnects and clears conn. Errors from
         * abort are only logged, so the callbacks still run.
         */
        private void fail(Exception e) {
            try {
                conn.abort();
            } catch (Exception x) {
                LogUtil.d(LOG_TAG, "abort exception " + x.toString());
            }
            removeJob();
            LogUtil.d(LOG_TAG, "Fail + " + src + " " + e.toString());
            for (DownloadObj obj : objList) {
                obj.onFail(src, e);
            }
            notifyFail(src, e);
        }

        /**
         * Shared last step of completion, failure and content delivery: it disconnects, takes the
         * job out of the set under the lock so the worker will not pick it again, and drops the
         * connection.
         */
        private void removeJob() {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            synchronized (workerThread) {
                jobList.remove(this);
            }
            conn = null;
        }
    }
    
    /**
     * Weak keys let an entry vanish once nothing else references the listener. The stored url is
     * not read back: notifications go to every listener for every url, so listeners must filter by
     * url themselves.
     */
    private WeakHashMap<DownloadObj, String> mDownloadListeners = new WeakHashMap<DownloadObj, String>();
    
    /**
     * Registers the listener, ignoring empty urls. If a queued job for the url already reports
     * progress above 0, that value is sent at once so a late listener catches up.
     */
    public void registerDownloadListener(DownloadObj downloadListener, String downloadUrl) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                synchronized (mDownloadListeners) {
                    mDownloadListeners.put(downloadListener, downloadUrl);
                }
                int progress = getProgress(downloadUrl);
                if (progress > 0) {
                    downloadListener.onProgress(downloadUrl, progress);
                }
            }
    }
    
    /**
     * Returns -1 when no job is queued for the url.
     */
    private int getProgress(String downloadUrl) {
        synchronized (workerThread) {
            Job job = jobList.get(downloadUrl);
            if (job != null) {
                return job.percent;
            }
            return -1;
        }
    }

    public void unRegisterUploadListener(DownloadObj downloadListener) {
        if (downloadListener != null) {
            synchronized (mDownloadListeners) {
                mDownloadListeners.remove(downloadListener);
            }
        }
    }

    /**
     * Copies the keys under the lock and calls the listeners outside it, so a listener may
     * register or unregister inside its callback without disturbing the loop.
     */
    private void notifyProgress(String url, int percent) {
        Set<DownloadObj> listeners;
        synchronized (mDownloadListeners) {
            listeners = new HashSet<DownloadObj>(mDownloadListeners.keySet());
        }
        if (listeners != null) {
            for (DownloadObj listenter : listeners) {
                listenter.onProgress(url, percent);
            }
        }

    }
    
    /**
     * Follows the same copy-then-call pattern as notifyProgress.
     */
    private void notifyFail(String url, Exception e) {
        Set<DownloadObj> listeners;
        synchronized (mDownloadListeners) {
            listeners = new HashSet<DownloadObj>(mDownloadListeners.keySet());
        }
        if (listeners != null) {
            for (DownloadObj listenter : listeners) {
                listenter.onFail(url, e);
            }
        }
    }
    
    /**
     * Reuses or creates the job, seeks its connection to pos and marks it streamed, then wakes the
     * worker. The returned stream comes from the connection, not from the worker loop.
     */
    public InputStream openStream(String src, long pos) throws Exception {
        String dst = getDstUrl(src);
        LogUtil.d(LOG_TAG, "openStream and dst is: " + dst);
        synchronized (workerThread) {
            InputStream ins = jobList.addStream(src, dst, pos);

            /*
             * Start the job at the head of the queue
             */
            workerThread.notify();

            return ins;
        }
    }
    
    /**
     * Queues the job without a listener; the available query runs under the lock.
     */
    public long available(String src, long pos) throws Exception {
        String dst = getDstUrl(src);
        Job j;
        synchronized (workerThread) {
            // No listener is attached, so lastUpdate is not stamped: a new job keeps 0 and sorts
            // ahead of stamped jobs with the same stream flag.
            j = jobList.add(src, dst);
            workerThread.notify();
            return j.available(pos);
        }
    }
    
    /**
     * Asks the client for a fresh connection and returns what it reports as the completed file; no
     * job is queued.
     */
    public File openFile(String url) {
        String dst = getDstUrl(url);
        return SolviniaHttpClient.getInstance().getDownloadConn(url, dst).completeFile();
    }

}
