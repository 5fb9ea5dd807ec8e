package com.solvinia.android.db;

public class DatabaseConstants {

	public static final int DATABASE_VERSION = 8;

	/**
	 * %s takes the user id, e.g. user 42 gives db_solvinia_42.db.
	 */
	public static final String DATABASE_NAME_FORMATE = "db_solvinia_%s.db";

	public static class Tables {
	}
}
