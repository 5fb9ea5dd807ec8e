/*
 * A process-wide registry of activities, held through weak references so that registering never
 * keeps an activity alive. getAppManager lazily creates the single instance under a lock.
 * addActivity prunes cleared, finishing and duplicate entries before appending, so the newest
 * activity is always last.
 */
package com.solvinia.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities that registered, most recent last; finished ones drop out.
 */
public class AppManager {

	private static AppManager instance;

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next().get();
			// Removing the same activity before re-adding it moves it to the end instead of
			// listing it twice.
			if (a == null || a.isFinishing() || a == activity) {
				it.remove();
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}
}
