package com.solvinia.android.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database writes one at a time on a single background thread, in the order they were
 * handed in.
 */
public class DatabaseExecutor {

	private static final String LOG_TAG = DatabaseExecutor.class.getSimpleName();

	private static DatabaseExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized DatabaseExecutor getInstance() {
		if (instance == null) {
			instance = new DatabaseExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * One unit of database work; a failure is logged and does not stop later robins.
	 */
	public static abstract class ExecuteRobin implements Runnable {

		@Override
		public void run() {
			try {
				runImp();
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, getClass().getSimpleName() + " failed: " + e);
			}
		}

		/** Does the work on the database it opens itself. */
		protected abstract boolean runImp() throws Exception;

		/** Does the work on the given database, e.g. inside a caller's transaction. */
		public abstract boolean runImp(SQLiteDatabase db) throws Exception;
	}
}
