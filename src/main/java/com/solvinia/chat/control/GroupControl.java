/*
 * Feeds the group list screen from a cursor loader over the groups URI, started in
 * onActivityCreated, passing the read list straight to the fragment.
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
import com.solvinia.chat.ui.fragment.GroupsListFragment;

import java.util.List;

public class GroupControl extends BaseLoaderControl<GroupsListFragment> {

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// The selection keeps only groups updated after their last removal, e.g. update stamp
			// 200 with remove stamp 100 is shown and the reverse is hidden; no sort order is
			// given.
			return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS, null, "_update_stamp > _remove_stamp", null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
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
		initLoader(R.id.id_loader_groups, null, loaderCallBack);
	}

}
