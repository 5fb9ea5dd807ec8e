/*
 * Runs an AsyncTask with typed arguments.
 */
package com.welravio.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
