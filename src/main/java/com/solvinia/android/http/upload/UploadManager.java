/*
 * Registry of upload handlers keyed by class, and the entry point that starts an upload job.
 * Handlers must be registered before send is called. send checks that the message and every
 * content item have a handler for their exact runtime class, then builds an Upload and runs it as
 * an UploadTask on a new thread. The singleton comes from SolviniaFactotry through a synchronized
 * lazy init.
 */
package com.solvinia.android.http.upload;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.upload.handler.MsgHandler;
import com.solvinia.android.http.upload.handler.UploadHandler;
import com.solvinia.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadManager {
    private static final String LOG_TAG = UploadManager.class.getSimpleName();
    private static volatile UploadManager mgr = null;
    private HashMap<Class<Object>, MsgHandler<Object>> msgHandlerMap = new HashMap<Class<Object>, MsgHandler<Object>>();
    private HashMap<Class<Object>, UploadHandler<Object>> handlerMap = new HashMap<Class<Object>, UploadHandler<Object>>();

    /**
     * The handler is keyed by its getType(). Registering another handler for the same type
     * replaces the earlier one. Both overloads return this, so calls can be chained.
     */
    public UploadManager regHandler(MsgHandler agent) {
        msgHandlerMap.put(agent.getType(), agent);
        return this;
    }

    public UploadManager regHandler(UploadHandler agent) {

        handlerMap.put(agent.getType(), agent);
        return this;
    }

    /**
     * Returns null when no handler is registered for that exact class.
     */
    public static UploadHandler<?> getHandler(Class<?> type) {
        return getInstance().handlerMap.get(type);
    }

    public static MsgHandler<Object> getMsgHandler(Class<?> type) {
        return getInstance().msgHandlerMap.get(type);
    }

    public static UploadManager getInstance() {
        if (null == mgr) {
            init();
        }
        return mgr;
    }

    private static synchronized void init() {
        if (null == mgr) {
            // The instance comes from SolviniaFactotry and is checked again under the lock, so only
            // one is ever set.
            mgr = SolviniaFactotry.getInstance().instanceUploadManager();
            new UploadManager();
        }
    }

    /**
     * The checks run on the caller's thread before any thread starts, so a missing handler throws
     * IllegalArgumentException to the caller and no job is scheduled. Null items are skipped by
     * the checks. A null list becomes an empty one so that the task can iterate it.
     */
    public void send(Object msg, List<Object> content) {
        LogUtil.d(LOG_TAG, "send over http");
        if (null != msg) {
            checkForMsgHandler(msg);
        }
        if (null != content) {
            for (Object obj : content) {
                checkForHandler(obj);
            }
        } else {
            content = new ArrayList<Object>();
        }
        Upload job = new Upload(msg, content);
        scheduleJob(job);
    }

    private void checkForMsgHandler(Object obj) {
        if (null != obj) {
            // The lookup uses the object's exact class, so an instance of a subclass of a
            // registered type is rejected.
            if (null == msgHandlerMap.get(obj.getClass())) {
                throw new IllegalArgumentException("No MsgHandler for type " + obj.getClass().getName());
            }
        }
    }

    private void checkForHandler(Object obj) {
        if (null != obj) {
            if (null == handlerMap.get(obj.getClass())) {
                throw new IllegalArgumentException("No Handler for type " + obj.getClass().getName());
            }
        }
    }
    /**
     * Each send starts its own thread. There is no queue and no limit on concurrent uploads.
     */
    private void scheduleJob(Upload job) {
        Uploader up = new Uploader(job);
        up.start();
    }

    private class Uploader extends Thread {
        private Upload job;

        public Uploader(Upload job) {
            this.job = job;
        }

        /**
         * Any exception from the task is printed and the thread ends.
         */
        @Override
        public void run() {
            UploadTask task = new UploadTask(job);
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
