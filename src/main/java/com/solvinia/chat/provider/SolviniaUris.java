package com.solvinia.chat.provider;

import android.net.Uri;

import com.solvinia.android.utils.ApplicationUtil;

public class SolviniaUris {
	/**
	 * Read from the application context during static initialization, and declared before every
	 * URI field, so it is already assigned when they are parsed. It is not final, but each URI
	 * keeps the value it had at that moment, so reassigning it later changes none of them.
	 */
	public static String AUTHORITY = ApplicationUtil.getApplicationContext().getPackageName();
	/**
	 * Only this prefix goes into the URIs below; the file, http and emogif prefixes are not
	 * combined with any path in this class.
	 */
	public static final String CONTENT_P = "content://";
	public static final String CONTENT_FILE = "file://";
	public static final String CONTENT_HTTP = "http://";
	public static final String CONTENT_EMOTION_GIF = "emogif://";
	
	public static final String PATH_RAW_SQL = "raw/sql";
	public static final Uri URI_RAW_SQL = Uri
			.parse(CONTENT_P + AUTHORITY + "/" + PATH_RAW_SQL);
	
	public static final String PATH_PERSON_CENTER = "user/center/info";
	public static final String PATH_USER_INFO_WITH_WORKER_NAME_ROSTER_NAME = "userinfo/workername/rostername";
	public static final String PATH_USER_WORKER = "user/worker";
	public static final String PATH_MESSAGES = "messages";
	public static final String PATH_MSG_HISTORY = "messages/history";
	public static final String PATH_MSG_IDS_HISTORY = "messages/ids/history";
	public static final String PATH_RECENT_CONTACTS = "recent/contacts";
	
	public static final Uri URI_USER_INFO_WITH_WORKER_NAME_ROSTER_NAME = Uri
			.parse(CONTENT_P + AUTHORITY + "/"
					+ PATH_USER_INFO_WITH_WORKER_NAME_ROSTER_NAME);
	public static final Uri URI_USER_CENTER = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_PERSON_CENTER);
	public static final Uri URI_USER_WORKER = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_USER_WORKER);

	

	public static final String PATH_USER_INFO = "users/info";
	public static final Uri URI_USER_INFO = Uri
			.parse(CONTENT_P + AUTHORITY + "/" + PATH_USER_INFO);

	public static final String PATH_CORPS = "corps";
	public static final Uri URI_CORPS = Uri.parse(CONTENT_P + AUTHORITY
			+ "/" + PATH_CORPS);
	
	
	public static final String PATH_DEPTS = "depts";
	public static final Uri URI_DEPTS = Uri.parse(CONTENT_P + AUTHORITY
			+ "/" + PATH_DEPTS);
	
	
	
	public static final String PATH_WORKERS = "workers";
	public static final Uri URI_WORKS = Uri.parse(CONTENT_P + AUTHORITY
			+ "/" + PATH_WORKERS);
	/**
	 * Appends to PATH_WORKERS, giving "workers/user"; PATH_WORKERS_USER_ROSTERS then extends it
	 * again to "workers/user/roster".
	 */
	public static final String PATH_WORKERS_USER = PATH_WORKERS + "/user";
	public static final Uri URI_WORKERS_USER = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_WORKERS_USER);
	public static final String PATH_WORKERS_USER_ROSTERS = PATH_WORKERS_USER
			+ "/roster";
	public static final Uri URI_WORKERS_USER_ROSTERS = Uri
			.parse(CONTENT_P + AUTHORITY + "/"
					+ PATH_WORKERS_USER_ROSTERS);
	

	

	public static final String PATH_ROSTERS = "rosters";
	public static final Uri URI_ROSTERS = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_ROSTERS);
	public static final String PATH_ROSTER_GROUP = PATH_ROSTERS + "/group";
	public static final Uri URI_ROSTERS_GROUP = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_ROSTER_GROUP);
	/**
	 * Gives "rosters/request"; PATH_ROSTERS_REQUEST_NOTICE extends the same prefix to
	 * "rosters/request/notice".
	 */
	public static final String PATH_ROSTERS_REQUEST = PATH_ROSTERS + "/request";
	public static final Uri URI_ROSTERS_REQUEST = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_ROSTERS_REQUEST);
	public static final String PATH_GROUPS = "groups";
	public static final Uri URI_GROUPS = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_GROUPS);
	public static final String PATH_GROUPS_MEMBER = "groups/member";
	public static final Uri URI_GROUPS_MEMBER = Uri
			.parse(CONTENT_P + AUTHORITY + "/" + PATH_GROUPS_MEMBER);

	// Messages

	public static final String PATH_CONVERSATIONS = "conversations";
	public static final Uri URI_CONVERSATIONS = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_CONVERSATIONS);
	/**
	 * Built from PATH_RECENT_CONTACTS, which is declared with the other message paths near the top
	 * of the class rather than here.
	 */
	public static final Uri URI_RECENT_CONTACTS = Uri
			.parse(CONTENT_P + AUTHORITY + "/" + PATH_RECENT_CONTACTS);

	public static final String PATH_INSTANT_MESSAGES = "messages/instant";
	public static final Uri URI_INSTANT_MESSAGES = Uri
			.parse(CONTENT_P + AUTHORITY + "/" + PATH_INSTANT_MESSAGES);

	/**
	 * This URI and URI_MSG_ID_ISTORY both use paths under "messages", the prefix that URI_MESSAGES
	 * uses on its own.
	 */
	public static final Uri URI_MSG_HISTORY = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_MSG_HISTORY);

	public static final Uri URI_MSG_ID_ISTORY = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_MSG_IDS_HISTORY);

	public static final String PATH_TIME_STAMP = "time/stamp";
	public static final Uri URI_TIME_STAMP = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_TIME_STAMP);

	public static final String PATH_ROSTERS_REQUEST_NOTICE = PATH_ROSTERS
			+ "/request/notice";

	public static final Uri URI_ROSTERS_REQUEST_NOTICE = Uri
			.parse(CONTENT_P + AUTHORITY + "/"
					+ PATH_ROSTERS_REQUEST_NOTICE);

	public static final Uri URI_MESSAGES = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_MESSAGES);

	public static final String PATH_WAVE = "wave";
	public static final Uri URI_WAVE = Uri.parse(CONTENT_P + AUTHORITY
			+ "/" + PATH_WAVE);

	public static final String PATH_WAVE_USERINFO = "wave/userinfo";
	public static final Uri URI_WAVE_USERINFO = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_WAVE_USERINFO);

	public static final String PATH_COMMENT = "comment";
	public static final Uri URI_COMMENT = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_COMMENT);

	public static final String PATH_COMMENT_USERINFO = "comment/userinfo";
	public static final Uri URI_COMMENT_USERINFO = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_COMMENT_USERINFO);

	/**
	 * PATH_NOTIFICATION and PATH_NOTIFICATION_INFO share the "notification" prefix, in the same
	 * way the wave and comment pairs above share theirs with a "/userinfo" suffix.
	 */
	public final static String PATH_NOTIFICATION = "notification";
	public static final Uri URI_NOTIFICATION = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_NOTIFICATION);

	public final static String PATH_NOTIFICATION_INFO = "notification/info";
	public static final Uri URI_NOTIFICATION_INFO = Uri.parse(CONTENT_P
			+ AUTHORITY + "/" + PATH_NOTIFICATION_INFO);

	
}
