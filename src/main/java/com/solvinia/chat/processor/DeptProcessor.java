/*
 * Stores departments in "_departments", mapping each protobuf department to columns, and returns
 * department names by id through an LRU cache over the content provider.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LruCache;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;
import com.solvinia.chat.provider.SolviniaUris;

import pb_corp.Corp;

public class DeptProcessor extends BaseProcessor<Corp.PBDept> {

	/**
	 * Maximum number of entries in deptCache, one per department id.
	 */
	private static final int deptCacheSize = 300;
	// /////////BaseProcessor//////////////////
	@Override
	public String getTableName() {
		return "_departments";
	}

	@Override
	public void onNotifyDatabaseChangedAction() {
		// Observers of both the department URI and the worker-user URI are told of each change.
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_DEPTS, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_WORKERS_USER, null);
	}

	@Override
	public ContentValues getContentValues(Corp.PBDept m) {
		ContentValues cv = new ContentValues();
		if (m.getId() != 0) { //主key 
			cv.put("_id", m.getId());
		}
		// Status is stored as 1 for COMMON and 0 for LOCK; any other status writes no _status, so
		// an update keeps the stored one.
		if(m.getStatus() == Corp.PBDept.Status.COMMON){
			cv.put("_status", 1);
		}else if(m.getStatus() == Corp.PBDept.Status.LOCK){
			cv.put("_status", 0);
		}
		if (null != m.getName()) {
			cv.put("_depart_name", m.getName());
			// The name's pinyin initials are stored beside it in _d_pinyin.
			cv.put("_d_pinyin", PinyinComparatorUtil.getPinyinInitials(m.getName()));   //增加拼音
		}
		
		if (m.getCorpId() != 0) {
			cv.put("_corp_id", m.getCorpId());
		}
		// The parent id is written even when it is 0, unlike the other ids and stamps, which are
		// left out when zero.
		cv.put("_parent_dep_id", m.getParentDeptId());
		if (m.getCreatedAt() != 0) {
			cv.put("_create_stamp", m.getCreatedAt());
		}
		if (m.getUpdatedAt() != 0) {
			cv.put("_update_stamp", m.getUpdatedAt());
		}

		if (m.getDeletedAt() != 0) {
			cv.put("_deleted_stamp", m.getDeletedAt());
		}
		return cv;
	}

	// /////////////////======从数据库，得到部门名称==========///////////////

	private String getDeptByIdFromDb(long deptId) {
		// Returns _depart_name for the id, or null when no row matches or the cursor is null.
		String result = null;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_DEPTS, new String[] { "_depart_name" }, "_id =? ",
				new String[] { String.valueOf(deptId) }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}
	
	
	// ////////////////////////cache deptname  by id////////////////////

	private LruCache<Long, String> deptCache = new LruCache<Long, String>(deptCacheSize);
	/**
	 * Same lookup as getCorpNameById in CorpProcessor: cache first, database on a miss, and only
	 * non-null names are cached.
	 */
	public String getDeptNameById(long deptId) {
		String name = deptCache.get(deptId);
		if (null == name) {
			name = getDeptByIdFromDb(deptId);
			if (null != name) {
				deptCache.put(deptId, name);
			}
		}
		return name;
	}
}
