package com.welravio.executor;

import android.os.AsyncTask;

/**
 * Runs the task on the thread-pool executor, so tasks do not wait for one another.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}
}
