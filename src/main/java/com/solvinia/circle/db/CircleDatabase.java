/*
 * Defines the circle SQLite schema: the names of the _wave, _wave_comment and _notification
 * tables, their column names, and the DDL that creates and drops them. CircleTables also holds
 * parenthesised subqueries, usable in a FROM clause, that left-join comments and notifications to
 * a per-user record built from _user_info, _workers and _rosters. Table classes use the column
 * constants through static imports, so renaming a constant changes both the DDL and every query
 * built from it.
 */
package com.solvinia.circle.db;

import android.database.sqlite.SQLiteDatabase;

public class CircleDatabase {
	
	/**
	 * Interface fields are implicitly public static final, so these act as shared constants.
	 */
	public interface CircleTables {
		//WAVE: 波
		static final String _WAVE = "_wave";
		//_WAVE_COMMENT: 波评论
		static final String _WAVE_COMMENT = "_wave_comment";
		//_WAVE_USERINFO: 波用户
		static final String _WAVE_USERINFO = "("
				+ "select * from _wave left join"
				+ "(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id)"
				+ " union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)"
				+ "  _u_w_r on _wave.[_author_id] = _u_w_r._id"
				+ ")";

		/**
		 * Joins each _wave_comment row to its sender's record through _from_passport_id. The left
		 * join keeps comments whose sender has no user record. The user part unions users, each
		 * with an optional worker _work_name, and workers, each with optional user columns, both
		 * carrying the roster _remark. It is then grouped by _id to yield one row per user id.
		 */
		static final String _COMMENT_USERINFO = "("
				+ "select * from _wave_comment left join "
				+ "(select * from(select _u_w.*,_r._remark from ((select _u.*,_w.[_name] as _work_name from _user_info as _u left join _workers as _w on _u._id = _w._w_user_id group by _u._id) as _u_w left join _rosters as _r on _u_w.[_id] = _r._roster_user_id)"
				+ " union select _w_u.*,_r._remark from ((select _w._w_user_id as _id,_u._real_name,_u._nick_name,_u._account,_u._avatar,_u._signature,_u._email,_u._mobile,_u._gender,_u._location,_u._birthday,_u._update_stamp,_u._created_at,_u._last_login_stamp,_u._last_logout_stamp,_w.[_name] as _work_name from _workers as _w left join _user_info as _u  on _w._w_user_id = _u._id group by _w._w_user_id) as _w_u left join _rosters as _r on _w_u.[_id] = _r._roster_user_id))group by _id)"
				+ "  _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r._id"
				+ ")";
		static final String _NOTIFICATION = "_notification";

		/**
		 * Nests _COMMENT_USERINFO and joins it on _notification_id = _comment_id, then left-joins
		 * _wave through the comment's _wave_id. Any change to _COMMENT_USERINFO therefore also
		 * changes this query.
		 */
		static final String _NOTIFICATION_INFO = "(" 
				+ "select * from ("
				+ "select * from _notification"
				+ " left join " + _COMMENT_USERINFO 
				+ " _cminfo on _notification.[_notification_id] = _cminfo.[_comment_id]"
				+ ") _notify"
				+ " left join _wave"
				+ " on _notify.[_wave_id] = _wave.[_wave_id]"
				+ ")";
	}
	
	
	/**
	 * _WAVE is both a column name here and the table name in CircleTables, with the same string.
	 */
	public interface WaveColumns {
		static final String _IS_SENDED_BY_SYSTEM = "_is_sended_by_system";
		
		
		//_WAVE_ID: 波id
		static final String _WAVE_ID = "_wave_id";
		//_AUTHOR_ID: 作者id
		static final String _AUTHOR_ID = "_author_id";

		//_CREATED_AT: 创建时间
		static final String _CREATED_AT = "_created_at";
		static final String _UPDATED_AT = "_updated_at";
		static final String _DELETED_AT = "_deleted_at";
		//_WAVE_TYPE: 波类型
		static final String _WAVE_TYPE = "_wave_type";
		//_COMMENT_IDS: 评论id
		static final String _COMMENT_IDS = "_comment_ids";
		//_LIKE_COUNT: 顶数目
		static final String _LIKE_COUNT = "_like_count";
		//_YOUR_LIKE_ID: 顶记录id
		static final String _YOUR_LIKE_ID = "_your_like_id";
		//_COMMENT_COUNT: 评论数目
		static final String _COMMENT_COUNT = "_comment_count";
		//_WAVE: 波具体信息
		static final String _WAVE = "_wave";
	}
	
	
	/**
	 * _WAVE_ID has the same string as WaveColumns._WAVE_ID, which lets _NOTIFICATION_INFO join a
	 * comment to its wave. For _COMMENT_TYPE, CircleCommentTable syncs likes as value 1 and
	 * comments as value 2.
	 */
	public interface WaveCommentColumns {
		//_COMMENT_ID: 评论id
		static final String _COMMENT_ID = "_comment_id";
		
