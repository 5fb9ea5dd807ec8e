package com.welravio.executor;

import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Picks, by Android API level, which implementation of an interface to use (as in the zxing
 * Android app): implementations registered for a higher minimum level win when the device has
 * that level, else the default is used.
 */
public abstract class PlatformSupportManager<T> {
	private static final String TAG = PlatformSupportManager.class.getSimpleName();

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final SortedMap<Integer, String> implementations;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		if (!managedInterface.isInterface()) {
			throw new IllegalArgumentException();
		}
		if (!managedInterface.isInstance(defaultImplementation)) {
			throw new IllegalArgumentException();
		}
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
		this.implementations = new TreeMap<Integer, String>(java.util.Collections.reverseOrder());
	}

	protected final void addImplementationClass(int minVersion, String className) {
		implementations.put(minVersion, className);
	}

	public final T build() {
		for (Map.Entry<Integer, String> entry : implementations.entrySet()) {
			if (Build.VERSION.SDK_INT >= entry.getKey()) {
				try {
					Class<? extends T> clazz = Class.forName(entry.getValue()).asSubclass(managedInterface);
					return clazz.getConstructor().newInstance();
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
		}
		return defaultImplementation;
	}
}
