/*
 * Feeds the contacts screen from three cursor loaders: companies, groups, and colleagues with
 * friends. Frequent-contact user ids are read from shared preferences under a per-user key. The
 * worker loader keeps only those users and friends, then passes them to the fragment. The group
 * loader passes only a count. setGeneralContancts can be called again to re-read the ids and
 * reload.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.ContactersListFragment;
import com.solvinia.chat.util.SharePrefrenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**通讯录列表控制类
 *
 */
public class ContactListControl extends BaseLoaderControl<ContactersListFragment>{
	
	/**
	 * Frequent-contact user ids as decimal strings, split from a comma-separated preference; empty
	 * until one is stored.
	 */
	String[] generalContanctsUids = {};
    /**
     * The first call uses initLoader and later calls use restartLoader, so a changed id list
     * re-runs the query instead of reusing the old cursor.
     */
    boolean hasLoadContancts;
    
    
	protected LoaderManager.LoaderCallbacks<Cursor> loaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Colleagues and friends (rosters). Grouping by _w_user_id gives each user once. Rows whose
			// pinyin is '#' sort after all others, and the rest sort by pinyin.
			return new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER_ROSTERS, null, " 1 = 1 group by _w_user_id", null,
					"case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Map<String, List<WorkerInfo>> map = new HashMap<String, List<WorkerInfo>>();
			
			if (cursor != null) {
				List<WorkerInfo> sectionWorkerInfoList = BaseBean.readListFromCursor(cursor, new WorkerInfo());
				
				// 只保留常用联系人和好友 (a friend's row carries its roster's remark, at least "")
				for (Iterator<WorkerInfo> iterator = sectionWorkerInfoList.iterator(); iterator.hasNext();) {
					WorkerInfo wif = iterator.next();
					// A non-null roster remark marks the row as a friend; frequent contacts are
					// matched by id below.
					boolean isMyGeneralContanct = wif.getRosterRemark() != null;
					
					for (int i = 0; i < generalContanctsUids.length; i++) {
						if(wif.getWorker() != null 
								&& Long.parseLong(generalContanctsUids[i]) == wif.getWorker().getUserId()){
							isMyGeneralContanct = true;
							wif.setSectionType(IAlphabetSection.ITEM);
							break;
						}
					}
					
					if(!isMyGeneralContanct){
						iterator.remove();
					}
					
				}
				
				getFragment().setGeneralContanctsList(sectionWorkerInfoList);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader(R.id.id_loader_corps_contact, null, corpLoaderCallBack);
        initLoader(R.id.id_loader_groups,null, groupCallBack);
        //设置通讯列表
        setGeneralContancts();
	}
	
	/**设置常用联系人列表
     */
    public void setGeneralContancts(){
    	// The key includes the current user's id, for example user 7 reads "7-contacts", so
    	// accounts on one device keep separate lists.
    	String contanctsIds = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getInfoFromSD(SolviniaCookie.getInstance().getUserId() + "-contacts");
    	// An empty preference leaves the previous id array unchanged.
    	if(!TextUtils.isEmpty(contanctsIds)){
    		generalContanctsUids = contanctsIds.split(",");
    	}
        
        //常用联系人和好友
        if (!hasLoadContancts) {
				hasLoadContancts = true;
				initLoader(R.id.id_loader_worker_all, null, loaderCallback);
		}else{
				restartLoader(R.id.id_loader_worker_all, null, loaderCallback);
		}
        
    }
    
    /**企业联系人回调函数
     * 
     */
	private LoaderManager.LoaderCallbacks<Cursor> corpLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

			@Override
			public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
				// All rows and columns of the companies table, in provider order.
				return new CursorLoader(getContext(), SolviniaUris.URI_CORPS, null, null, null, null);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
				List<CorpInfo> corpsList = BaseBean.readListFromCursor(cursor, new CorpInfo());
				if (corpsList != null) {
					getFragment().setCorpsList(corpsList);
				}
			}

			@Override
			public void onLoaderReset(Loader<Cursor> arg0) {
			}
		};
		
		/**群组回调函数
		 *
		 */
		private LoaderManager.LoaderCallbacks<Cursor> groupCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {
			
				@Override
				public Loader<Cursor> onCreateLoader(int id, Bundle args) {
					
					// Counts only groups whose update stamp is later than their remove stamp.
					return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS, null, "_update_stamp > _remove_stamp", null, null);
				}

				@Override
				public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
					List<GroupInfo> groupList = BaseBean.readListFromCursor(cursor, new GroupInfo());
					// With no rows, setGroupList is not called and the fragment keeps its previous
					// count.
					if (!ListUtils.isEmpty(groupList)) {
						int groupNum = groupList.size();
						getFragment().setGroupList(groupNum);
					}
				}

				@Override
				public void onLoaderReset(Loader<Cursor> arg0) {
				}
		};

}
