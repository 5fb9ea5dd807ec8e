/*
 * Gives controls the owning fragment's LoaderManager, so they can start loaders by id without
 * reaching into the fragment themselves.
 */
package com.solvinia.android.ui.control;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.solvinia.android.ui.BaseFragment;

/**
 * Control that loads its data through the fragment's LoaderManager.
 */
public abstract class BaseLoaderControl<F extends BaseFragment> extends BaseControl<F> {

	/**
	 * initLoader reuses an existing loader with the same id and its data, while restartLoader
	 * discards it and starts over with the new args.
	 */
	protected <D> void initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callback) {
		getFragment().getLoaderManager().initLoader(id, args, callback);
	}

	protected <D> void restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callback) {
		getFragment().getLoaderManager().restartLoader(id, args, callback);
	}
}
