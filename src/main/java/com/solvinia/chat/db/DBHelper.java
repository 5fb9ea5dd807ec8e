/*
 * Static read helpers over the app's content provider. Each method builds a selection or raw SQL
 * string, queries a URI from SolviniaUris, maps the cursor into beans through their read methods
 * and releases it with closeCursor. Several user lookups share one raw query that merges
 * _user_info, _workers and _rosters into one row per user id, carrying the work name and roster
 * remark. The two getUserInfoList overloads share a static cache keyed by user id, so an id found
 * once is served from memory afterward. The other methods look up departments, rosters,
 * conversations, workers, groups and corps, and run LIKE searches over contacts and departments.
 */
package com.solvinia.chat.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.DeptInfo;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.RosterInfo;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.UserInfoWithAllName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.im.Group;

public class DBHelper {
	
	/**
	 * Filled only by the getUserInfoList overloads, keyed by getUserId(). Nothing in this class
	 * removes entries, so a cached user is returned without querying again.
	 */
	private static Map<Long, UserInfo> userinfoCacheMap = new HashMap<Long, UserInfo>();
	
	/**
	 * Reads the plain _user_info row only, without the work name or remark that the joined queries
	 * add. Returns the first row, or null when none match.
	 */
	public static UserInfo getUserInfoByUserId(long userId) {
		UserInfo userInfo = null;
		Cursor cursor = null;
		cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_USER_INFO, null, "_id=?", new String[] { String.valueOf(userId) }, null);
		List<UserInfo> list = UserInfo.readListFromCursor(cursor, new UserInfo());
		closeCursor(cursor);
		if (!ListUtils.isEmpty(list)) {
			userInfo = list.get(0);
		}
		return userInfo;
	}

	public static UserInfo getUserInfo(long userId) {
		// The inner query unions users left-joined to workers with workers left-joined to users,
		// so an id present only in _workers still yields a row, and each side picks up the roster
		// remark. The final group by _id keeps one row per id, and the id is spliced directly into
		// the IN list.
		String select = " SELECT * from (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  WHERE _id in ( "
				+ userId + " )";
		select  = "SELECT * FROM ( "+select+" )";
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, select, null, null);
		UserInfo userInfo = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read. The cursor is closed on every path where it is
				// non-null, and null is returned when nothing matches.
				userInfo = (UserInfo) new UserInfo().readFromCursor(cursor);
				if (userInfo != null) {
					closeCursor(cursor);
					return userInfo;
				}
			}
			closeCursor(cursor);
		}
		return null;
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise cached users come first in input order,
	 * followed by the rows the query returns, so the result need not follow uidList and ids with
	 * no row are omitted. For example, [3, 8, 9] with 3 cached returns user 3, then whatever rows
	 * exist for 8 and 9.
	 */
	public static List<UserInfo> getUserInfoList(List<Long> uidList) {
		List<UserInfo> userInfos = null;
		if(!ListUtils.isEmpty(uidList)){
			userInfos = new ArrayList<UserInfo>();
			List<Long> needLocalUserinfoIds = new ArrayList<Long>();
			for(int i=0;i<uidList.size();i++){
				if(userinfoCacheMap.get(uidList.get(i))!=null){
					userInfos.add(userinfoCacheMap.get(uidList.get(i)));
				}
				else{
					needLocalUserinfoIds.add(uidList.get(i));
				}
			}	
			
			if(needLocalUserinfoIds.size()>0){
				StringBuilder sb = new StringBuilder();
				for (Long i : needLocalUserinfoIds) {
					sb.append(i);
					sb.append(",");
				}
				// Drops the trailing comma: ids 8 and 9 build '8,9,', which becomes '8,9' for the
				// IN list.
				if (sb.toString().length() > 1) {
					sb.deleteCharAt(sb.length() - 1);
				}
	
				String select = " SELECT * from (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  WHERE _id in ( "
						+ sb.toString() + " )";
				select  = "SELECT * FROM ( "+select+" )";
				Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, select, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						List<UserInfo> tmpUserInfos = UserInfo.readListFromCursor(cursor, new UserInfo());
						if (!ListUtils.isEmpty(tmpUserInfos)) {
							userInfos.addAll(tmpUserInfos);
							for(UserInfo info : tmpUserInfos){
								// Every queried user is cached, so a repeat call for the same ids
								// makes no query.
								userinfoCacheMap.put(info.getUserId(), info);
							}
						}
					}
					closeCursor(cursor);
				}
			}
		}
		return userInfos;
	}
	
	/**
	 * Splits cached and uncached ids like the overload above, but the database part runs through
	 * QueryHelp.startQuery. Queried users are added to the returned list inside the callback
	 * rather than before return, and listener.onNotify then tells the caller. The listener fires
	 * only when the query returned at least one user, so a fully cached request or one with no
	 * matching rows never notifies.
	 */
	public synchronized static List<UserInfo> getUserInfoList(List<Long> uidList,final QueryHelp.AfterQueryNotiryListener listener) {
		List<UserInfo> userInfos = null;
		if(!ListUtils.isEmpty(uidList)){
			userInfos = new ArrayList<UserInfo>();
			List<Long> needLocalUserinfoIds = new ArrayList<Long>();
			for(int i=0;i<uidList.size();i++){
				if(userinfoCacheMap.get(uidList.get(i))!=null){
					userInfos.add(userinfoCacheMap.get(uidList.get(i)));
				}
				else{
					needLocalUserinfoIds.add(uidList.get(i));
				}
			}	
			
			if(needLocalUserinfoIds.size()>0){
				StringBuilder sb = new StringBuilder();
				for (Long i : needLocalUserinfoIds) {
					sb.append(i);
					sb.append(",");
				}
				if (sb.toString().length() > 1) {
					sb.deleteCharAt(sb.length() - 1);
				}
	
				String select = " SELECT * from (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  WHERE _id in ( "
						+ sb.toString() + " )";
				select  = "SELECT * FROM ( "+select+" )";
				// The callback writes through this alias, so the list already handed back to the
				// caller is the one that grows.
				final List list = userInfos;
				QueryHelp.startQuery(new QueryHelp.OnQueryListener() {

					@Override
					public void queryFinished(Cursor cursor) {
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								List<UserInfo> tmpUserInfos = UserInfo.readListFromCursor(cursor, new UserInfo());
								if (!ListUtils.isEmpty(tmpUserInfos)) {
									list.addAll(tmpUserInfos);
									for(UserInfo info : tmpUserInfos){
										userinfoCacheMap.put(info.getUserId(), info);
									}
									listener.onNotify();
								}
							}
						}
					}
				}, SolviniaUris.URI_RAW_SQL, null, select, null, null);
			}
		}
		return userInfos;
	}
	/**根据corpId 查询所有的部门信息，返回DeptInfo列表*/
	public static List<DeptInfo> getAllDeptByCorpId(long corpId) {
		String where = "_corp_id=?";
		String[] selectionArgs = { String.valueOf(corpId)};
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_DEPTS, null, where , selectionArgs, null);
		List<DeptInfo> deptList = DeptInfo.readListFromCursor(cursor, new DeptInfo());
		closeCursor(cursor);
		return deptList;
	}
	
	/**根据corpId和depId查找子部门结果*/
	public static List<DeptInfo> getChildDeptByDepId(long corpId,long depId){
		List<DeptInfo> deptList = null;
		Cursor cursor = null;
		// Zero for either id skips the query and returns null rather than an empty list.
		if(corpId!=0&&depId!=0){
		String where = "_corp_id=? and _parent_dep_id=?";
		String[] selectionArgs = { String.valueOf(corpId), String.valueOf(depId)};
		cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_DEPTS, null, where, selectionArgs, null);
		deptList = DeptInfo.readListFromCursor(cursor, new DeptInfo());
		closeCursor(cursor);
		}
		return deptList;
	}
	
	/**返回好友列表*/
	public static List<RosterInfo> getRoster() {
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_ROSTERS, null, null, null, null);
		List<RosterInfo> rosterList = RosterInfo.readListFromCursor(cursor, new RosterInfo());
		closeCursor(cursor);
		return rosterList;
	}
	//查询 _chat_type 和 _target_id 均为 -1 的会话
	public static RecentContact getRecentRosterRequest(){
		// Only the first matching conversation is returned. With no match or a null cursor the
		// result is null.
		String where = "_chat_type= -1 and _target_id= -1";
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_CONVERSATIONS, null, where, null, null);
		RecentContact c = null;
		if (cursor != null) {
			List<RecentContact> conversationList = BaseBean.readListFromCursor(cursor, new RecentContact());
			closeCursor(cursor);
			if (!ListUtils.isEmpty(conversationList)) {
				return conversationList.get(0);
			}
		}
		return c;
	}
	/**通过uid返回好友数据*/
	public static RosterInfo getRoster(String uid){
		// uid is matched as a string against _roster_user_id; returns the first row or null.
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_ROSTERS, null, "_roster_user_id=?", new String[]{uid}, null);
		RosterInfo roster = null;
		if(cursor !=null){
			if(cursor.moveToFirst()){
				roster = (RosterInfo) new RosterInfo().readFromCursor(cursor);
			}
			closeCursor(cursor);
		}
		return roster;
	}
	
	/**通过uid返回WorkInfo数据*/
		public static WorkerInfo getWorkerInfoByUid(long uid){
			// Matches on _w_user_id and reads only the first row, so a user with several worker
			// rows yields whichever row the provider returns first.
			Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKERS_USER, null, "_w_user_id=?", new String[]{String.valueOf(uid)}, null);
			WorkerInfo workerInfo = null;
			if(cursor !=null){
				if(cursor.moveToFirst()){
					workerInfo = (WorkerInfo) new WorkerInfo().readFromCursor(cursor);
				}
				closeCursor(cursor);
			}
			return workerInfo;
		}
		
	/**
	 * Runs one query per id through getWorkerInfoByUid. Ids without a worker row are skipped, so
	 * the result can be shorter than widList, which must not be null.
	 */
	public static List<WorkerInfo> getWorkerInfoList(List<Long> widList){
		List<WorkerInfo> workerInfoList = new ArrayList<WorkerInfo>();
		for(long uid : widList){
			WorkerInfo item = getWorkerInfoByUid(uid);
			if(item != null)
				workerInfoList.add(item);
		}
		return workerInfoList;
	}
	
	
	
	public static int getGroupMembersCount(long groupId){
		// The GROUP BY is appended to the selection, so the provider returns one row per _user_id.
		// Only members whose _update_stamp exceeds _remove_stamp count. For example, rows for user
		// 5 twice and user 7 once give 2.
		String where = "_group_id=" + groupId + " and _update_stamp > _remove_stamp group by _user_id ";
		int groupmemCount = 0;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_GROUPS_MEMBER, null, where , null, null);
		if (cursor != null) {
			// Counts by walking the cursor. An empty cursor is already after last, which leaves
			// the count at 0.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				groupmemCount++;
				cursor.moveToNext();
			}
		}
		closeCursor(cursor);
		return groupmemCount;
	}
	
	
	public static Group.PBGroup getGroupByGroupId(long groupId){
		String where = "_id="+groupId;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_GROUPS, null,where, null, null);
		Group.PBGroup group = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The result is null when no row matches or the bean read returns null; otherwise
				// it is the protobuf group held by the GroupInfo.
				GroupInfo groupInfo = (GroupInfo) new GroupInfo().readFromCursor(cursor);
				if(groupInfo != null)
					group = groupInfo.getGroup();
			} 
			closeCursor(cursor);
		}
		return group;
	}
	
	public static String getCorpName(long corpId){
		String corpName = "";
		String where = "_id=" + corpId;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_CORPS, null,where, null, null);
		// Prefers _alias_name and falls back to _full_name when the alias is null or empty. With
		// no matching row the result stays the empty string.
		if(cursor!=null&&cursor.moveToFirst()){
			String alias_name = cursor.getString(cursor.getColumnIndex("_alias_name"));
			corpName = alias_name;
			if(TextUtils.isEmpty(alias_name)){
				corpName = cursor.getString(cursor.getColumnIndex("_full_name"));
			}
		}
		closeCursor(cursor);
		return corpName;
	}
	
	public static UserInfoWithAllName getUserInfoWithAllNameByUid(long uid){
		// Uses the same merged user query as getUserInfo, filtered by equality on _id and read
		// through UserInfoWithAllName's static reader. Returns null when no row matches.
		String select = "SELECT * FROM (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)  where _id = "
				+ uid;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL,null,select,null,null);
		UserInfoWithAllName userInfo = null;
		if(cursor!=null){
			if(cursor.moveToFirst()){
				userInfo = UserInfoWithAllName.readFromCursor(cursor);
			}
			closeCursor(cursor);
		}
		return userInfo;
	}
	/**根据WId查找用户的头像*/
	public static String getUserAvaterUriByWid(String wid){
		// wid is compared with the worker row's _id, not its user id. Returns that row's _avatar
		// value, or null.
		String where = "_id=?";
		String[] selectionArgs = { wid};
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKERS_USER, null, where, selectionArgs, null);
		String avaterFileUri = null;
		if(cursor!=null){
			if(cursor.moveToFirst()){
				avaterFileUri = cursor.getString(cursor.getColumnIndex("_avatar"));
			}
			closeCursor(cursor);
		}
		return avaterFileUri;
	}
	
	public static void closeCursor(Cursor cursor){
		// Accepts null and already closed cursors, so callers can pass any cursor they hold.
		if(cursor!=null&&!cursor.isClosed()){
			cursor.close();
		}
	}
	
	/**搜索联系人**/
	public static List<WorkerInfo> searchContactor(String key) {
		// The GROUP BY inside the selection, together with the MAX(_id) column, collapses several
		// worker rows of one user into a single row. The key is matched as a substring of either
		// _name or _pinyin. A null cursor gives null rather than an empty list.
		Cursor cursor = ApplicationUtil.getContentResolver().query(
				SolviniaUris.URI_USER_WORKER, new String[] { "*", "MAX(_id)" },
				"_name LIKE ? OR _pinyin LIKE ? GROUP BY _w_user_id",
				new String[] { "%" + key + "%", "%" + key + "%" }, null, null);
		List<WorkerInfo> listWorkerInfo = null;
		if (cursor != null) {
			listWorkerInfo = BaseBean.readListFromCursor(cursor, new WorkerInfo());
			closeCursor(cursor);
		}
		return listWorkerInfo;
	}
	
	/**搜索联系人**/
	public static List<WorkerInfo> searchContactorByCorpId(String key,long corpId) {
		// Groups like searchContactor, but restricts to one corp and matches the key against _name
		// only, not _pinyin.
		Cursor cursor = ApplicationUtil.getContentResolver().query(
				SolviniaUris.URI_USER_WORKER, new String[] { "*", "MAX(_id)" },
				"_corp_id=? AND _name LIKE ? GROUP BY _w_user_id",
				new String[] { String.valueOf(corpId), "%" + key + "%" }, null, null);
		List<WorkerInfo> listWorkerInfo = null;
		if (cursor != null) {
			listWorkerInfo = BaseBean.readListFromCursor(cursor, new WorkerInfo());
			closeCursor(cursor);
		}
		return listWorkerInfo;
	}
	/**
	 * Substring match on _depart_name within one corp; returns null when the cursor is null.
	 */
	public static List<DeptInfo> searchDeptByCorpId(String key,long corpId) {
		Cursor cursor = ApplicationUtil.getContentResolver().query(
				SolviniaUris.URI_DEPTS, null,
				"_corp_id=? AND _depart_name LIKE ?",
				new String[] { String.valueOf(corpId), "%" + key + "%" }, null, null);
		List<DeptInfo> listWorkerInfo = null;
		if (cursor != null) {
			listWorkerInfo = BaseBean.readListFromCursor(cursor, new DeptInfo());
			closeCursor(cursor);
		}
		return listWorkerInfo;
	}
	
	
}
