/*
 * Queues five robins and then a plain Runnable on the shared DatabaseExecutor. It checks that the
 * robins finish in submission order even though earlier ones sleep longer. It also checks that one
 * throwing does not stop those after it.
 */
package com.solvinia.android;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.db.DatabaseExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Database robins run one at a time in the order given; a failing one does not stop the rest. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseExecutorTest {

	/**
	 * Logs its id on success; robin 2 always throws instead.
	 */
	static class Robin extends DatabaseExecutor.ExecuteRobin {
		final List<Integer> log;
		final int id;

		Robin(List<Integer> log, int id) {
			this.log = log;
			this.id = id;
		}

		@Override
		protected boolean runImp() throws Exception {
			// Sleeps 5 ms for id 0 down to 1 ms for id 4, so robins running side by side would log
			// roughly in reverse.
			Thread.sleep(5 - id % 5); // earlier robins take longer
			if (id == 2) {
				throw new IllegalStateException("robin 2 fails");
			}
			log.add(id);
			return true;
		}

		@Override
		public boolean runImp(SQLiteDatabase db) {
			return false;
		}
	}

	@Test
	public void robinsRunInOrderAndSurviveAFailure() throws Exception {
		List<Integer> log = Collections.synchronizedList(new ArrayList<Integer>());
		for (int i = 0; i < 5; i++) {
			DatabaseExecutor.getInstance().execute(new Robin(log, i));
		}
		// Queued last, this runnable releases the latch only after every robin before it has run.
		final CountDownLatch done = new CountDownLatch(1);
		DatabaseExecutor.getInstance().execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS);
		// Id 2 is absent because its runImp threw.
		assertEquals(Arrays.asList(0, 1, 3, 4), log);
	}
}
