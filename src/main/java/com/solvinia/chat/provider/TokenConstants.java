/*
 * Assigns an integer token to each kind of provider data as a fixed offset from a private base of
 * 1000, so TOKEN_USER_INFO is 1010 and TOKEN_RECENT_CONTACTS is 1120. No two tokens share a value,
 * so a token alone identifies which constant was meant.
 */
package com.solvinia.chat.provider;

public class TokenConstants {
	/**
	 * Changing this shifts every token together, and the offsets keep them distinct from one
	 * another whatever the base.
	 */
	private static final int TOKEN_BASE= 1000;
	public static final int TOKEN_USER_INFO= TOKEN_BASE+10;
	public static final int TOKEN_CROPS= TOKEN_BASE+11;
	public static final int TOKEN_DEPTS= TOKEN_BASE+12;
	public static final int TOKEN_WORKS= TOKEN_BASE+13;
	public static final int TOKEN_WORKERS_USER= TOKEN_BASE+14;
	public static final int TOKEN_ROSTERS= TOKEN_BASE+15;
	public static final int TOKEN_ROSTERS_REQUEST= TOKEN_BASE+16;
	public static final int TOKEN_GROUPS= TOKEN_BASE+17;
	public static final int TOKEN_GROUPS_MEMBER= TOKEN_BASE+18;
	/**
	 * Offset 20 is not assigned; the sequence resumes at 21.
	 */
	public static final int TOKEN_RECENT_CONVERSATIONS= TOKEN_BASE+19;
	public static final int TOKEN_INSTANT_MESSAGE= TOKEN_BASE+21;
	public static final int TOKEN_MSG_HISTORY= TOKEN_BASE+22;
	public static final int TOKEN_MSG_IDS_HISTORY= TOKEN_BASE+23;
	public static final int TOKEN_TIME_STAMP= TOKEN_BASE+24;
	public static final int TOKEN_ROSTER_GROUP= TOKEN_BASE+25;
	public static final int TOKEN_ROSTERS_REQUEST_NOTICE = TOKEN_BASE + 26;
	public static final int TOKEN_NEW_FRIENDS= TOKEN_BASE+27;
	public static final int TOKEN_MESSAGES = TOKEN_BASE + 28;
	public static final int TOKEN_WAVE = TOKEN_BASE + 29;
	public static final int TOKEN_WAVE_USERINFO = TOKEN_BASE + 30;
	public static final int TOKEN_COMMENT = TOKEN_BASE + 31;
	public static final int TOKEN_COMMENT_USERINFO = TOKEN_BASE + 32;
	public static final int TOKEN_NOTIFICATION_INFO = TOKEN_BASE + 33;
	public static final int TOKEN_NOTIFICATION = TOKEN_BASE + 34;
	public static final int TOKEN_USER_INFO_WITH_WORKER_NAME_ROSTER_NAME = TOKEN_BASE + 35;
	public static final int TOKEN_CREATE_GROUP_CHAT_USERINFO = TOKEN_BASE + 36;
	public static final int TOKEN_USER_CENTER_INFO = TOKEN_BASE + 37;
	public static final int TOKEN_USER_WORKER = TOKEN_BASE + 38;
	/**
	 * Offset 120 sits well apart from the run of 10 to 38, giving 1120.
	 */
	public static final int TOKEN_RECENT_CONTACTS = TOKEN_BASE + 120;
}
