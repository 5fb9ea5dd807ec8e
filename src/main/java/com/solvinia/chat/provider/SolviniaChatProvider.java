/*
 * Content provider that adds chat data sources on top of its base provider. Queries on the raw-SQL
 * URI run caller-supplied SQL directly through the database manager, and every other URI goes to
 * the inherited query. initMatcher registers path patterns under numeric match codes, and
 * getTableNameFromUri turns a matched code into either a plain table name or a parenthesized
 * SELECT. These SELECTs join messages, contacts, groups, posts, comments and notifications with
 * user profile columns, worker name and roster remark. The codes in the two methods must agree.
 */
package com.solvinia.chat.provider;

import android.database.Cursor;
import android.net.Uri;

import com.solvinia.android.db.DatabaseManager;

public class SolviniaChatProvider extends SolviniaProvider{

	/**
	 * Exceptions from the raw statement are logged and swallowed, so a failed raw query returns a
	 * null cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		// URI equality is exact, so the raw path is taken only for that URI with no extra segments
		// or query string.
		if(SolviniaUris.URI_RAW_SQL.equals(uri)) {
			// raw SQL: selection is the statement, sortOrder carries the notification uri
			try {
				c =  DatabaseManager.getInstance().doQueryAction(selection, selectionArgs);
				if(c != null && sortOrder != null)
				{
					// Registering the notification URI lets the cursor's observers hear of changes
					// notified on that URI; without a sortOrder the cursor gets no such
					// notifications.
					c.setNotificationUri(getContext().getContentResolver(), Uri.parse(sortOrder));
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			c = super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		return c;
	}

	/**
	 * Returns null for a URI that does not match and for any code without a case, including 1022
	 * and 1023, which initMatcher registers. The derived sources are parenthesized SELECTs: they
	 * can stand wherever a table name goes in a FROM clause, but not as an insert or update
	 * target.
	 */
	@Override
	protected String getTableNameFromUri(Uri url) {
		String tableName = null;
		switch (sUriMatcher.match(url)) {
		case 1029:
			tableName = "_wave";
			break;
		case 1030:
			// Each post row is joined on _author_id to the merged per-user view described at code
			// 1035, which adds profile columns, _work_name and _remark.
			tableName = "(select * from _wave left join" +
					"(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)" +
					"  _u_w_r on _wave.[_author_id] = _u_w_r._id)";
			break;
		case 1031:
			tableName = "_wave_comment";
			break;
		case 1032:
			// Uses the same merged user view, joined on the comment's _from_passport_id instead of
			// an author id.
			tableName = "(select * from _wave_comment left join" +
					" (select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)" +
					"  _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r._id)";
			break;
		case 1034:
			tableName = "_notification";
			break;
		case 1033:
			// Notifications join comments where _notification_id equals _comment_id, those
			// comments already carry the commenter's merged user columns, and the result joins
			// _wave on _wave_id. A notification with no matching comment or post keeps nulls from
			// the left joins.
			tableName = "(select * from " +
					"(select * from _notification left join " +
					"(select * from _wave_comment left join " +
					"(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)" +
					"  _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r._id) _cminfo on _notification.[_notification_id] = _cminfo.[_comment_id]) _notify" +
					" left join _wave on _notify.[_wave_id] = _wave.[_wave_id])";
			break;
		case 1035:
			// The first union branch starts from _user_info, keeps one row per user via group by,
			// and adds the worker _name as _work_name and the roster _remark. The second starts
			// from _workers, so worker user ids without a _user_info row still appear with null
			// profile columns. A union needs equal column counts, so the explicit list in the
			// second branch must follow _user_info's columns in order, and a new _user_info column
			// has to be added there too. The outer group by _id keeps one row per id.
			tableName = "(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) ";
			break;
		case 1010:
			tableName = "_user_info";
			break;
		case 1011:
			tableName = "_corps";
			break;
		case 1012:
			tableName =  "_departments";
			break;
		case 1013:
			tableName = "_workers";
			break;
		case 1014:
			// DISTINCT drops only exact duplicate rows; each worker record still yields a row,
			// with _user_id null when no user matches.
			tableName = "(SELECT  DISTINCT u._id as _user_id, w.*, u._avatar, u._account from _workers w LEFT JOIN _user_info u ON w._w_user_id = u._id)";
			break;
		case 1015:
			// Rosters are grouped by _roster_user_id, so a user with several worker records gives
			// one roster row carrying one worker's id and name; profile columns come from the user
			// join.
			tableName = "(SELECT rw.*, u._real_name, u._nick_name, u._account, u._avatar FROM( SELECT r.*, w._id as _worker_id, w._name as _worker_name FROM  _rosters r LEFT JOIN _workers w ON r._roster_user_id = w._w_user_id GROUP by r._roster_user_id ) rw LEFT JOIN _user_info u ON rw._roster_user_id = u._id)";
			break;
		case 1016:
			tableName = "_roster_requests";
			break;
		case 1017:
			tableName = "_groups";
			break;
		case 1018:
			// Only members of groups whose _update_stamp exceeds _remove_stamp are included, so a
			// group with a later or equal removal stamp contributes no members.
			tableName = "(SELECT gmw.*, u._id as _info_user_id, u._real_name, u._nick_name as _info_nick_name,u._account, u._avatar FROM " +
					"(SELECT _g_gm.*, w._id as _worker_id, w._name as _worker_name FROM " +
					" (SELECT _gm.* FROM "  +
					" _groups as _g LEFT JOIN _groups_member as _gm on _g.[_id] = _gm.[_group_id] where _g.[_update_stamp] > _g.[_remove_stamp] ) as _g_gm " +
					"LEFT JOIN _workers w ON _g_gm._user_id = w._w_user_id order by _worker_id DESC) gmw " +
					"LEFT JOIN _user_info u ON gmw._user_id = u._id)";
			break;
		case 1019:
			// Three union branches split recent contacts by _chat_type. Type -1 resolves the user
			// on _author_id, type 1 on _target_id, and type 2 first joins _groups on _target_id
			// (live groups only) and then resolves _author_id. The first two fill a null group
			// name and logo and a group type of 0 so every branch yields the same columns. A
			// contact row with any other chat type appears in none of them.
			tableName = "(select _re.*,null as _group_name,null as _group_logo,0 as _group_type,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _recent_contacts as _re left join " +
					"(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) " +
					"union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) " +
					
					"as _u_w_r on _re.[_author_id] = _u_w_r.[_id] where _re.[_chat_type] = -1 " +
					"union select _re.*,null as _group_name,null as _group_logo,0 as _group_type,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _recent_contacts as _re left join " +
					"(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) " +
					"union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) "
					+ " as _u_w_r on _re.[_target_id] = _u_w_r.[_id] where _re.[_chat_type] = 1 union select _re_g.*,[_id] as _u_id,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from " +
					"(select _re.*,_g._group_name,_g._group_logo,_g._group_type from _recent_contacts as _re left join _groups as _g on _re.[_target_id]=_g.[_id] where _g.[_update_stamp] > _g.[_remove_stamp]) as _re_g " +
					"left join(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) " +
					" as _u_w_r on _re_g.[_author_id] = _u_w_r.[_id] where _re_g.[_chat_type] = 2)";
			break;
		case 1120:
			tableName = "_recent_contacts";
			break;
		case 1021:	
			// Each message gets its author's names, worker name, remark and avatar from the merged
			// user view; a message whose author is unknown keeps nulls in those columns.
			tableName = "(select _m.*,[_real_name],_nick_name,_account,[_work_name],_remark,_avatar from _messages as _m left join " +
					"(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id) " +
					"union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id) " +
					
					" as _u_w_r on _m.[_author_id] = _u_w_r.[_id])";
			break;
		case 1024:
			tableName = "_time_stamp";
			break;
		case 1025:
			tableName = "_rosters_group";
			break;
		case 1026:
			// Requests are grouped per sender and receiver pair, so repeated requests between the
			// same two users collapse to one row; worker and profile columns are looked up by
			// _target_user_id.
			tableName = "(SELECT rrw.*, u._id as _user_id, u._avatar , u._account, u._real_name, u._nick_name, u._account FROM " +
					"(SELECT rr._id,rr._target_user_id,rr._from_user_id,rr._to_user_id,rr._verify_text,rr._handle_text,rr._roster_remark,rr._update_stamp ,rr._status,w._id as _worker_id, w._name as _worker_name FROM " +
					"_roster_requests rr LEFT JOIN _workers w ON rr._target_user_id = w._w_user_id GROUP by rr._from_user_id,_to_user_id)rrw " +
					"LEFT JOIN _user_info u ON rrw._target_user_id = u._id)";
			break;
		case 1028:
			tableName = "_messages";
			break;
		case 1036:
			// The first branch lists every worker user with profile and roster remark. The second
			// lists live roster entries (update after removal) with any worker data, and its inner
			// select puts null worker fields in the same positions as the first branch's columns.
			// The outer group by _w_user_id merges a person present in both into one row.
			tableName = "(SELECT * from (SELECT _uw.*,_r._remark as _remark FROM " +
					"(SELECT  DISTINCT u._id as _user_id, w._id, w._status,w._name,w._pinyin,w._w_user_id,u._real_name,u._nick_name,u._avatar, u._account from _workers w left JOIN _user_info u ON w._w_user_id = u._id group by _w_user_id) as _uw " +
					"left join _rosters _r " +
					"on _uw._w_user_id = _r._roster_user_id " +
					"union " +
					"SELECT * from (SELECT _r_u._user_id,_wr._id, _wr._status,_wr._name,_wr._pinyin,_r_u._w_user_id,_r_u._real_name,_r_u._nick_name,_r_u._avatar,_r_u._account,_r_u._remark from (select _r._roster_user_id as _user_id,null as _id,null as _status,null as _name ,null as _pinyin,_r._roster_user_id as _w_user_id, u._real_name,u._nick_name,u._avatar, u._account,_r._remark as _remark from _rosters _r left join _user_info u ON _r._roster_user_id = u._id where _r._update_stamp > _r._remove_stamp) _r_u " +
					"left join _workers _wr " +
					"on  _r_u._user_id = _wr._w_user_id)) group by _w_user_id)";
			break;
		case 1037:
			// Holds two ? placeholders, the first filtering _w_user_id and the second _u._id, so
			// the selection arguments must supply both. The union plus group by _id returns the
			// profile whether the person exists only as a worker, only as a user, or as both.
			tableName = "(SELECT * FROM (" 
					+ " SELECT w._name as _work_name,u.* from _workers w LEFT JOIN _user_info u ON w._w_user_id = u._id WHERE w._w_user_id = ? "
					+ "UNION "
					+ " SELECT w._name as _work_name, u.* from _user_info u LEFT JOIN _workers w ON u._id = w._w_user_id WHERE u._id = ?"
					+ ") GROUP BY _id)";
			break;
		case 1038:
			// The u._id NOT NULL test sits in the join condition, so workers without a user row
			// still appear, with null user columns.
			tableName = "(SELECT u._id as _user_id, w.*, u._avatar, u._account from _workers w LEFT JOIN _user_info u ON w._w_user_id = u._id AND u._id NOT NULL)";
			break;
		default:
			break;
		}
		return tableName;
	}

