/*
 * Counts locally stored groups for display on the create-group-to-forward page. A loader reads all
 * rows of the groups URI, and only the list size reaches the fragment.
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
import com.solvinia.chat.ui.fragment.CreateGroupToForwardFragment;

import java.util.List;

public class ForwardGroupCreateControl extends BaseLoaderControl<CreateGroupToForwardFragment> {

	/** 读取群组列表，统计群组数量用于页面显示 */
	private LoaderManager.LoaderCallbacks<Cursor> groupCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<GroupInfo> groupList = BaseBean.readListFromCursor(cursor, new GroupInfo());
			// A null list is reported as 0 groups; removed groups are counted too, since no
			// selection is applied.
			int size = 0;
			if (groupList != null) {
				size = groupList.size();
			}
			// The fragment gets only this count, never the list itself.
			getFragment().setGroupNum(size);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 本地数据,群组信息
		initLoader(R.id.id_loader_groups_forward, null, groupCallBack);
	}

}
