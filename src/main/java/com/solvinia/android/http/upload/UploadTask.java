/*
 * Runs one Upload job. Each non-String content item is uploaded through the UploadHandler for its
 * class, and the results are collected in list order. The results and the job's message are then
 * given to the message's MsgHandler. On failure, the MsgHandler's onUploadMsgFail can absorb the
 * error; otherwise it is rethrown and printed by run.
 */
package com.solvinia.android.http.upload;

import com.solvinia.android.http.upload.handler.MsgHandler;
import com.solvinia.android.http.upload.handler.UploadHandler;
import com.solvinia.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadTask implements Runnable {
    private static final String LOG_TAG = UploadTask.class.getSimpleName();
    private Upload job;

    public UploadTask(Upload job) {
        this.job = job;
    }
    public void run() {
        try {
            post(job);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private boolean post(Upload job) throws Exception {
        try {
            // Any exception from an item upload skips the message upload and goes to the failure
            // path below.
            List<Object> result = uploadObjList(job.getContent());
            if (null != job.getMsg()) {
                MsgHandler<Object> msgHandler = UploadManager.getMsgHandler(job.getMsg().getClass());
                int res = msgHandler.uploadMsg(job.getMsg(), result);
                LogUtil.d(LOG_TAG, "result is: " + res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Without a message, the exception is only printed and post returns true.
            if (null != job.getMsg()) {
                MsgHandler<Object> msgHandler = UploadManager.getMsgHandler(job.getMsg().getClass());
                if (null != msgHandler) {
                    // A true result from onUploadMsgFail ends the job quietly with false. A false
                    // result, or no handler at all, rethrows the exception.
                    if (msgHandler.onUploadMsgFail(job.getMsg())) {
                        return false;
                    }
                }
                LogUtil.d(LOG_TAG, "post fail");
                throw e;
            }
        }
        return true;
    }

    private List<Object> uploadObjList(List<Object> objList) throws Exception {
        List<Object> result = new ArrayList<Object>();
        Object obj;

        for (Iterator<Object> it = objList.iterator(); it.hasNext();) {
            obj = it.next();
            // String items are skipped, so they add nothing to the result list passed to
            // uploadMsg.
            if (obj instanceof String) {
                continue;
            }
            UploadHandler<Object> uploadHandler = (UploadHandler<Object>) UploadManager.getHandler(obj.getClass());
            result.add(uploadHandler.upload(obj));
        }
        return result;
    }
}
