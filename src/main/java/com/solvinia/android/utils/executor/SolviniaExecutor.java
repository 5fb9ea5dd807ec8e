/*
 * A lazily created, process-wide scheduled pool with four core threads. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.solvinia.android.utils.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The app's shared background pool; also runs delayed tasks.
 */
public class SolviniaExecutor extends ScheduledThreadPoolExecutor {

	/**
	 * A ScheduledThreadPoolExecutor keeps this fixed count of threads; extra tasks wait in its
	 * queue instead of adding threads.
	 */
	private static final int CORE_POOL_SIZE = 4;

	private static SolviniaExecutor instance;

	private SolviniaExecutor() {
		super(CORE_POOL_SIZE);
	}

	public static synchronized SolviniaExecutor getInstance() {
		if (instance == null) {
			instance = new SolviniaExecutor();
		}
		return instance;
	}
}