		//_WAVE_ID: 波id
		static final String _WAVE_ID = "_wave_id";
		
		//_FROM_PASSPORT_ID: 发评论的人id
		static final String _FROM_PASSPORT_ID = "_from_passport_id";
		//_TO_PASSPORT_ID: 接受评论的人id
		static final String _TO_PASSPORT_ID = "_to_passport_id";
		
		//_CREATED_AT: 创建时间
		static final String _CREATED_AT = "_created_at";
		static final String _UPDATED_AT = "_updated_at";
		static final String _DELETED_AT = "_deleted_at";
		
		//_COMMENT_TYPE: 评论类型
		static final String _COMMENT_TYPE = "_comment_type";
		
		//_COMMENT: 评论具体内容
		static final String _COMMENT = "_comment";
	}
	
	public interface WaveNotificationColumns {
		//_NOTIFICATION_ID: 通知id,也是对应的评论id
		static final String _NOTIFICATION_ID = "_notification_id";
		
		static final String _IS_READED = "_is_readed";
	}
	
	
	/**
	 * In SQLite a declared type of LONG has NUMERIC affinity. "LONG PRIMARY KEY" is not INTEGER
	 * PRIMARY KEY, so the key gets its own unique index instead of aliasing the rowid.
	 */
	public static void createWaveTable(SQLiteDatabase sqLiteDatabase) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(CircleTables._WAVE);
		sb.append("(");
		
		sb.append(WaveColumns._WAVE_ID);
		sb.append(" LONG PRIMARY KEY,");
		
		sb.append(WaveColumns._IS_SENDED_BY_SYSTEM);
		sb.append(" INTEGER,");
		
		sb.append(WaveColumns._AUTHOR_ID);
		sb.append(" LONG,");
		
		sb.append(WaveColumns._CREATED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveColumns._UPDATED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveColumns._DELETED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveColumns._WAVE_TYPE);
		sb.append(" INTEGER,");
		
		sb.append(WaveColumns._COMMENT_IDS);
		sb.append(" TEXT,");
		
		sb.append(WaveColumns._LIKE_COUNT);
		sb.append(" INTEGER,");
		
		sb.append(WaveColumns._YOUR_LIKE_ID);
		sb.append(" LONG,");
		
		sb.append(WaveColumns._COMMENT_COUNT);
		sb.append(" INTEGER,");
		
		sb.append(WaveColumns._WAVE);
		sb.append(" TEXT");
		
		sb.append(")");
		
		// There is no IF NOT EXISTS, so this fails if the table already exists. Call it on a fresh
		// database or after dropTable.
		sqLiteDatabase.execSQL(sb.toString());
	}
	
	/**
	 * _comment_id is the primary key, which is the column that CircleCommentTable's selections and
	 * deletes are keyed on.
	 */
	public static void createWaveCommentTable(SQLiteDatabase sqLiteDatabase) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(CircleTables._WAVE_COMMENT);
		sb.append("(");
		
		sb.append(WaveCommentColumns._COMMENT_ID);
		sb.append(" LONG PRIMARY KEY,");

		sb.append(WaveCommentColumns._WAVE_ID);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._FROM_PASSPORT_ID);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._TO_PASSPORT_ID);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._CREATED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._UPDATED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._DELETED_AT);
		sb.append(" LONG,");
		
		sb.append(WaveCommentColumns._COMMENT_TYPE);
		sb.append(" INTEGER,");
		
		sb.append(WaveCommentColumns._COMMENT);
		sb.append(" TEXT");
		
		sb.append(")");
		
		sqLiteDatabase.execSQL(sb.toString());
	}
	
	/**
	 * BOOLEAN also gets NUMERIC affinity, so a true put through ContentValues is stored as 1.
	 */
	public static void createNotificationTable(SQLiteDatabase sqLiteDatabase) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(CircleTables._NOTIFICATION);
		sb.append("(");
		
		sb.append(WaveNotificationColumns._NOTIFICATION_ID);
		sb.append(" LONG PRIMARY KEY,");

		sb.append(WaveNotificationColumns._IS_READED);
		sb.append(" BOOLEAN");
		
		sb.append(")");
		
		sqLiteDatabase.execSQL(sb.toString());
	}
	
	
	/**
	 * IF EXISTS lets each drop succeed even when the table is missing. The tables are not
	 * recreated here.
	 */
	public static void dropTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CircleTables._WAVE);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CircleTables._WAVE_COMMENT);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CircleTables._NOTIFICATION);
	}

}