	/**
	 * Base registrations run first, then the chat paths are added. Each code here is a key that
	 * getTableNameFromUri switches on, so a new path needs a matching case there or it resolves to
	 * null.
	 */
	@Override
	protected void initMatcher() {
		super.initMatcher();
		sUriMatcher.addURI(AUTHORITY, "users/info", 1010);
		sUriMatcher.addURI(AUTHORITY, "corps", 1011);
		sUriMatcher.addURI(AUTHORITY, "depts", 1012);
		sUriMatcher.addURI(AUTHORITY, "workers", 1013);
		// UriMatcher compares whole path segments, so workers/user/roster and workers/user never
		// shadow each other, whatever their order.
		sUriMatcher.addURI(AUTHORITY, "workers/user/roster", 1036);
		sUriMatcher.addURI(AUTHORITY, "workers/user", 1014);
		sUriMatcher.addURI(AUTHORITY, "rosters", 1015);
		sUriMatcher.addURI(AUTHORITY, "rosters/request", 1016);
		sUriMatcher.addURI(AUTHORITY, "groups", 1017);
		sUriMatcher.addURI(AUTHORITY, "groups/member", 1018);
		sUriMatcher.addURI(AUTHORITY, "conversations", 1019);
		// Registered under 1120, the value the switch maps to the plain _recent_contacts table.
		sUriMatcher.addURI(AUTHORITY, "recent/contacts", 1120);
		sUriMatcher.addURI(AUTHORITY, "messages/instant", 1021);
		sUriMatcher.addURI(AUTHORITY, "messages/history", 1022);
		sUriMatcher.addURI(AUTHORITY, "messages/ids/history", 1023);
		sUriMatcher.addURI(AUTHORITY, "time/stamp", 1024);
		sUriMatcher.addURI(AUTHORITY, "rosters/group", 1025);
		sUriMatcher.addURI(AUTHORITY, "rosters/request/notice", 1026);
		sUriMatcher.addURI(AUTHORITY, "messages", 1028);
		sUriMatcher.addURI(AUTHORITY, "wave", 1029);
		sUriMatcher.addURI(AUTHORITY, "wave/userinfo", 1030);
		sUriMatcher.addURI(AUTHORITY, "comment", 1031);
		sUriMatcher.addURI(AUTHORITY, "comment/userinfo", 1032);
		sUriMatcher.addURI(AUTHORITY, "notification/info", 1033);
		sUriMatcher.addURI(AUTHORITY, "notification", 1034);
		sUriMatcher.addURI(AUTHORITY, "userinfo/workername/rostername", 1035);
		sUriMatcher.addURI(AUTHORITY, "user/center/info", 1037);
		sUriMatcher.addURI(AUTHORITY, "user/worker", 1038);
	}
	

}
