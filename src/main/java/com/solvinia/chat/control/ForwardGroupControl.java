/*
 * Loads every row of the groups URI, with no selection or sort order, and hands the list to the
 * group list shown for forwarding. The loader is started in onActivityCreated under
 * id_loader_groups_forward.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.GroupsList2ForwardFragment;

import java.util.List;

public class ForwardGroupControl extends BaseLoaderControl<GroupsList2ForwardFragment> {
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// Unlike GroupControl, removed groups are not filtered out, and whatever
			// readListFromCursor returns, null included, is passed on.
			List<GroupInfo> groupList = BaseBean.readListFromCursor(cursor, new GroupInfo());
			getFragment().setGroupList(groupList);

		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader(R.id.id_loader_groups_forward, null, loaderCallBack);
	}

}
